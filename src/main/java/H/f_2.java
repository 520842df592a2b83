package H;

import android.os.LocaleList;

/** A locale list; b is the empty one. */
public final class f_2 {
    public static final f_2 b = new f_2(new g(LocaleList.getEmptyLocaleList()));

    public final g a;

    public f_2(g a) {
        this.a = a;
    }
}
