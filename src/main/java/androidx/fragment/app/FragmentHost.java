/*
 * Pairs a fragment host callback with its FragmentManager, fixed at construction.
 */
package androidx.fragment.app;

/** A fragment host's callback, with the fragment manager it hosts. */
public final class FragmentHost {
    public final FragmentManager fragmentManager;

    public FragmentHost(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
