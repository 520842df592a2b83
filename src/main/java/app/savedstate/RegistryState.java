/*
 * Plain mutable holder shared by SavingAllowedObserver and the registry code; savingAllowed starts
 * true, and providers keep insertion order through TrackedMap.
 */
package app.savedstate;

import android.os.Bundle;

/**
 * The state of a saved-state registry that SavedStateHolder drives: whether it is attached and
 * restored, the providers by key, the restored bundle, and savingAllowed while the owner is started.
 */
public final class RegistryState {
    public boolean attached;
    public boolean restored;
    public final TrackedMap providers = new TrackedMap();
    public Bundle restoredState;
    public boolean savingAllowed = true;
}
