/*
 * Turns a tap on one of the four recording-mode rows into a mode value for the sheet's listener.
 * Each row gets its own instance, which holds the row's position, the RecordModeSheet that owns
 * the callback and the bottom sheet to close. On a tap, invoke dismisses the sheet, maps the
 * position to a mode and passes that mode to the listener.
 */
package com.milelia.app.ui.page.record;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler of a record mode row: dismisses the sheet and reports the mode of the row at {@code index}.
 */
public final class OptionClickListener extends Lambda implements Function1 {
    /**
     * Position of the row in the list (0 to 3), not the mode itself; invoke maps one to the other.
     */
    public final int index;
    /**
     * Must be a RecordModeSheet and sheet must be a QMUIBottomSheet; both are cast only at click
     * time, so a wrong type fails there.
     */
    public final Object owner;
    public final Object sheet;

    @Override
    public final Object invoke(Object view) {
        // Position to mode: 0→1, 1→2, 2→3, 3→0, because the "no recording" row (mode 0) is listed
        // last. In every case the sheet is dismissed before the listener runs.
        switch (this.index) {
        case 0:
            ((QMUIBottomSheet) this.sheet).dismiss();
            ((RecordModeSheet) this.owner).listener.invoke(Integer.valueOf(1));
            return Unit.INSTANCE;
        case 1:
            ((QMUIBottomSheet) this.sheet).dismiss();
            ((RecordModeSheet) this.owner).listener.invoke(Integer.valueOf(2));
            return Unit.INSTANCE;
        case 2:
            ((QMUIBottomSheet) this.sheet).dismiss();
            ((RecordModeSheet) this.owner).listener.invoke(Integer.valueOf(3));
            return Unit.INSTANCE;
        case 3:
            ((QMUIBottomSheet) this.sheet).dismiss();
            ((RecordModeSheet) this.owner).listener.invoke(Integer.valueOf(0));
            return Unit.INSTANCE;
        default:
            // Any other index throws a NullPointerException, since throwing null does so.
            throw null;
        }
    }

    public OptionClickListener(int index, Object owner, Object sheet) {
        // Arity 1 matches Function1: one argument, the clicked view.
        super(1);
        this.index = index;
        this.owner = owner;
        this.sheet = sheet;
    }
}
