package com.milelia.app.ui.page.record;

import android.view.View;

import v.Unit;
import v.p.b.Function1;
import v.p.c.Lambda;

public final class DismissHandler extends Lambda implements Function1<View, Unit> {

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
        return Unit.a;
    }
}
