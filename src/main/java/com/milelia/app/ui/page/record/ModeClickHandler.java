/*
 * Handles a click on one row of the recording-quality sheet: it closes the sheet, then hands that
 * row's QualityOption to the builder's onModeSelected callback. The builder makes one per row, so
 * each instance carries its own option.
 */
package com.milelia.app.ui.page.record;

import android.view.View;

import com.app.recorder.data.record.RecordSettings;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ModeClickHandler extends Lambda<Unit> implements Function1<View, Unit> {

    public final RecordEffectSheetBuilder builder;

    public final QMUIBottomSheet bottomSheet;

    public final RecordSettings.QualityOption mode;

    public ModeClickHandler(RecordEffectSheetBuilder builder, QMUIBottomSheet bottomSheet, RecordSettings.QualityOption mode) {
        super(1);
        this.builder = builder;
        this.bottomSheet = bottomSheet;
        this.mode = mode;
    }

    @Override
    public Unit invoke(View view) {
        // Nothing is saved here; acting on the chosen mode is left to the callback.
        this.bottomSheet.dismiss();
        this.builder.onModeSelected.invoke(this.mode);
        return Unit.INSTANCE;
    }
}
