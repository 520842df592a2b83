/*
 * A checked-change listener whose callback does nothing, so a toggle changes only the button's own
 * checked state.
 */
package com.white.news.study;

import android.widget.CompoundButton;

public final class NoOpStatusListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 保持空实现
    }
}
