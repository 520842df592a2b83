/*
 * A Runnable that iterates a list of SyncSignal items. Both the mode-0 branch and the default
 * branch walk the whole list without acting on any element.
 */
package com.white.news.study;

import java.util.ArrayList;

public final class CallbackDispatcher implements Runnable {

    public final int mode;
    public final ArrayList callbacks;

    /**
     * Only mode and the list are kept. The casts in run require every element to be a SyncSignal,
     * or iteration throws ClassCastException.
     */
    public CallbackDispatcher(ArrayList callbacks, Object context, int mode) {
        this.mode = mode;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // SyncSignal has no behaviour of its own to trigger
                for (SyncSignal signal : (ArrayList<SyncSignal>) this.callbacks) {
                }
                return;

            default:
                for (SyncSignal signal : (ArrayList<SyncSignal>) this.callbacks) {
                }
                return;
        }
    }
}
