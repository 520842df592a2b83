/*
 * Logs only the code, at debug level under the tag ProfileInstaller; the data object that comes
 * with each call is not written.
 */
package app.profile;

import android.util.Log;

import androidx.profileinstaller.ProfileInstaller;

/** Logs a profile write's diagnostics and result codes. */
public final class LoggingDiagnostics implements ProfileInstaller.DiagnosticsCallback {
    @Override
    public void onDiagnosticReceived(int code, Object data) {
        Log.d("ProfileInstaller", "diagnostic " + code);
    }

    @Override
    public void onResultReceived(int code, Object data) {
        Log.d("ProfileInstaller", "result " + code);
    }
}
