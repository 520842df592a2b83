/*
 * Singleton DefaultExtras: the private constructor makes INSTANCE the only one.
 */
package app.viewmodel;

/** No extras: what an owner without defaults gives. */
public final class EmptyExtras extends DefaultExtras {
    public static final EmptyExtras INSTANCE = new EmptyExtras();

    private EmptyExtras() {
    }
}
