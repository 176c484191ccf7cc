/*
 * Function object for Kotlin callers that sets a settings row's text from an orientation value:
 * one text for 1 and another for every other value.
 */
package app.setting.ui;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import app.ui.ViewHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * ListItem view updater
 *
 */
public final class OrientationTextUpdater extends Lambda<Unit> implements Function1<Integer, Unit> {

    public final QMUICommonListItemView itemView;

    public OrientationTextUpdater(QMUICommonListItemView itemView) {
        super(1);
        this.itemView = itemView;
    }

    @Override
    public Unit invoke(Integer value) {
        // A null row is skipped.
        if (itemView != null) {
            String text = value == 1 ? "" : "";
            itemView.setText(ViewHelper.newBuilder("")
                .append(text)
                .toString());
        }
        return Unit.INSTANCE;
    }
}
