/*
 * Refreshes the countdown row after the setting changes. It reads the countdown seconds from
 * settings and, if the view is a QMUI list item, shows them with an "S" suffix. It then sends the
 * same text to the tracker's trackExit, so a setting of 3 shows and tracks "3S".
 */
package app.setting.ui;

import android.view.View;

import com.bralarex.luping.ui.page.setting.ControlSettingAct;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import app.ui.ViewHelper;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * ControlSettingAct text updater
 *
 */
public final class ControlSettingTextUpdater extends Lambda<Unit> implements Function0<Unit> {

    public final ControlSettingAct settingAct;
    public final View view;

    public ControlSettingTextUpdater(ControlSettingAct settingAct, View view) {
        super(0);
        this.settingAct = settingAct;
        this.view = view;
    }

    @Override
    public Unit invoke() {
        // Any other view type is not updated, but the tracker call below still runs.
        if (view instanceof QMUICommonListItemView) {
            ((QMUICommonListItemView) view).setText(ViewHelper.newBuilder("")
                .append(CommonUtils.getSettings().getCountdownSeconds())
                .append('S')
                .toString());
        }
        // The settings are read again rather than reusing the displayed string, so both values
        // come from the same getter.
        CommonUtils.getTracker().trackExit(new StringBuilder()
            .append(CommonUtils.getSettings().getCountdownSeconds())
            .append('S')
            .toString());
        return Unit.INSTANCE;
    }
}
