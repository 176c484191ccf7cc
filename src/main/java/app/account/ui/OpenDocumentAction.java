/*
 * A one-argument Kotlin function object that takes an Activity and starts BaseWebAct with one
 * ROUTINE_URL extra. The agreement flag picks between the two URLs held in the app settings.
 */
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
 * Opens the privacy policy page (PRIVACY) or the user agreement page (AGREEMENT), their URLs
 * settings, from PrivacyAgreementDialog's links.
 */
public final class OpenDocumentAction extends Lambda implements Function1 {

    /**
     * Shared instances that hold nothing but the flag, so one object can serve every link.
     */
    public static final OpenDocumentAction PRIVACY = new OpenDocumentAction(false);
    public static final OpenDocumentAction AGREEMENT = new OpenDocumentAction(true);

    public final boolean agreement;

    public OpenDocumentAction(boolean agreement) {
        // The 1 is the function's arity, as Kotlin's Lambda base expects.
        super(1);
        this.agreement = agreement;
    }

    @Override
    public Object invoke(Object o) {
        Activity it = (Activity) o;
        // A null Activity goes to Kotlin's non-null check, which throws a NullPointerException
        // naming the parameter "it".
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        // The URL is read from settings on each call rather than when the instance is built, so a
        // changed setting takes effect on the next click.
        AnkoInternals.internalStartActivity(it, BaseWebAct.class, new Pair[]{new Pair<>("ROUTINE_URL", agreement ? CommonUtils.getSettings().getAgreementUrl() : CommonUtils.getSettings().getPrivacyUrl())});
        return Unit.INSTANCE;
    }
}
