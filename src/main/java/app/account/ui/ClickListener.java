/*
 * Turns a tap on the account page into its action. invoke receives the tapped View, rejects null,
 * then branches on the fixed action index. A branch either calls a UserCenterFragment helper,
 * starts an activity from the fragment's host activity, or opens a web page. Each branch reaches
 * the fragment through the owning MeLayout's fragment field, so the listener keeps nothing beyond
 * the index and owner set at construction. Most branches first write a fixed label to the log
 * under the MeFragment tag; indices 5, 6, 9, 10, 14 and 15 write none.
 */
package app.account.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralarex.luping.ui.page.obtainVip.InviteCodeAct;
import com.bralarex.luping.ui.page.obtainVip.ObtainVipAct;
import com.bralarex.luping.ui.page.pay.SuperVipPaySuccessAct;
import com.bralarex.luping.ui.page.setting.UnRegisterAct;

import app.util.CommonUtils;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * One listener type serves every tap target on the screen. action picks what a tap does, and owner
 * must be the MeLayout that built it, since every branch casts it so. The indices come from
 * MeLayout and must match these case labels.
 */
public final class ClickListener extends Lambda implements Function1 {
    /**
     * Final, so a listener's behaviour is fixed when it is built; 0 to 15 have cases, and any
     * other value reaches the default branch.
     */
    public final int action;
    /**
     * Typed as Object, so a wrong owner type only shows up at tap time, as a ClassCastException
     * from the cast in the branch.
     */
    public final Object owner;

    /**
     * Receives the tapped view as an Object and returns Unit.INSTANCE from every handled index.
     */
    @Override
    public final Object invoke(Object obj) {
        View it = (View) obj;
        // Indices 3 and 4 share one action, and 14 and 15 share one body. Every other index has
        // its own case.
        switch (action) {
            case 0:
                // checkNotNullParameter throws for a null value, so a null view stops here before
                // any action runs. Each case repeats this check.
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                CommonUtils.log("MeFragment", "开启通知");
                UserCenterFragment.openNotificationSettings(((MeLayout) owner).fragment);
                return Unit.INSTANCE;
            case 1:
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                CommonUtils.log("MeFragment", "编辑资料");
                UserCenterFragment.editProfile(((MeLayout) owner).fragment);
                return Unit.INSTANCE;
            case 2:
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                CommonUtils.log("MeFragment", "登录/注册");
                UserCenterFragment.login(((MeLayout) owner).fragment);
                return Unit.INSTANCE;
            case 3:
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                CommonUtils.log("MeFragment", "开通vip");
                UserCenterFragment.openVip(((MeLayout) owner).fragment);
                return Unit.INSTANCE;
            // Index 4 is the VIP card's spacer and index 3 is the open-VIP banner's button. Both
            // call openVip, so the two taps lead to the same place.
            case 4:
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                CommonUtils.log("MeFragment", "开通vip");
                UserCenterFragment.openVip(((MeLayout) owner).fragment);
                return Unit.INSTANCE;
            case 5: {
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                // Indices 5 and 10 build their start the same way: the host activity, the target
                // class and an empty Pair array, so the started activity gets no extras.
                Fragment payFragment = ((MeLayout) owner).fragment;
                Pair[] extras = new Pair[0];
                // requireActivity throws IllegalStateException while the fragment is not attached,
                // so a tap that arrives after detach fails here and starts nothing.
                FragmentActivity activity = payFragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                AnkoInternals.internalStartActivity(activity, SuperVipPaySuccessAct.class, extras);
                return Unit.INSTANCE;
            }
            case 6:
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                UserCenterFragment.openControlSettings(((MeLayout) owner).fragment);
                return Unit.INSTANCE;
            case 7:
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                CommonUtils.log("MeFragment", "常见问题");
                UserCenterFragment.openFaq(((MeLayout) owner).fragment);
                return Unit.INSTANCE;
            case 8:
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                CommonUtils.log("MeFragment", "问题反馈");
                UserCenterFragment.openFeedback(((MeLayout) owner).fragment);
                return Unit.INSTANCE;
            case 9:
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                UserCenterFragment.openOptionalMenu(((MeLayout) owner).fragment);
                return Unit.INSTANCE;
            case 10: {
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                Fragment unregisterFragment = ((MeLayout) owner).fragment;
                Pair[] extras = new Pair[0];
                FragmentActivity activity = unregisterFragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                AnkoInternals.internalStartActivity(activity, UnRegisterAct.class, extras);
                return Unit.INSTANCE;
            }
            case 11:
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                CommonUtils.log("MeFragment", "关于我们");
                UserCenterFragment.openAboutUs(((MeLayout) owner).fragment);
                return Unit.INSTANCE;
            case 12:
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                // The VIEW intent names no component, so Android chooses an app that handles the
                // fixed web address. It is started from the fragment rather than the activity.
                CommonUtils.log("MeFragment", "录屏大师官网");
                ((MeLayout) owner).fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.official-site.example")));
                return Unit.INSTANCE;
            case 13:
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                CommonUtils.log("MeFragment", "退出登录");
                UserCenterFragment.logout(((MeLayout) owner).fragment);
                return Unit.INSTANCE;
            // The activity rows: 14 the activity list, 15 the invite code.
            case 14:
            case 15:
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                // The ternary picks the activity class: 14 starts ObtainVipAct and 15 starts
                // InviteCodeAct, in both cases with no extras.
                AnkoInternals.internalStartActivity(((MeLayout) owner).fragment.requireActivity(),
                        action == 14 ? ObtainVipAct.class : InviteCodeAct.class, new Pair[0]);
                return Unit.INSTANCE;
            // MeLayout passes only indices 0 to 15, so this branch runs only for an unknown index,
            // where throw null raises a NullPointerException.
            default:
                throw null;
        }
    }

    public ClickListener(int action, Object owner) {
        // Arity 1 for the Kotlin Lambda base, matching invoke's single view argument.
        super(1);
        this.action = action;
        this.owner = owner;
    }
}
