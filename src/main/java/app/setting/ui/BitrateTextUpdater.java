/*
 * Function object that Kotlin code can call as a one-argument lambda. It writes a bitrate into a
 * settings row: the number goes through BitRate.toMegaUnits and is shown with one decimal.
 */
package app.setting.ui;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import com.app.core.media.config.BitRate;
import app.ui.ViewHelper;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * ListItem view updater
 *
 */
public final class BitrateTextUpdater extends Lambda<Unit> implements Function1<Integer, Unit> {

    public final QMUICommonListItemView itemView;

    public BitrateTextUpdater(QMUICommonListItemView itemView) {
        super(1);
        this.itemView = itemView;
    }

    @Override
    public Unit invoke(Integer number) {
        // A null row is skipped.
        if (itemView != null) {
            // formatDecimal rounds half up and always keeps one decimal: 4.25 shows as 4.3 and 2
            // as 2.0.
            float bitrate = BitRate.Companion.toMegaUnits(number);
            itemView.setText(ViewHelper.newBuilder("")
                .append(CommonUtils.formatDecimal(bitrate, 1))
                .append("")
                .toString());
        }
        return Unit.INSTANCE;
    }
}
