package app.ui.nav;

import android.app.Activity;

import com.bralarex.luping.ui.page.login.MainLoginAct;

import v.k;
import v.p.b.l_2;
import v.p.c.i;
import v.p.c.j;

import y.a.a.j.a;

public final class VipLoginLambda extends j implements l_2 {
    public static final VipLoginLambda INSTANCE = new VipLoginLambda();

    public VipLoginLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Activity it = (Activity) o;
        if (it == null) {
            i.a("it");
            throw null;
        }
        // navToVip true makes this the VIP route; LoginLambda passes false.
        a.a(it, MainLoginAct.class,
                new v.e[]{new v.e<>("navToVip", true)});
        return k.a;
    }
}
