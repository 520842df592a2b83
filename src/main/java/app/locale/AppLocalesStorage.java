/*
 * Static helper that reads the locale record from the app's files directory as UTF-8 text.
 */
package app.locale;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The app's own record of its locales, kept for syncing them with the system. */
public final class AppLocalesStorage {
    public static final String FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    private AppLocalesStorage() {
    }

    /** The stored language tags, such as "en-US,zh-CN"; "" when none are stored. */
    public static String readLocales(Context context) {
        File file = new File(context.getFilesDir(), FILE);
        try {
            // trim drops surrounding whitespace, so a file holding "en-US\n" reads as "en-US"; a
            // missing file and a read error both give the empty string.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
