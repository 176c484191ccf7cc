/*
 * Click handler for a web page's top-bar text button. It ignores its argument and hands the stored
 * WebInfo's method to BaseWebAct.handleJsCommand on the activity reached through the layout
 * lambda.
 */
package app.account.ui;

import com.bralarex.luping.data.bo.WebInfo;
import com.bralarex.luping.ui.page.BaseWebAct;
import com.qmuiteam.qmui.widget.QMUITopBar;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class WebTextButtonClickHandler extends Lambda implements Function1 {
    public final WebInfo webInfo;
    public final WebActHolder owner;

    @Override
    public Object invoke(Object it) {
        // The command is the method string of the webInfo held since construction.
        BaseWebAct.handleJsCommand(this.owner.outer, this.webInfo.getMethod());
        return Unit.INSTANCE;
    }

    public WebTextButtonClickHandler(Ref.ObjectRef ref, WebInfo webInfo, QMUITopBar topBar, WebActHolder owner) {
        super(1);
        this.webInfo = webInfo;
        this.owner = owner;
    }
}
