/*
 * Copies the entry set into an ArrayList when made, so puts and removes on the map afterwards
 * neither throw ConcurrentModificationException nor show up; remove is not overridden, so it
 * throws UnsupportedOperationException.
 */
package app.savedstate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/** Iterates the entries of a TrackedMap as they were when it was made, so the map may change meanwhile. */
public final class SnapshotIterator implements Iterator<Map.Entry<Object, Object>> {
    private final Iterator<Map.Entry<Object, Object>> entries;

    public SnapshotIterator(TrackedMap map) {
        this.entries = new ArrayList<>(map.entrySet()).iterator();
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Map.Entry<Object, Object> next() {
        return entries.next();
    }
}
