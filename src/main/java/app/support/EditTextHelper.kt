package app.support

import android.widget.EditText

/** The edit text that Holder(EditText) serves. */
class EditTextHelper(val editText: EditText)
