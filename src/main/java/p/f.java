package p;

import java.util.ArrayList;

/** A set of items whose iterator is a p.g. */
public final class f<T> extends ArrayList<T> {
    @Override
    public g<T> iterator() {
        return new g<>(super.iterator());
    }
}
