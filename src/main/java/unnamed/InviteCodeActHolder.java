package unnamed;

import com.bralarex.luping.ui.page.obtainVip.InviteCodeAct;

/**
 * The InviteCodeAct its InviteCodeLambda clicks work on.
 */
public final class InviteCodeActHolder {
    public final InviteCodeAct this$0;

    public InviteCodeActHolder(InviteCodeAct act) {
        this.this$0 = act;
    }
}
