package com.milelia.app.ui.page.record;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OrientationClickHandler extends Lambda<Unit> implements Function1<View, Unit> {

    public final OrientationOptionBuilder sheet;

    public OrientationClickHandler(OrientationOptionBuilder sheet) {
        super(1);
        this.sheet = sheet;
    }

    @Override
    public Unit invoke(View view) {
        // Dismisses first, then passes the row's option to the sheet's listener. No
        // settings are written here.
        this.sheet.bottomSheet.dismiss();
        OrientationOptionBuilder row = this.sheet;
        row.sheet.listener.invoke(row.option);
        return Unit.INSTANCE;
    }
}
