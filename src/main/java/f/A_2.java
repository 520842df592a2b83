package f;

import android.content.Context;

/** A locale delegate of a screen; k_3 is its context. */
public class A_2 extends o_2 {
    public Context k_3;

    public A_2(Context context) {
        this.k_3 = context;
    }
}
