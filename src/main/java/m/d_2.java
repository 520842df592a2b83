package m;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/** Iterates the entries of an f_2 as they were when it was made, so the map may change meanwhile. */
public final class d_2 implements Iterator<Map.Entry<Object, Object>> {
    private final Iterator<Map.Entry<Object, Object>> entries;

    public d_2(f_2 map) {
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
