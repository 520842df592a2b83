package androidx.lifecycle;

import app.viewmodel.ViewModelExtras;

/** The initializer of J_2: f makes a new one. */
public final class G {
    public static final G b = new G();

    public L_2 f(ViewModelExtras extras) {
        return new J_2();
    }
}
