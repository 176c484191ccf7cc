/*
 * Receives the result of the membership refresh started by HomeFragment.checkLoginAndPay. It then
 * opens one of two pay screens from the fragment's activity and passes no extras.
 */
package app.account.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.membership.MembershipManager;

import com.bralarex.luping.ui.page.pay.CommonPayAct;
import com.bralarex.luping.ui.page.pay.SuperVipPaySuccessAct;

import org.jetbrains.anko.internals.AnkoInternals;
import kotlin.Pair;

public final class PayResultListener implements MembershipManager.Callback {
    public final HomeFragment homeFragment;

    @Override
    public final void onEvent(MembershipManager.MembershipEvent event) {
        // super VIP members (level 50) get the success page, everyone else the pay page
        if (event.status == 1 && event.vipInfo.getPlan().getVip_level() == 50) {
            Fragment fragment = this.homeFragment;
            Pair[] pairs = new Pair[0];
            // Both branches launch through Anko with an empty extras array. requireActivity throws
            // IllegalStateException if the fragment is no longer attached to an activity.
            FragmentActivity activity = fragment.requireActivity();
            AnkoInternals.internalStartActivity(activity, SuperVipPaySuccessAct.class, pairs);
        } else {
            Fragment fragment = this.homeFragment;
            Pair[] pairs = new Pair[0];
            FragmentActivity activity = fragment.requireActivity();
            AnkoInternals.internalStartActivity(activity, CommonPayAct.class, pairs);
        }
    }

    public PayResultListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
