package unnamed;

import com.bralarex.luping.data.bo.KXNilResponse;
import com.bralarex.luping.ui.page.login.ForgetReqResetAuthAct;

import v.p.b.l_2;

public final class ForgetResetLambda extends v.p.c.j implements l_2 {
    public final int kind;
    public final Object target;

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                KXNilResponse it1 = (KXNilResponse)arg;
                ForgetReqResetAuthAct.startCountDown((ForgetReqResetAuthAct)this.target);
                break;
            case 1:
                KXNilResponse it2 = (KXNilResponse)arg;
                ForgetReqResetAuthAct.startCountDown((ForgetReqResetAuthAct)this.target);
                break;
            default:
                throw null;
        }

        return v.k.a;
    }

    public ForgetResetLambda(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }
}
