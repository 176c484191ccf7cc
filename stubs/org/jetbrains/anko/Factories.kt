// Stand-in for Anko (org.jetbrains.anko, not served by any registry): the view factories
// (Context -> new view) that the DSL and the Java callers use.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

object `C$$Anko$Factories$Sdk25View` {
    val VIEW: (Context) -> View = { View(it) }
    val WEB_VIEW: (Context) -> WebView = { WebView(it) }
    val BUTTON: (Context) -> Button = { Button(it) }
    val EDIT_TEXT: (Context) -> EditText = { EditText(it) }
    val IMAGE_VIEW: (Context) -> ImageView = { ImageView(it) }
    val RADIO_BUTTON: (Context) -> RadioButton = { RadioButton(it) }
    val TEXT_VIEW: (Context) -> TextView = { TextView(it) }
}

object `C$$Anko$Factories$Sdk25ViewGroup` {
    val FRAME_LAYOUT: (Context) -> _FrameLayout = { _FrameLayout(it) }
    val HORIZONTAL_SCROLL_VIEW: (Context) -> _HorizontalScrollView = { _HorizontalScrollView(it) }
    val LINEAR_LAYOUT: (Context) -> _LinearLayout = { _LinearLayout(it) }
    val RADIO_GROUP: (Context) -> _RadioGroup = { _RadioGroup(it) }
    val RELATIVE_LAYOUT: (Context) -> _RelativeLayout = { _RelativeLayout(it) }
    val SCROLL_VIEW: (Context) -> _ScrollView = { _ScrollView(it) }
}

object `C$$Anko$Factories$CustomViews` {
    val VERTICAL_LAYOUT_FACTORY: (Context) -> _LinearLayout = {
        _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL }
    }
}
