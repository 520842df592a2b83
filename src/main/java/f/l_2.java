package f;

import android.app.LocaleManager;
import android.os.LocaleList;

/** The app-locale calls of the system's LocaleManager (Android 13 on). */
public final class l_2 {
    private l_2() {
    }

    public static LocaleList a(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void b(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
