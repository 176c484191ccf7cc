package app.account.ui;

import com.bralarex.luping.data.bo.WebInfo;
import com.bralarex.luping.ui.page.BaseWebAct;
import com.qmuiteam.qmui.widget.QMUITopBar;

public final class WebInfoClickHandler extends v.p.c.j implements v.p.b.l_2 {
    public final WebInfo webInfo;
    public final WebActHolder owner;

    @Override
    public Object invoke(Object it) {
        BaseWebAct.onMenuClick(this.owner.outer, this.webInfo.getMethod());
        return v.k.a;
    }

    public WebInfoClickHandler(v.p.c.s_2 ref, WebInfo webInfo, QMUITopBar topBar, WebActHolder owner) {
        super(1);
        this.webInfo = webInfo;
        this.owner = owner;
    }
}
