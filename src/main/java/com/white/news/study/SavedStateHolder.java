/*
 * The two constructors decide what the three fields mean. Built from a SavedStateRegistryOwner,
 * the object holds a fresh RegistryState and must be driven in order: attach while the owner is
 * INITIALIZED, restore before STARTED, then save as often as needed. Built from a fragment, a
 * checked flag and a checkbox, it reacts to the result of a completion toggle. On success it shows
 * a toast and reloads; on failure it also puts the checkbox back.
 */
package com.white.news.study;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

import app.savedstate.RegistryState;
import app.savedstate.SnapshotIterator;
import app.savedstate.TrackedMap;

import java.util.Map;

/**
 * Serves two roles, chosen by the constructor: saved-state control for an owner,
 * or the result callback for toggling a task's completion state.
 */
public final class SavedStateHolder implements ActionCallback {
    public final Object ownerOrCheckBox;
    /**
     * In the registry role this records whether performAttach has run; in the callback role it
     * holds the checked state the user asked for.
     */
    public boolean attachedOrChecked;
    public final Object registryOrFragment;

    /**
     * Must run while the owner is still INITIALIZED and only once per registry. A second call
     * throws because registry.attached is already set.
     */
    public void performAttach() {
        SavedStateRegistryOwner owner = (SavedStateRegistryOwner) this.ownerOrCheckBox;
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException(("Restarter must be created only during owner's initialization stage").toString());
        }
        lifecycle.addObserver(new Recreator(owner));
        RegistryState registry = (RegistryState) this.registryOrFragment;
        if (registry.attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        lifecycle.addObserver(new androidx.activity.SavingAllowedObserver(2, registry));
        // Both flags are set together: attachedOrChecked lets performRestore skip attaching, and
        // registry.attached is what the restore check reads.
        registry.attached = true;
        this.attachedOrChecked = true;
    }

    public void performRestore(Bundle bundle) {
        // Attaches on demand, so restore may be the first call as long as the owner is still
        // INITIALIZED.
        if (!this.attachedOrChecked) {
            performAttach();
        }
        Lifecycle lifecycle = ((SavedStateRegistryOwner) this.ownerOrCheckBox).getLifecycle();
        // CREATED is still allowed; STARTED or RESUMED throws.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            StringBuilder message = new StringBuilder("performRestore cannot be called when owner is ");
            message.append(lifecycle.getCurrentState());
            throw new IllegalStateException(message.toString());
        }
        RegistryState registry = (RegistryState) this.registryOrFragment;
        if (!registry.attached) {
            throw new IllegalStateException("You must call performAttach() before calling performRestore(Bundle).");
        }
        if (registry.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // A null bundle, or one without the key, leaves restoredState null.
        registry.restoredState = bundle != null ? bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key") : null;
        registry.restored = true;
    }

    public void performSave(Bundle outBundle) {
        RegistryState registry = (RegistryState) this.registryOrFragment;
        Bundle savedState = new Bundle();
        Bundle restoredState = registry.restoredState;
        if (restoredState != null) {
            // Copying the restored state first keeps entries whose provider has not re-registered;
            // a provider with the same key replaces them below.
            savedState.putAll(restoredState);
        }
        TrackedMap providers = registry.providers;
        SnapshotIterator iterator = new SnapshotIterator(providers);
        providers.iterators.put(iterator, Boolean.FALSE);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            savedState.putBundle((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        // When nothing was restored and no provider exists, outBundle is left untouched, so a
        // later restore gets null.
        if (!savedState.isEmpty()) {
            outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", savedState);
        }
    }

    @Override
    public void onSuccess() {
        StudyTaskFragment studyTaskFragment = (StudyTaskFragment) this.registryOrFragment;
        // Does no UI work when isAdded() is false.
        if (!studyTaskFragment.isAdded()) {
            return;
        }
        // The text follows the requested state: true shows the completed message, false the
        // reverted-to-incomplete one.
        Toast.makeText(studyTaskFragment.requireContext(), this.attachedOrChecked ? "已完成今日任务" : "已恢复为未完成", Toast.LENGTH_SHORT).show();
        studyTaskFragment.refresh();
    }

    @Override
    public void onFailure(String message) {
        StudyTaskFragment studyTaskFragment = (StudyTaskFragment) this.registryOrFragment;
        if (!studyTaskFragment.isAdded()) {
            return;
        }
        Toast.makeText(studyTaskFragment.requireContext(), message, Toast.LENGTH_SHORT).show();
        // Revert the checkbox without triggering its listener again.
        CheckBox checkBox = (CheckBox) this.ownerOrCheckBox;
        checkBox.setOnCheckedChangeListener(null);
        // Returns the box to its state before the tap; for example, a box the user checked (true)
        // becomes unchecked again.
        checkBox.setChecked(!this.attachedOrChecked);
        // The replacement listener is NoOpStatusListener; refresh then rebuilds the rows, giving
        // the new checkboxes their TaskStatusListener.
        checkBox.setOnCheckedChangeListener(new NoOpStatusListener());
        studyTaskFragment.refresh();
    }

    /**
     * In the callback role, checked is the new state the toggle asked for.
     */
    public SavedStateHolder(StudyTaskFragment studyTaskFragment, boolean checked, CheckBox checkBox) {
        this.registryOrFragment = studyTaskFragment;
        this.attachedOrChecked = checked;
        this.ownerOrCheckBox = checkBox;
    }

    public SavedStateHolder(SavedStateRegistryOwner owner) {
        this.ownerOrCheckBox = owner;
        // attachedOrChecked starts false, so the first performRestore attaches.
        this.registryOrFragment = new RegistryState();
    }
}
