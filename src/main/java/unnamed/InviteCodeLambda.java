package unnamed;

import android.view.View;

import com.bralarex.luping.ui.page.obtainVip.InviteCodeAct;

import v.p.b.l_2;

public final class InviteCodeLambda extends v.p.c.j implements l_2 {
    public final int kind;
    public final Object target;
    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                View it = (View)arg;
                if (it == null) {
                    v.p.c.i.a("");
                    throw null;
                }

                ((InviteCodeActHolder)this.target).this$0.finish();
                break;
            case 1:
                View it2 = (View)arg;
                if (it2 == null) {
                    v.p.c.i.a("");
                    throw null;
                }
                InviteCodeAct.submitInviteCode(((InviteCodeActHolder)this.target).this$0);
                break;
            default:
                throw null;
        }

        return v.k.a;
    }

    public InviteCodeLambda(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }
}
