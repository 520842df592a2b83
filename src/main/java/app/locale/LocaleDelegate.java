/*
 * Static state shared by every delegate; each delegate is held by WeakReference, so it can be
 * collected while still listed, which leaves an entry whose get returns null.
 */
package app.locale;

import androidx.collection.ArraySet;
import androidx.core.os.LocaleListCompat;

import java.lang.ref.WeakReference;

/**
 * The app's locale delegates: activeDelegates the live ones (weakly held), requestedLocales the
 * locales the app asked for before Android 13, frameworkSyncChecked whether the locales were synced
 * with the system since start.
 */
public abstract class LocaleDelegate {
    public static final ArraySet<WeakReference<LocaleDelegate>> activeDelegates = new ArraySet<>();
    public static LocaleListCompat requestedLocales;
    public static boolean frameworkSyncChecked;
}
