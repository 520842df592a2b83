/*
 * Sets RegistryState.savingAllowed from lifecycle events once it is registered on an owner's
 * lifecycle, and the change shows to every reader of that shared registry object.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.savedstate.RegistryState;

/** Mode 2: lets the registry save state while its owner is started and stops it at ON_STOP. */
public final class SavingAllowedObserver implements LifecycleEventObserver {
    public final int mode;
    public final RegistryState registry;

    public SavingAllowedObserver(int mode, RegistryState registry) {
        this.mode = mode;
        this.registry = registry;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Every other event leaves the flag alone; because RegistryState starts it at true, saving
        // stays allowed until the first ON_STOP.
        if (event == Lifecycle.Event.ON_START) {
            registry.savingAllowed = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.savingAllowed = false;
        }
    }
}
