package app.account.ui;

import android.app.Activity;

import com.bralarex.luping.ui.page.BaseWebAct;

import app.util.CommonUtils;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Opens the user agreement page (its URL is a setting) from PrivacyAgreementDialog's link.
 */
public final class OpenAgreementAction extends Lambda implements Function1 {

    public static final OpenAgreementAction INSTANCE = new OpenAgreementAction();

    public OpenAgreementAction() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Activity it = (Activity) o;
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        AnkoInternals.internalStartActivity(it, BaseWebAct.class, new Pair[]{new Pair<>("ROUTINE_URL", CommonUtils.getSettings().getAgreementUrl())});
        return Unit.INSTANCE;
    }
}
