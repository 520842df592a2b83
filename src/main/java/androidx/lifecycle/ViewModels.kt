package androidx.lifecycle

import app.viewmodel.DefaultExtras
import app.viewmodel.ViewModelExtras

/** A view model. */
abstract class L_2

/** The view model that holds an owner's saved-state handles. */
class J_2 : L_2()

/** Makes view models of a given class. */
interface N_2 {
    fun l(modelClass: Class<*>, creationCallback: ViewModelExtras): L_2
}

/** View models by key. */
class O_2 {
    private val map = HashMap<String, L_2>()
    fun get(key: String): L_2? = map[key]
    fun put(key: String, viewModel: L_2) {
        map[key] = viewModel
    }
}

/** Owns a store of view models. */
interface P_2 {
    fun c(): O_2
}

/** An owner with default extras. */
interface h {
    fun a(): DefaultExtras
}
