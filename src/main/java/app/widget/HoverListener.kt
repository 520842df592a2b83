/*
 * Declares the two hover callbacks that MenuCallback also has, with the same signatures.
 */
package app.widget

import app.menu.MenuEntry
import app.menu.MenuModel

/** Told when the pointer enters (onItemHoverEnter) and leaves (onItemHoverExit) an item of a menu. */
interface HoverListener {
    fun onItemHoverEnter(menu: MenuModel, item: MenuEntry)
    fun onItemHoverExit(menu: MenuModel, item: MenuEntry)
}
