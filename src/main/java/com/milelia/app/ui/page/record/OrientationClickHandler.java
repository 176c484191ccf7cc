package com.milelia.app.ui.page.record;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OrientationClickHandler extends Lambda<Unit> implements Function1<View, Unit> {

    public final OrientationOptionBuilder row;

    public OrientationClickHandler(OrientationOptionBuilder row) {
        super(1);
        this.row = row;
    }

    @Override
    public Unit invoke(View view) {
        // Dismisses first, then passes the row's option to the sheet's listener. No
        // settings are written here.
        this.row.bottomSheet.dismiss();
        this.row.sheet.listener.invoke(this.row.option);
        return Unit.INSTANCE;
    }
}
