package f;

import java.lang.ref.WeakReference;

/**
 * The app's locale delegates: g the live ones (weakly held), c the locales the app asked for
 * before Android 13, f_3 whether the locales were synced with the system since start.
 */
public abstract class o_2 {
    public static final p.f<WeakReference<o_2>> g = new p.f<>();
    public static H.f_2 c;
    public static boolean f_3;
}
