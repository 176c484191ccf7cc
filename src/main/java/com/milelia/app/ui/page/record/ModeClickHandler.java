package com.milelia.app.ui.page.record;

import android.view.View;

import c.app.main.data.record.RecordConfigDao;

import v.Unit;
import v.p.b.Function1;
import v.p.c.Lambda;

public final class ModeClickHandler extends Lambda implements Function1<View, Unit> {

    public final RecordEffectSheetBuilder builder;

    public final c.k.a.k.c.b bottomSheet;

    public final RecordConfigDao.QualityOption mode;

    public ModeClickHandler(RecordEffectSheetBuilder builder, c.k.a.k.c.b bottomSheet, RecordConfigDao.QualityOption mode) {
        super(1);
        this.builder = builder;
        this.bottomSheet = bottomSheet;
        this.mode = mode;
    }

    @Override
    public Unit invoke(View view) {
        // Dismisses the sheet first, then reports the option this handler was created with. Each
        // row gets its own handler, so the option always matches the tapped row.
        this.bottomSheet.dismiss();
        this.builder.onModeSelected.invoke(this.mode);
        return Unit.a;
    }
}
