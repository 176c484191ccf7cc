/*
 * Subclasses QMUILinearLayout with a single constructor that takes only a Context and passes it to
 * the superclass.
 */
package com.bralarex.luping.ext;

import android.content.Context;

import com.qmuiteam.qmui.layout.QMUILinearLayout;

public class _QMUILinearLayout extends QMUILinearLayout {

    public _QMUILinearLayout(Context context) {
        super(context);
    }
}
