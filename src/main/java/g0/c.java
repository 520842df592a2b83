package g0;

/**
 * The state of a saved-state registry that SavedStateHolder drives: a attached, b restored, d the
 * providers by key, e_3 the restored bundle, savingAllowed while the owner is started.
 */
public final class c {
    public boolean a;
    public boolean b;
    public final m.f_2 d = new m.f_2();
    public Object e_3;
    public boolean savingAllowed = true;
}
