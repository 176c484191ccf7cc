package com.milelia.app.ui.page.record;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DismissHandler extends Lambda<Unit> implements Function1<View, Unit> {

    public final RecordOrientationSheet sheet;

    public DismissHandler(RecordOrientationSheet sheet) {
        super(1);
        this.sheet = sheet;
    }

    @Override
    public Unit invoke(View view) {
        // Dismisses first, then passes sheet.selectedOrientation to the builder's listener. No
        // settings are written here.
        this.sheet.bottomSheet.dismiss();
        RecordOrientationSheet c = this.sheet;
        c.builder.onOrientationChanged.invoke(c.selectedOrientation);
        return Unit.INSTANCE;
    }
}
