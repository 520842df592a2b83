package androidx.fragment.app;

/** A fragment host's callback; d is the fragment manager it hosts. */
public final class v_2 {
    public final FragmentManager d;

    public v_2(FragmentManager d) {
        this.d = d;
    }
}
