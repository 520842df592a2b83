package m;

import java.util.LinkedHashMap;
import java.util.WeakHashMap;

/** Entries in insertion order; c tracks the iterators open over it. */
public final class f_2 extends LinkedHashMap<Object, Object> {
    public final WeakHashMap<d_2, Boolean> c = new WeakHashMap<>();
}
