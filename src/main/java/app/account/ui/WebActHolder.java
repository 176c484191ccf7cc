package app.account.ui;

import com.bralarex.luping.ui.page.BaseWebAct;

import org.jetbrains.anko._FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * BaseWebAct's layout lambda: the top-bar and refresh listeners it builds reach the activity
 * through it.
 */
public abstract class WebActHolder extends Lambda<Unit> implements Function1<_FrameLayout, Unit> {
    public final BaseWebAct outer;

    public WebActHolder(BaseWebAct outer) {
        super(1);
        this.outer = outer;
    }
}
