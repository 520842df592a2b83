/*
 * Two callbacks of a profile install: a result code with optional Serializable data, and a
 * diagnostic that carries no values.
 */
package app.installer;

import java.io.Serializable;

/** Receives a profile install's result code (with its data) and its diagnostics. */
public interface ResultCallback {
    void onResult(int resultCode, Serializable data);

    void onDiagnostic();
}
