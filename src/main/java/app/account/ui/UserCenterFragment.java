/*
 * Keeps the Me tab's account-dependent views in step with notification permission, login state and
 * membership. The layout stores each view through the setters. refreshData then reads the current
 * state, switches visibility and either asks the user DAO for user info, handled by
 * UserInfoCallback, or resets the tab to the signed-out look. In both cases it also sends the
 * activity-list request handled by ActivityListCallback. Every view field must be set before the
 * first refresh, or refreshData throws NullPointerException. Refreshes come from onResume, from
 * the tab being shown again and from the auth broadcast, whose receiver lives exactly as long as
 * the fragment's view.
 */
package app.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.recorder.base.AnkoFragment;
import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.ui.page.BaseWebAct;
import com.bralarex.luping.ui.page.FeedbackAct;
import com.bralarex.luping.ui.page.ServiceAct;
import com.bralarex.luping.ui.page.login.UserInfoAct;
import com.bralarex.luping.ui.page.setting.AboutUsAct;
import com.bralarex.luping.ui.page.setting.ControlSettingAct;

import app.task.Task;
import app.ui.layout.LoadingHandler;
import app.ui.layout.MessageUtil;
import app.ui.nav.PageNavigator;
import app.util.CommonUtils;
import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * The "Me" tab, built by MeLayout: the notification bar, the user block or the login prompt, the
 * VIP areas, the menu and logout. MeLayout hands over the views that change with the account;
 * UserInfoCallback and VipStateListener fill them.
 */
public final class UserCenterFragment extends AnkoFragment {
    /**
     * Visible only while the app's notifications are off.
     */
    public View notifyBar;
    /**
     * A snapshot taken by the last refreshData, not a live value.
     */
    public boolean notificationEnabled;
    public View userInfoLayout;
    public View loginPromptLayout;
    public ImageView avatarView;
    public TextView userNameText;
    public ImageView vipBadge;
    public TextView userIdText;
    /**
     * Reset to null whenever a refresh finds no signed-in user.
     */
    public String userId;
    // The VIP card's title and expiry.
    public TextView levelText;
    public TextView expireText;
    // Open-VIP banner, VIP card, super-VIP banner: one shows, by membership.
    public View guestPanel;
    public View memberPanel;
    public View premiumPanel;
    public View optionalMenuLayout;
    public View unregisterMenuLayout;
    public View logoutButton;
    // MeLayout's activity rows, which ActivityListCallback shows by the server's list.
    public View activityContainer;
    public View activityEntry;
    public View activityEntryHint;

    /**
     * Each static setter only stores the view in the given fragment and changes no visibility, so
     * a view stored after a refresh keeps its old state until the next one.
     */
    public static void setNotifyBar(UserCenterFragment f, View view) {
        f.notifyBar = view;
    }

    public static void setNotificationEnabled(UserCenterFragment f, boolean enabled) {
        f.notificationEnabled = enabled;
    }

    public static void setAvatarView(UserCenterFragment f, ImageView view) {
        f.avatarView = view;
    }

    public static void setNicknameView(UserCenterFragment f, TextView view) {
        f.userNameText = view;
    }

    public static void setVipBadgeView(UserCenterFragment f, ImageView view) {
        f.vipBadge = view;
    }

    public static void setUserIdView(UserCenterFragment f, TextView view) {
        f.userIdText = view;
    }

    public static void setUserInfoLayout(UserCenterFragment f, View view) {
        f.userInfoLayout = view;
    }

    public static void setLoginPromptLayout(UserCenterFragment f, View view) {
        f.loginPromptLayout = view;
    }

    public static void setVipTitleView(UserCenterFragment f, TextView view) {
        f.levelText = view;
    }

    public static void setVipExpireView(UserCenterFragment f, TextView view) {
        f.expireText = view;
    }

    public static void setOptionalMenuLayout(UserCenterFragment f, View view) {
        f.optionalMenuLayout = view;
    }

    public static void setUnregisterMenuLayout(UserCenterFragment f, View view) {
        f.unregisterMenuLayout = view;
    }

    public static void setLogoutButton(UserCenterFragment f, View view) {
        f.logoutButton = view;
    }

    /**
     * The three membership panels; on the signed-out path refreshData shows the first and hides
     * the other two.
     */
    public void setVipBannerLayout(View view) {
        this.guestPanel = view;
    }

    public void setVipCardLayout(View view) {
        this.memberPanel = view;
    }

    public void setSuperVipBanner(View view) {
        this.premiumPanel = view;
    }

    public View getGuestPanel() {
        return guestPanel;
    }

    public View getMemberPanel() {
        return memberPanel;
    }

    public View getPremiumPanel() {
        return premiumPanel;
    }

    public NotificationManagerCompat getNotificationHelper() {
        // A new compat wrapper on every call. requireContext throws IllegalStateException when the
        // fragment is not attached.
        return NotificationManagerCompat.from(requireContext());
    }

    // Pay, invite-code rewards, logout and account deletion send "action.refresh.auth".
    public final BroadcastReceiver refreshAuthReceiver = new BroadcastReceiver() {
        // Registered without a handler, so it runs on the main thread. It refreshes with refresh
        // false, the same as onResume.
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData(false);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver is registered here and unregistered in onDestroyView, so it is only live
        // while the views it touches exist.
        IntentFilter filter = new IntentFilter("action.refresh.auth");
        // From API 26 registerReceiver takes flags, and RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts out. Older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireContext().registerReceiver(refreshAuthReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(refreshAuthReceiver, filter);
        }
    }

    @Override
    public void onDestroyView() {
        // Must stay paired with the registration: unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        requireContext().unregisterReceiver(refreshAuthReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every return covers a notification permission the user changed in system
        // settings while away.
        refreshData(false);
    }

    // The tabs are hidden and shown, not paused: showing the tab again refreshes it too.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Without a view there is nothing to show, so the refresh waits for the next resume.
        if (!hidden && getView() != null) {
            refreshData(false);
        }
    }

    /**
     * Shows the notification bar while notifications are off, the signed-in user (then their
     * membership) or the login prompt, and asks the server for the activity rows.
     */
    public final void refreshData(boolean refresh) {
        // Read fresh each time, because the user can change it outside the app.
        notificationEnabled = getNotificationHelper().areNotificationsEnabled();
        notifyBar.setVisibility(notificationEnabled ? View.GONE : View.VISIBLE);
        boolean loggedIn = CommonUtils.getUserDao().isLoggedIn();
        userInfoLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        loginPromptLayout.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        logoutButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // Account deletion is offered to a signed-in user only.
        unregisterMenuLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (loggedIn) {
            FragmentActivity activity = requireActivity();
            // The activity is passed only when it is a ScrActivity, otherwise null.
            // UserInfoCallback receives the same refresh flag that was passed in here.
            CommonUtils.getUserDao().loadUserInfo(activity instanceof ScrActivity ? (ScrActivity) activity : null,
                    null, refresh, new UserInfoCallback(this, refresh));
        } else {
            // Signed-out state: no user id, only the open-VIP banner shown, and no VIP badge.
            userId = null;
            guestPanel.setVisibility(View.VISIBLE);
            memberPanel.setVisibility(View.GONE);
            premiumPanel.setVisibility(View.GONE);
            vipBadge.setVisibility(View.GONE);
        }
        // Runs whether or not anyone is signed in. The success callback is attached before the
        // task starts.
        Task<?> activities = CommonUtils.getActivityApi().getActivityList(null);
        CommonUtils.onSuccess(activities, new ActivityListCallback(this));
        activities.startQuietly();
    }

    /**
     * Bit 0 of mask means refresh was left out, and it then becomes false. For example, mask 1
     * with refresh true still refreshes with false, while mask 0 keeps the given value.
     */
    public static void refreshDataWithDefault(UserCenterFragment f, boolean refresh, int mask) {
        if ((mask & 1) != 0) {
            refresh = false;
        }
        f.refreshData(refresh);
    }

    public static String formatExpireDate(UserCenterFragment f, long time) {
        // time is epoch milliseconds, shown as four-digit year, two-digit month and two-digit day
        // separated by dots, in the device's time zone.
        return "到期时间：" + DateFormat.format("yyyy.MM.dd", time);
    }

    public static void openNotificationSettings(UserCenterFragment f) {
        FragmentActivity activity = f.requireActivity();
        Intent intent;
        // API 26 and later open this app's own notification settings page. Older versions fall
        // back to the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    public static void editProfile(UserCenterFragment f) {
        // An empty Pair array means the page starts with no extras.
        AnkoInternals.internalStartActivity(f.requireActivity(), UserInfoAct.class, new Pair[0]);
    }

    public static void login(UserCenterFragment f) {
        new PageNavigator().openLogin();
    }

    // Signed in: the pay page; signed out: login, then on to pay.
    public static void openVip(UserCenterFragment f) {
        new PageNavigator().openPay();
    }

    public static void openControlSettings(UserCenterFragment f) {
        AnkoInternals.internalStartActivity(f.requireActivity(), ControlSettingAct.class, new Pair[0]);
    }

    // The help centre: QQ service, the website and log upload.
    public static void openFaq(UserCenterFragment f) {
        AnkoInternals.internalStartActivity(f.requireActivity(), ServiceAct.class, new Pair[0]);
    }

    public static void openFeedback(UserCenterFragment f) {
        AnkoInternals.internalStartActivity(f.requireActivity(), FeedbackAct.class, new Pair[0]);
    }

    // The FAQ page.
    public static void openOptionalMenu(UserCenterFragment f) {
        // BaseWebAct gets a title from the menu_faq string and the FAQ URL from settings under
        // ROUTINE_URL, the same key OpenDocumentAction uses.
        AnkoInternals.internalStartActivity(f.requireActivity(), BaseWebAct.class, new Pair[]{
                new Pair<>("TITLE", MessageUtil.getString(f, R.string.menu_faq)),
                new Pair<>("ROUTINE_URL", CommonUtils.getSettings().getFaqUrl())});
    }

    public static void openAboutUs(UserCenterFragment f) {
        AnkoInternals.internalStartActivity(f.requireActivity(), AboutUsAct.class, new Pair[0]);
    }

    // The session ends at once; RefreshAuthAction then tells the app and redraws this tab.
    public static void logout(UserCenterFragment f) {
        // requireActivity throws when the fragment is detached, so logout can only be started from
        // an attached tab.
        CommonUtils.getUserDao().logout(new LoadingHandler<>(f.requireActivity()), new RefreshAuthAction(f));
    }
}
