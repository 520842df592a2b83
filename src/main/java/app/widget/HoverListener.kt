package app.widget

import app.menu.MenuEntry
import app.menu.MenuModel

/** Told when the pointer enters (onLoadChildren) and leaves (onDisconnect) an item of a menu. */
interface HoverListener {
    fun onLoadChildren(parentId: MenuModel, result: MenuEntry)
    fun onDisconnect(menu: MenuModel, result: MenuEntry)
}
