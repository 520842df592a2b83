/*
 * Gathers the content-info interfaces and CompatImpl, whose secondary constructor makes it a
 * get-or-create cache of view models: lookups go through the ViewModelMap and misses go to the
 * ViewModelCreator with the stored extras.
 */
package app.compat

import android.content.ClipData
import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelCreator
import androidx.lifecycle.ViewModelMap
import app.content.Holder
import app.viewmodel.ViewModelExtras

/** Builds a content info: Holder(ClipData, source) over the platform's ContentInfo.Builder. */
interface ContentBuilder {
    fun setExtras(extras: Bundle?)
    fun setLinkUri(linkUri: Uri?)
    fun setFlags(flags: Int)
    fun build(): ContentInfoData
}

/** Reads a built content info: Holder(ContentInfo). */
interface ContentInfoView {
    fun getSource(): Int
    fun getClip(): ClipData
    fun getFlags(): Int
    fun getContentInfo(): ContentInfo
}

/** A built content info; view is the Holder(ContentInfo) that reads it. */
class ContentInfoData(val view: Holder)

/**
 * Two roles. Without arguments: the content info of releases before API 25, the three values it
 * holds. With a store, a factory and extras: get(key, class) returns the view model stored under
 * key when it is of that class, and otherwise has the factory make one and stores it.
 */
class CompatImpl() {
    var contentUri: Uri? = null
    var description: ClipDescription? = null
    var linkUri: Uri? = null

    private var store: ViewModelMap? = null
    private var factory: ViewModelCreator? = null
    private var extras: ViewModelExtras? = null

    /**
     * Only this constructor sets store, factory and extras; calling get on an instance from the
     * no-argument constructor fails at the first !! with NullPointerException.
     */
    constructor(store: ViewModelMap, factory: ViewModelCreator, extras: ViewModelExtras) : this() {
        this.store = store
        this.factory = factory
        this.extras = extras
    }

    fun get(key: String, modelClass: Class<*>): ViewModel {
        val store = store!!
        val existing = store.get(key)
        // isInstance is false for null, so a missing key and a model of another class both fall
        // through; e.g. key "a" holding a FooVM, asked for BarVM, gets a new BarVM that replaces
        // the FooVM under "a".
        if (modelClass.isInstance(existing)) return existing!!
        val viewModel = factory!!.create(modelClass, extras!!)
        store.put(key, viewModel)
        return viewModel
    }
}
