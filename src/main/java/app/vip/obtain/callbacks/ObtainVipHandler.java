package app.vip.obtain.callbacks;

import com.bralarex.luping.ui.page.obtainVip.ObtainVipAct;

/**
 * The ObtainVipAct its click and list callbacks work on.
 */
public final class ObtainVipHandler {
    public final ObtainVipAct activity;

    public ObtainVipHandler(ObtainVipAct act) {
        this.activity = act;
    }
}
