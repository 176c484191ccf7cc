/*
 * Function object for Kotlin callers that shows a resolution number as a settings row's text.
 */
package app.setting.ui;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * ListItem view updater
 *
 */
public final class ResolutionTextUpdater extends Lambda<Unit> implements Function1<Integer, Unit> {

    public final QMUICommonListItemView itemView;

    public ResolutionTextUpdater(QMUICommonListItemView itemView) {
        super(1);
        this.itemView = itemView;
    }

    @Override
    public Unit invoke(Integer number) {
        if (itemView != null) {
            // String concatenation writes the plain decimal, so 1080 shows as "1080".
            itemView.setText(number + "");
        }
        return Unit.INSTANCE;
    }
}
