/*
 * Writes a received frame rate onto a QMUI list item with an "FPS" suffix, so 30 becomes "30FPS".
 */
package app.setting.ui;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * frame rate text updator
 *
 */
public final class FpsTextUpdater extends Lambda<Unit> implements Function1<Integer, Unit> {

    public final QMUICommonListItemView itemView;

    public FpsTextUpdater(QMUICommonListItemView itemView) {
        super(1);
        this.itemView = itemView;
    }

    @Override
    public Unit invoke(Integer fps) {
        if (itemView != null) {
            // A null row skips the update, and a null fps would be concatenated as "nullFPS".
            itemView.setText(fps + "FPS");
        }
        return Unit.INSTANCE;
    }
}
