/*
 * Produces a value on demand, with kind choosing how: 0 returns the stored list, 1 calls a wrapped
 * function and expects a list, and any other kind gets the SavedStateHandlesVM for a ViewModel
 * store owner. The one-argument constructor always uses kind 1.
 */
package app.content

import androidx.lifecycle.HasDefaultExtras
import androidx.lifecycle.SavedStateHandlesVM
import androidx.lifecycle.ViewModelMap
import androidx.lifecycle.ViewModelMapOwner
import app.compat.CompatImpl
import app.viewmodel.DefaultExtras
import app.viewmodel.EmptyExtras
import app.viewmodel.ModelInitializer
import javax.net.ssl.SSLPeerUnverifiedException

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
                    // SSLPeerUnverifiedException from the delegate yields an empty list; any other
                    // exception propagates to the caller.
                    delegate() as List<*>?
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any>()
                }
            }

            else -> {
                val owner = source as ViewModelMapOwner
                val initializers = ArrayList<ModelInitializer>()
                // The factory has a single initializer, so it can create only SavedStateHandlesVM.
                initializers.add(ModelInitializer(SavedStateHandlesVM::class.java))
                // Holder type 18 acts as the factory, so create() resolves this single
                // initializer.
                val factory = Holder(initializers.toTypedArray())
                val store: ViewModelMap = owner.viewModelMap()
                val extras: DefaultExtras =
                    if (owner is HasDefaultExtras) owner.defaultExtras() else EmptyExtras.INSTANCE
                // The lookup is keyed by this fixed string within the owner's store, and the
                // result is cast to SavedStateHandlesVM.
                return CompatImpl(store, factory, extras).get(
                    "androidx.lifecycle.internal.SavedStateHandlesVM",
                    SavedStateHandlesVM::class.java
                ) as SavedStateHandlesVM
            }
        }
    }
}
