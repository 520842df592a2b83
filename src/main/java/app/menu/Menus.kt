/*
 * Holds a cascading popup's state: each MenuModel's open flag, the entries that lead to submenus,
 * and the ordered list of shown menus. HoverRunnable changes only the open flags, and MenuCallback
 * lists the events a popup reports.
 */
package app.menu

import android.os.Handler
import android.view.MenuItem

/** A menu of a cascading popup; it is open while shown. */
class MenuModel {
    var isOpen = false
}

/** An item of a menu; subMenu is the menu it opens, if any. */
class MenuEntry(val subMenu: MenuModel?)

/** The menus a cascading popup shows, in order, and the handler that delays its hover actions. */
class CascadingPopup(val handler: Handler) {
    class Shown(val menu: MenuModel)

    val showingMenus = ArrayList<Shown>()
}

/** Callbacks of a popup's menus: hovering an item, leaving it, closing a menu, selecting an item. */
interface MenuCallback {
    fun onItemHoverEnter(menu: MenuModel, item: MenuEntry)
    fun onMenuModeChange(menu: MenuModel)
    fun onItemHoverExit(menu: MenuModel, item: MenuEntry)
    fun onNavigationItemSelected(menu: MenuModel, item: MenuItem): Boolean
}

/**
 * The delayed hover over item of menu: the menu shown after it (next) closes, and the item's own
 * submenu opens.
 */
class HoverRunnable(
    val listener: MenuCallback, val next: CascadingPopup.Shown?, val item: MenuEntry, val menu: MenuModel
) : Runnable {
    override fun run() {
        // Either step is skipped when its menu is null, e.g. when the hovered menu is the last one
        // shown or the item has no submenu.
        next?.menu?.isOpen = false
        item.subMenu?.isOpen = true
    }
}
