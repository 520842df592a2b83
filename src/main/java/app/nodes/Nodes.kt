/*
 * Bridges the platform accessibility provider to Holder: each query is passed on and the
 * AccessibilityNodeInfo is unwrapped, so a null NodeInfo from Holder becomes null, which means no
 * such node or no focus.
 */
package app.nodes

import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import app.content.Holder

/** A node of a virtual view hierarchy. */
class NodeInfo(val info: AccessibilityNodeInfo)

/** A node provider that asks its Holder for the nodes: createNodeInfo by id, findFocus for focus. */
open class ProviderBase(val holder: Holder) : AccessibilityNodeProvider() {
    override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? =
        holder.createNodeInfo(virtualViewId)?.info

    override fun findFocus(focus: Int): AccessibilityNodeInfo? = holder.findFocus(focus)?.info
}

/** The provider from API 26 on. */
class ProviderApi26(holder: Holder) : ProviderBase(holder)
