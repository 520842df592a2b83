package app.profile;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.nio.charset.StandardCharsets;

/**
 * The profile installer: t writes the app's baseline profile, with ProfileInstaller doing the work.
 * d to h_2 are the profile format's version bytes, newest (Android 12 on) to oldest (Android 7).
 */
public final class f_2 {
    public static final byte[] d = version("015");
    public static final byte[] e = version("010");
    public static final byte[] f = version("009");
    public static final byte[] g = version("005");
    public static final byte[] h_2 = version("001");

    /** Runs each task at once on the calling thread. */
    public static final b0.a_2 a = new b0.a_2();

    private f_2() {
    }

    private static byte[] version(String number) {
        return (number + "\0").getBytes(StandardCharsets.US_ASCII);
    }

    /** Writes unless the profile is already written for this install; forceWrite is always false. */
    public static void t(Context context, d_2 diagnostics, b0.a_2 executor, boolean forceWrite) {
        ProfileInstaller.writeProfile(context, executor, diagnostics);
    }
}
