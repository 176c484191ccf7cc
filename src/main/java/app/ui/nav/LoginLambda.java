package app.ui.nav;

import android.app.Activity;

import com.bralarex.luping.ui.page.login.MainLoginAct;

import v.k;
import v.p.b.l_2;
import v.p.c.i;
import v.p.c.j;

import y.a.a.j.a;

public final class LoginLambda extends j implements l_2 {

    public static final LoginLambda INSTANCE = new LoginLambda();

    public LoginLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Activity it = (Activity) o;
        if (it == null) {
            i.a("it");
            throw null;
        }
        // navToVip is false here, which is the only difference from VipLoginLambda.
        a.a(it, MainLoginAct.class, new v.e[]{new v.e<>("navToVip", false)});
        return k.a;
    }
}
