/*
 * Passes each Handler message on to Holder.onCommand; its boolean tells the Handler whether the
 * message was handled, and peekData gives null when no Bundle was set.
 */
package app.callbacks

import android.os.Handler
import android.os.Message
import app.content.Holder

/** Hands each message of a main-looper Handler to the Holder's command handler as (what, arg1, data). */
class MainThreadCallback(private val holder: Holder) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean = holder.onCommand(msg.what, msg.arg1, msg.peekData())
}
