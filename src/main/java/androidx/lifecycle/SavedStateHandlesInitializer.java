/*
 * Shared stateless initializer: create ignores its extras and returns a new SavedStateHandlesVM on
 * every call.
 */
package androidx.lifecycle;

import app.viewmodel.ViewModelExtras;

/** The initializer of SavedStateHandlesVM: create makes a new one. */
public final class SavedStateHandlesInitializer {
    public static final SavedStateHandlesInitializer INSTANCE = new SavedStateHandlesInitializer();

    public ViewModel create(ViewModelExtras extras) {
        return new SavedStateHandlesVM();
    }
}
