/*
 * Lambda run with a Boolean flag, where a false value does nothing. On true it tracks an event. It
 * then opens the pay screen for a logged-in user, or marks a VIP check as pending and opens the
 * login page otherwise.
 */
package com.milelia.app.ui.page.record;

import androidx.fragment.app.FragmentActivity;

import app.util.CommonUtils;

import com.bralarex.luping.ui.page.pay.CommonPayAct;
import app.ui.nav.PageNavigator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.internals.AnkoInternals;

public final class SuperHdModeCallback extends Lambda implements Function1 {

    public final RecordTabFragment fragment;

    @Override
    public Object invoke(Object isSuperHdModeEnable) {
        if ((Boolean) isSuperHdModeEnable) {
            CommonUtils.getTracker().trackEvent("超清模式");
            if (CommonUtils.getUserDao().isLoggedIn()) {
                Pair[] payExtra = new Pair[0];
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // unlike the context null checks used in the other callbacks.
                FragmentActivity activity = fragment.requireActivity();
                AnkoInternals.internalStartActivity(activity, CommonPayAct.class, payExtra);
            } else {
                // The pending VIP check is set before the login page opens.
                CommonUtils.getSettings().setVipCheckPending(true);
                new PageNavigator().openLogin();
            }
        }
        return Unit.INSTANCE;
    }

    public SuperHdModeCallback(RecordTabFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
