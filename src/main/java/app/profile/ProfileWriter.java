/*
 * Static holder of the version byte arrays, a direct executor and writeProfile, which passes the
 * context, executor and diagnostics on to ProfileInstaller.writeProfile.
 */
package app.profile;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

/**
 * The profile writer: writeProfile writes the app's baseline profile, with ProfileInstaller doing
 * the work. V015_S to V001_N are the profile format's version bytes, newest (Android 12 on) to
 * oldest (Android 7).
 */
public final class ProfileWriter {
    public static final byte[] V015_S = version("015");
    public static final byte[] V010_P = version("010");
    public static final byte[] V009_O_MR1 = version("009");
    public static final byte[] V005_O = version("005");
    public static final byte[] V001_N = version("001");

    /** Runs each task at once on the calling thread. */
    public static final Executor DIRECT_EXECUTOR = Runnable::run;

    private ProfileWriter() {
    }

    private static byte[] version(String number) {
        // Appends a NUL and encodes as ASCII, so "015" becomes four bytes: '0', '1', '5' and 0.
        return (number + "\0").getBytes(StandardCharsets.US_ASCII);
    }

    /** Writes unless the profile is already written for this install; forceWrite is always false. */
    public static void writeProfile(Context context, LoggingDiagnostics diagnostics, Executor executor, boolean forceWrite) {
        // With DIRECT_EXECUTOR as the executor, the diagnostics callbacks run on whatever thread
        // runs them, with no hop to another thread.
        ProfileInstaller.writeProfile(context, executor, diagnostics);
    }
}
