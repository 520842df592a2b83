package f;

import android.os.LocaleList;

public final class k_2 {
    private k_2() {
    }

    /** The locale list of comma-separated language tags, such as "en-US,zh-CN". */
    public static LocaleList a(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
