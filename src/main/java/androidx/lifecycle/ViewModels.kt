/*
 * Declares the view-model plumbing: a ViewModelCreator makes models by class, a ViewModelMap keeps
 * them by string key, and owners expose that map and their default extras.
 */
package androidx.lifecycle

import app.viewmodel.DefaultExtras
import app.viewmodel.ViewModelExtras

/** The view model that holds an owner's saved-state handles. */
class SavedStateHandlesVM : ViewModel()

/** Makes view models of a given class. */
interface ViewModelCreator {
    fun create(modelClass: Class<*>, extras: ViewModelExtras): ViewModel
}

/** View models by key. */
class ViewModelMap {
    private val map = HashMap<String, ViewModel>()
    fun get(key: String): ViewModel? = map[key]
    /**
     * Replaces any model already under key; the old one is simply dropped.
     */
    fun put(key: String, viewModel: ViewModel) {
        map[key] = viewModel
    }
}

/** Owns a map of view models. */
interface ViewModelMapOwner {
    fun viewModelMap(): ViewModelMap
}

/** An owner with default extras. */
interface HasDefaultExtras {
    fun defaultExtras(): DefaultExtras
}
