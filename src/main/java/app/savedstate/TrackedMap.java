/*
 * Being a WeakHashMap, iterators lets a tracked iterator be collected once nothing else refers to
 * it, and its entry goes with it.
 */
package app.savedstate;

import java.util.LinkedHashMap;
import java.util.WeakHashMap;

/** Entries in insertion order; iterators tracks the iterators open over it. */
public final class TrackedMap extends LinkedHashMap<Object, Object> {
    public final WeakHashMap<SnapshotIterator, Boolean> iterators = new WeakHashMap<>();
}
