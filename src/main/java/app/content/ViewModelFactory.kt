package app.content

import androidx.lifecycle.J_2
import androidx.lifecycle.O_2
import androidx.lifecycle.P_2
import app.compat.CompatImpl
import app.viewmodel.DefaultExtras
import app.viewmodel.EmptyExtras
import app.viewmodel.ModelInitializer
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Produces a value chosen by kind: 0 returns the stored list, 1 calls a delegate, and others fetch
 * a saved-state ViewModel.
 */
class ViewModelFactory : () -> Any? {

    val kind: Int
    val source: Any?

    constructor(kind: Int, source: Any?) {
        this.kind = kind
        this.source = source
    }

    constructor(delegate: () -> Any?) {
        this.kind = 1
        this.source = delegate
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val source = source as List<*>?
                return source
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val delegate = source as () -> Any?
                return try {
                    // A failed TLS peer check yields an empty list; any other exception still
                    // propagates.
                    delegate() as List<*>?
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any>()
                }
            }

            else -> {
                val owner = source as P_2
                val initializers = ArrayList<ModelInitializer>()
                // The factory has a single initializer, so it can create only J_2.
                initializers.add(ModelInitializer(J_2::class.java))
                val factory = Holder(initializers.toTypedArray())
                val store: O_2 = owner.c()
                val extras: DefaultExtras =
                    if (owner is androidx.lifecycle.h) owner.a() else EmptyExtras.INSTANCE
                return CompatImpl(store, factory, extras).get(
                    "androidx.lifecycle.internal.SavedStateHandlesVM",
                    J_2::class.java
                ) as J_2
            }
        }
    }
}
