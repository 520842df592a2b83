package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Mode 2: lets the registry save state while its owner is started and stops it at ON_STOP. */
public final class SavingAllowedObserver implements LifecycleEventObserver {
    public final int mode;
    public final g0.RegistryState registry;

    public SavingAllowedObserver(int mode, g0.RegistryState registry) {
        this.mode = mode;
        this.registry = registry;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            registry.savingAllowed = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.savingAllowed = false;
        }
    }
}
