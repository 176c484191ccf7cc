package app.vip.obtain.callbacks;

import com.bralarex.luping.ui.page.obtainVip.ObtainVipAct;

/**
 * The ObtainVipAct its click and list callbacks work on.
 */
public final class ObtainVipHandler {
    public final ObtainVipAct this$0;

    public ObtainVipHandler(ObtainVipAct act) {
        this.this$0 = act;
    }
}
