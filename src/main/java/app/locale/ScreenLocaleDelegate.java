/*
 * Adds a mutable context field to the shared locale state; it is set at construction and can be
 * replaced later.
 */
package app.locale;

import android.content.Context;

/** A locale delegate of a screen, with its context. */
public class ScreenLocaleDelegate extends LocaleDelegate {
    public Context context;

    public ScreenLocaleDelegate(Context context) {
        this.context = context;
    }
}
