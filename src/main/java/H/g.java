package H;

import android.os.LocaleList;

/** Holds the platform's LocaleList for an H.f_2. */
public final class g {
    public final LocaleList a;

    public g(LocaleList a) {
        this.a = a;
    }
}
