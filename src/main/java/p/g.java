package p;

import java.util.Iterator;

/** The iterator of a p.f. */
public final class g<T> implements Iterator<T> {
    private final Iterator<T> items;

    g(Iterator<T> items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public T next() {
        return items.next();
    }
}
