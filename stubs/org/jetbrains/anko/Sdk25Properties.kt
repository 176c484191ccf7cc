// Stand-in for Anko (org.jetbrains.anko, not served by any registry): the view properties that the
// callers set (Java: Sdk25PropertiesKt.setXxx). Only the setters do work.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

var View.backgroundResource: Int
    get() = throw AnkoException("'backgroundResource' property does not have a getter")
    set(v) = setBackgroundResource(v)

var View.backgroundColor: Int
    get() = throw AnkoException("'backgroundColor' property does not have a getter")
    set(v) = setBackgroundColor(v)

var ImageView.imageResource: Int
    get() = throw AnkoException("'imageResource' property does not have a getter")
    set(v) = setImageResource(v)

var TextView.textColor: Int
    get() = throw AnkoException("'textColor' property does not have a getter")
    set(v) = setTextColor(v)
