package app.textview

import android.widget.TextView

/** The text view that Holder(TextView) serves. */
class TextViewHelper(val textView: TextView)
