/*
 * Builds the platform InputContentInfo from the three values at construction; that type exists
 * from API 25 on.
 */
package app.bridge

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** Content info from API 25 on: the platform's InputContentInfo holds the three values. */
class ContentInfoApi25(contentUri: Uri, description: ClipDescription, linkUri: Uri?) {
    val info = InputContentInfo(contentUri, description, linkUri)
}
