// Stand-in for Anko (org.jetbrains.anko, not served by any registry): the margin shorthands on
// layout params (setters only; Java callers use CustomLayoutPropertiesKt.setXxx).
package org.jetbrains.anko

import android.view.ViewGroup

var ViewGroup.MarginLayoutParams.margin: Int
    get() = throw AnkoException("'margin' property does not have a getter")
    set(v) = setMargins(v, v, v, v)

var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    get() = throw AnkoException("'horizontalMargin' property does not have a getter")
    set(v) {
        leftMargin = v
        rightMargin = v
    }

var ViewGroup.MarginLayoutParams.verticalMargin: Int
    get() = throw AnkoException("'verticalMargin' property does not have a getter")
    set(v) {
        topMargin = v
        bottomMargin = v
    }
