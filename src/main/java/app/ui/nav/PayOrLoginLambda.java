package app.ui.nav;

import android.app.Activity;

import com.bralarex.luping.ui.page.login.MainLoginAct;
import com.bralarex.luping.ui.page.pay.CommonPayAct;

import v.k;
import v.p.b.l_2;
import v.p.c.i;
import v.p.c.j;

import y.a.a.j.a;

public final class PayOrLoginLambda extends j implements l_2 {
    /**
     * Any other index makes invoke throw a NullPointerException.
     */
    public final int index; // 0: pay page, 1: login page heading to VIP
    public static final PayOrLoginLambda PAY = new PayOrLoginLambda(0);
    public static final PayOrLoginLambda LOGIN_VIP = new PayOrLoginLambda(1);

    public PayOrLoginLambda(int index) {
        super(1);
        this.index = index;
    }

    @Override
    public final Object invoke(Object o) {
        // Each branch throws a NullPointerException when the activity is null.
        Activity activity;
        switch (index) {
            case 0:
                activity = (Activity) o;
                if (activity == null) {
                    i.a("it");
                    throw null;
                } else {
                    // The payment page is opened without extras.
                    a.a(activity, CommonPayAct.class, new v.e[0]);
                    return k.a;
                }
            case 1:
                activity = (Activity) o;
                if (activity == null) {
                    i.a("it");
                    throw null;
                } else {
                    // Same extra as VipLoginLambda, so both routes reach the login page in the
                    // same state.
                    a.a(activity, MainLoginAct.class,
                            new v.e[]{new v.e<>("navToVip", true)});
                    return k.a;
                }
            default:
                throw null;
        }
    }
}
