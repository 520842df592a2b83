/*
 * Reads profile-related assets and reports results to a callback. The constructor picks a version
 * byte array from the running SDK level. openAsset opens an asset as a stream through its file
 * descriptor. postResult wraps a code and payload in a ResultNotifier, so the callback runs on the
 * given executor rather than on the caller's thread.
 */
package app.profile;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import app.installer.ResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class ProfileLoader {
    public byte[] bytes;
    public final String name;
    public final Executor executor;
    public final ResultCallback callback;
    public DexProfileData[] entries;
    /**
     * Null on SDK levels below 24, where no version matches.
     */
    public final byte[] version;
    public boolean done = false;
    public final File file;

    /**
     * Results reach the callback in whatever order and on whatever thread the executor runs them.
     */
    public final void postResult(int resultCode, Serializable data) {
        this.executor.execute(new ResultNotifier(this, resultCode, data));
    }

    /**
     * Returns null when the asset cannot be opened as a file descriptor. callback.onDiagnostic() is
     * called only when the exception message mentions "compressed".
     */
    public final FileInputStream openAsset(AssetManager assetManager, String assetName) throws IOException {
        try {
            AssetFileDescriptor fd = assetManager.openFd(assetName);
            // openFd only succeeds for assets stored uncompressed; IOExceptions other than
            // FileNotFoundException reach the caller.
            return fd.createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                this.callback.onDiagnostic();
            }
            return null;
        }
    }

    public ProfileLoader(AssetManager assetManager, Executor executor, ResultCallback callback, String name, File file) {
        this.executor = executor;
        this.callback = callback;
        this.name = name;
        this.file = file;
        // Version bytes depend on the SDK level; other levels get none.
        int sdk = Build.VERSION.SDK_INT;
        byte[] selected;
        // For example, SDK 34 takes V015_S, 29 takes V010_P, 25 takes V001_N, and 23 falls to the
        // default and gets null.
        if (sdk >= 31) {
            selected = ProfileWriter.V015_S;
        } else {
            switch (sdk) {
                case 24:
                case 25:
                    selected = ProfileWriter.V001_N;
                    break;
                case 26:
                    selected = ProfileWriter.V005_O;
                    break;
                case 27:
                    selected = ProfileWriter.V009_O_MR1;
                    break;
                case 28:
                case 29:
                case 30:
                    selected = ProfileWriter.V010_P;
                    break;
                default:
                    selected = null;
                    break;
            }
        }
        this.version = selected;
    }
}
