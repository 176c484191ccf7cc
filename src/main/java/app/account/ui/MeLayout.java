/*
 * Builds the account page in code as a Kotlin Function1 over a _FrameLayout. A vertical root holds
 * a scroll view whose column stacks the notification bar, user row, login prompt, open-VIP banner,
 * VIP card, super-VIP banner, menu card and logout button. Views that change later are handed to
 * UserCenterFragment through its setters or fields, and several start GONE so they can be shown
 * later. Each tap target gets a ClickListener whose index picks the action, or a CopyClickListener
 * for the id icon. The column, scroll view and root are attached only at the end.
 */
package app.account.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._ScrollView;

import app.ui.layout.MessageUtil;
import app.ui.ViewHelper;
import app.util.CommonUtils;
import app.view.ViewUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

import com.bralarex.luping.R;

/**
 * Holds only the fragment, and all building happens inside invoke. Running it again on another
 * frame builds a second, independent tree whose views are handed to the same fragment.
 */
public final class MeLayout extends Lambda implements Function1 {
    /**
     * Receives every view reference made below. ClickListener and CopyClickListener read it back
     * through this field when a tap arrives.
     */
    public final UserCenterFragment fragment;

    public MeLayout(UserCenterFragment fragment) {
        // Arity 1 for the Kotlin Lambda base: invoke takes one argument, the frame to fill.
        super(1);
        this.fragment = fragment;
    }

    /**
     * frame must not be null, or checkNotNullParameter throws. Its only addView in this method is
     * the last step, so the frame gets the root only after the whole tree below has been built.
     */
    public final void buildLayout(_FrameLayout frame) {
        Intrinsics.checkNotNullParameter(frame, "$receiver");
        // Each view here is created by invokeWithContext from its parent and a factory; the
        // matching addView call later in this method puts it into that parent.
        View rootView = (View) ViewHelper.invokeWithContext(frame, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
        _LinearLayout rootLayout = (_LinearLayout) rootView;
        ViewUtils.setBackgroundResource(rootLayout, R.drawable.bg_me_page);
        View scrollView = (View) ViewHelper.invokeWithContext(rootLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getSCROLL_VIEW());
        ViewGroup scrollGroup = (_ScrollView) scrollView;
        Function1<Context, _LinearLayout> verticalFactory = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
        // The content column uses the scroll view's own context and is made straight from the
        // factory. It joins the scroll view only near the end of this method.
        Context scrollContext = scrollGroup.getContext();
        View contentView = verticalFactory.invoke(scrollContext);
        _LinearLayout contentLayout = (_LinearLayout) contentView;

        // notification hint bar, hidden while notifications are enabled
        View notifyBar = (View) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        // Horizontal row: the icon, the weighted text and the arrow sit side by side.
        _LinearLayout notifyLayout = (_LinearLayout) notifyBar;
        // The fragment keeps the bar so it can change its visibility after the page is built.
        UserCenterFragment.setNotifyBar(this.fragment, notifyLayout);
        // The fragment gets the bar and the enabled state as read at build time. The bar is GONE
        // while notifications are enabled and VISIBLE while they are off.
        UserCenterFragment.setNotificationEnabled(this.fragment, this.fragment.getNotificationHelper().areNotificationsEnabled());
        // areNotificationsEnabled is read again here rather than reused, so in theory the stored
        // flag and the visibility come from two separate reads.
        notifyLayout.setVisibility(this.fragment.getNotificationHelper().areNotificationsEnabled() ? View.GONE : View.VISIBLE);
        ViewUtils.setHorizontalPadding(notifyLayout, ViewUtils.dip(notifyLayout.getContext(), 16));
        // Gravity.CENTER_VERTICAL is used for every row here so icons, text and arrows share one
        // centre line.
        notifyLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The hint icon is the first child, so it sits at the bar's start edge.
        View notifyIcon = (View) ViewHelper.invokeWithContext(notifyLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource((ImageView) notifyIcon, R.drawable.ic_notify_hint);
        notifyLayout.addView(notifyIcon);
        View notifyText = (View) ViewHelper.invokeWithContext(notifyLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView notifyTextView = (TextView) notifyText;
        CommonUtils.setTextSize(notifyTextView, 12);
        notifyTextView.setText(MessageUtil.getString(this.fragment, R.string.notify_hint));
        ViewUtils.setTextColorRes(notifyTextView, R.color.notify_bar_text);
        notifyLayout.addView(notifyText);
        // Width 0 with weight 1 gives the text all the width the icon and arrow leave, which
        // pushes the arrow to the far end. -2 is WRAP_CONTENT.
        LinearLayout.LayoutParams notifyTextParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        CustomLayoutPropertiesKt.setHorizontalMargin(notifyTextParams, ViewUtils.dip(notifyLayout.getContext(), 8));
        notifyText.setLayoutParams(notifyTextParams);
        View notifyArrow = (View) ViewHelper.invokeWithContext(notifyLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource((ImageView) notifyArrow, R.drawable.ic_row_arrow);
        notifyLayout.addView(notifyArrow);
        // The whole bar is the tap target, not just the arrow, so a tap anywhere on it runs
        // ClickListener index 0.
        ViewUtils.onClick(notifyLayout, 0L, new ClickListener(0, this), 1);
        contentLayout.addView(notifyBar);
        // -1 is MATCH_PARENT, so the bar spans the column's width at a fixed height of 32 dip.
        ViewHelper.applyLayoutSize(-1, ViewHelper.dip(contentLayout, "context", 32), (LinearLayout) notifyBar);

        // logged-in user info
        View userInfo = (View) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        // Horizontal row holding avatar, name-and-id column, and edit button.
        _LinearLayout userInfoLayout = (_LinearLayout) userInfo;
        // Starts GONE. Until something outside this method shows it, the login prompt below, which
        // is visible by default, holds the slot.
        userInfoLayout.setVisibility(View.GONE);
        userInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
        View avatar = (View) ViewHelper.invokeWithContext(userInfoLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ImageView avatarView = (ImageView) avatar;
        // The avatar view goes to the fragment before its default image is set, so the fragment
        // can later swap that image.
        UserCenterFragment.setAvatarView(this.fragment, avatarView);
        ViewUtils.setImageResource(avatarView, R.drawable.default_avatar);
        userInfoLayout.addView(avatar);
        int avatarWidth = ViewHelper.dip(userInfoLayout, "context", 68);
        int avatarHeight = ViewHelper.dip(userInfoLayout, "context", 68);
        // Square 68 dip box with a 15 dip gap from the row's start.
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarWidth, avatarHeight);
        avatarParams.leftMargin = ViewHelper.dip(userInfoLayout, "context", 15);
        avatar.setLayoutParams(avatarParams);
        View infoColumn = (View) ViewHelper.invokeWithContext(userInfoLayout, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
        _LinearLayout infoColumnLayout = (_LinearLayout) infoColumn;
        infoColumnLayout.setGravity(Gravity.CENTER_VERTICAL);
        View nameRow = (View) ViewHelper.invokeWithContext(infoColumnLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        _LinearLayout nameRowLayout = (_LinearLayout) nameRow;
        nameRowLayout.setGravity(Gravity.CENTER_VERTICAL);
        View nickname = (View) ViewHelper.invokeWithContext(nameRowLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView nicknameView = (TextView) nickname;
        ViewUtils.setTextColor(nicknameView, -1);
        CommonUtils.setTextSize(nicknameView, 16);
        // Single line with END ellipsis: a long nickname is cut off with an ellipsis instead of
        // wrapping the name row onto a second line.
        ViewUtils.setSingleLine(nicknameView, true);
        nicknameView.setEllipsize(TextUtils.TruncateAt.END);
        nameRowLayout.addView(nickname);
        nicknameView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // The nickname view starts empty; only the fragment that receives it can give it text.
        UserCenterFragment.setNicknameView(this.fragment, nicknameView);
        View vipBadge = (View) ViewHelper.invokeWithContext(nameRowLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource((ImageView) vipBadge, R.drawable.ic_vip_badge);
        nameRowLayout.addView(vipBadge);
        ImageView vipBadgeView = (ImageView) vipBadge;
        int vipBadgeHeight = ViewHelper.dip(nameRowLayout, "context", 16);
        LinearLayout.LayoutParams vipBadgeParams = new LinearLayout.LayoutParams(-2, vipBadgeHeight);
        vipBadgeParams.leftMargin = ViewHelper.dip(nameRowLayout, "context", 7);
        vipBadgeView.setLayoutParams(vipBadgeParams);
        // The badge sits 7 dip after the nickname at a fixed 16 dip height, and its width follows
        // the image. The fragment keeps it for later changes.
        UserCenterFragment.setVipBadgeView(this.fragment, vipBadgeView);
        infoColumnLayout.addView(nameRow);
        ViewHelper.applyLayoutSize(-2, -2, (LinearLayout) nameRow);
        View idRow = (View) ViewHelper.invokeWithContext(infoColumnLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        _LinearLayout idRowLayout = (_LinearLayout) idRow;
        View userId = (View) ViewHelper.invokeWithContext(idRowLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView userIdView = (TextView) userId;
        // -1 as an Android color int is opaque white. Passing it to withAlpha with 0.65 gives the
        // id a dimmer shade than the white nickname above.
        ViewUtils.setTextColor(userIdView, CommonUtils.withAlpha(-1, 0.65F));
        CommonUtils.setTextSize(userIdView, 12);
        idRowLayout.addView(userId);
        userIdView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        UserCenterFragment.setUserIdView(this.fragment, userIdView);
        View copyIcon = (View) ViewHelper.invokeWithContext(idRowLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ImageView copyIconView = (ImageView) copyIcon;
        // setPadding takes raw pixels, so these 10 px stay 10 px at every screen density, unlike
        // the dip-based sizes around them.
        copyIconView.setPadding(10, 0, 10, 10);
        // The listener gets the icon, to reach the application context, and this layout, to read
        // the fragment's userId at tap time.
        ViewUtils.onClick(copyIconView, 0L, new CopyClickListener(copyIconView, this), 1);
        copyIconView.setImageResource(R.drawable.ic_copy);
        idRowLayout.addView(copyIcon);
        LinearLayout.LayoutParams copyIconParams = new LinearLayout.LayoutParams(-2, -2);
        copyIconParams.leftMargin = CommonUtils.dpToPxWidth(10);
        copyIcon.setLayoutParams(copyIconParams);
        infoColumnLayout.addView(idRow);
        LinearLayout.LayoutParams idRowParams = new LinearLayout.LayoutParams(-2, -2);
        idRowParams.topMargin = CommonUtils.dpToPxHeight(4);
        idRow.setLayoutParams(idRowParams);
        userInfoLayout.addView(infoColumn);
        // Width 0 with weight 1 lets the name-and-id column take the space between the 68 dip
        // avatar and the 78 dip edit button, with a 16-unit margin on each side.
        LinearLayout.LayoutParams infoColumnParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        infoColumnParams.leftMargin = CommonUtils.dpToPxWidth(16);
        infoColumnParams.rightMargin = CommonUtils.dpToPxWidth(16);
        infoColumn.setLayoutParams(infoColumnParams);
        View editButton = (View) ViewHelper.invokeWithContext(userInfoLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView editButtonView = (TextView) editButton;
        ViewUtils.setBackgroundResource(editButtonView, R.drawable.bg_edit_profile_btn);
        editButtonView.setText("编辑资料");
        editButtonView.setGravity(Gravity.CENTER);
        ViewUtils.setTextColorRes(editButtonView, R.color.color_accent);
        CommonUtils.setTextSize(editButtonView, 12);
        // The edit button runs index 1, which opens profile editing through the fragment.
        ViewUtils.onClick(editButtonView, 0L, new ClickListener(1, this), 1);
        userInfoLayout.addView(editButton);
        int editButtonWidth = ViewHelper.dip(userInfoLayout, "context", 78);
        int editButtonHeight = ViewHelper.dip(userInfoLayout, "context", 28);
        LinearLayout.LayoutParams editButtonParams = new LinearLayout.LayoutParams(editButtonWidth, editButtonHeight);
        // Centres the fixed 78 by 28 dip button vertically against the taller 68 dip avatar.
        editButtonParams.gravity = Gravity.CENTER_VERTICAL;
        editButton.setLayoutParams(editButtonParams);
        contentLayout.addView(userInfo);
        LinearLayout.LayoutParams userInfoParams = new LinearLayout.LayoutParams(-1, -2);
        // The top margin is 86, the same as the login prompt's, so whichever of the two rows is
        // showing sits at the same height.
        userInfoParams.topMargin = CommonUtils.dpToPxHeight(86);
        userInfo.setLayoutParams(userInfoParams);
        // The whole row goes to the fragment, which can switch it and the login prompt between
        // visible and GONE.
        UserCenterFragment.setUserInfoLayout(this.fragment, userInfo);

        // login prompt shown while logged out
        View loginPrompt = (View) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        // Horizontal row: default avatar followed by a two-line text column.
        _LinearLayout loginPromptLayout = (_LinearLayout) loginPrompt;
        loginPromptLayout.setGravity(Gravity.CENTER_VERTICAL);
        ViewUtils.setHorizontalPadding(loginPromptLayout, CommonUtils.dpToPxWidth(15));
        // The whole prompt row is the tap target and runs index 2, the login action.
        ViewUtils.onClick(loginPromptLayout, 0L, new ClickListener(2, this), 1);
        View defaultAvatar = (View) ViewHelper.invokeWithContext(loginPromptLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ImageView defaultAvatarView = (ImageView) defaultAvatar;
        ViewUtils.setImageResource(defaultAvatarView, R.drawable.default_avatar);
        // FIT_CENTER scales the default avatar to fit inside its 68 by 68 dip box and keeps its
        // aspect ratio.
        defaultAvatarView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loginPromptLayout.addView(defaultAvatar);
        ViewHelper.applyLayoutSize(ViewHelper.dip(loginPromptLayout, "context", 68), ViewHelper.dip(loginPromptLayout, "context", 68), defaultAvatarView);
        View promptColumn = (View) ViewHelper.invokeWithContext(loginPromptLayout, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
        _LinearLayout promptColumnLayout = (_LinearLayout) promptColumn;
        View promptTitle = (View) ViewHelper.invokeWithContext(promptColumnLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView promptTitleView = (TextView) promptTitle;
        promptTitleView.setText(MessageUtil.getString(this.fragment, R.string.login_prompt));
        ViewUtils.setTextColor(promptTitleView, -1);
        CommonUtils.setTextSize(promptTitleView, 16);
        promptColumnLayout.addView(promptTitle);
        ViewHelper.applyLayoutSize(-2, -2, promptTitleView);
        View promptHint = (View) ViewHelper.invokeWithContext(promptColumnLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView promptHintView = (TextView) promptHint;
        promptHintView.setText("登录查看更多信息");
        ViewUtils.setTextColor(promptHintView, CommonUtils.withAlpha(-1, 0.65F));
        CommonUtils.setTextSize(promptHintView, 12);
        promptColumnLayout.addView(promptHint);
        LinearLayout.LayoutParams promptHintParams = new LinearLayout.LayoutParams(-2, -2);
        promptHintParams.topMargin = ViewHelper.dip(promptColumnLayout, "context", 4);
        promptHint.setLayoutParams(promptHintParams);
        loginPromptLayout.addView(promptColumn);
        LinearLayout.LayoutParams promptColumnParams = new LinearLayout.LayoutParams(-2, -2);
        promptColumnParams.leftMargin = CommonUtils.dpToPxWidth(15);
        promptColumn.setLayoutParams(promptColumnParams);
        // No visibility is set on this row, so it starts visible: the page first appears in its
        // logged-out form.
        contentLayout.addView(loginPrompt);
        LinearLayout.LayoutParams loginPromptParams = new LinearLayout.LayoutParams(-1, -2);
        loginPromptParams.topMargin = CommonUtils.dpToPxHeight(86);
        loginPrompt.setLayoutParams(loginPromptParams);
        UserCenterFragment.setLoginPromptLayout(this.fragment, loginPrompt);

        // open-vip banner
        View vipBanner = (View) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        _LinearLayout vipBannerLayout = (_LinearLayout) vipBanner;
        // The background comes through MessageUtil.getDrawable from the fragment, not from a
        // resource id set on the view.
        ViewUtils.setBackgroundDrawable(vipBannerLayout, MessageUtil.getDrawable(this.fragment, R.drawable.bg_open_vip_banner));
        ViewUtils.setHorizontalPadding(vipBannerLayout, CommonUtils.dpToPxWidth(16));
        // Gravity.RIGHT puts the tap area at the right end of the banner.
        vipBannerLayout.setGravity(Gravity.RIGHT);
        // Starts GONE; nothing in this method shows it.
        vipBannerLayout.setVisibility(View.GONE);
        // A bare View draws nothing of its own, so the banner art shows through it. Only this 101
        // by 34 area at the right end takes taps, and they run index 3.
        View vipBannerButton = (View) ViewHelper.invokeWithContext(vipBannerLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW());
        ViewUtils.onClick(vipBannerButton, 0L, new ClickListener(3, this), 1);
        vipBannerLayout.addView(vipBannerButton);
        int vipBannerButtonWidth = CommonUtils.dpToPxWidth(101);
        int vipBannerButtonHeight = CommonUtils.dpToPxHeight(34);
        vipBannerButton.setLayoutParams(new LinearLayout.LayoutParams(vipBannerButtonWidth, vipBannerButtonHeight));
        contentLayout.addView(vipBanner);
        // height follows the 1029:324 background image
        int vipBannerHeight = (int) ((CommonUtils.screenWidthPx(contentLayout, 1.0F) - CommonUtils.dpToPxWidth(32)) * 324.0F / 1029.0F);
        LinearLayout.LayoutParams vipBannerParams = new LinearLayout.LayoutParams(-1, vipBannerHeight);
        CustomLayoutPropertiesKt.setHorizontalMargin(vipBannerParams, CommonUtils.dpToPxWidth(16));
        vipBannerParams.topMargin = CommonUtils.dpToPxHeight(24);
        vipBanner.setLayoutParams(vipBannerParams);
        // Handed to the fragment, which holds it for later visibility changes.
        this.fragment.setVipBannerLayout(vipBanner);

        // vip card
        View vipCard = (View) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        // Horizontal card. Its only child, the row below, fills it completely.
        _LinearLayout vipCardLayout = (_LinearLayout) vipCard;
        ViewUtils.setBackgroundDrawable(vipCardLayout, MessageUtil.getDrawable(this.fragment, R.drawable.bg_vip_card));
        ViewUtils.setHorizontalPadding(vipCardLayout, CommonUtils.dpToPxWidth(16));
        // Gravity.TOP lines the title and the expiry text up along the top of the card.
        vipCardLayout.setGravity(Gravity.TOP);
        View vipRow = (View) ViewHelper.invokeWithContext(vipCardLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        _LinearLayout vipRowLayout = (_LinearLayout) vipRow;
        vipRowLayout.setGravity(Gravity.TOP);
        View vipTitle = (View) ViewHelper.invokeWithContext(vipRowLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView vipTitleView = (TextView) vipTitle;
        CommonUtils.setTextSize(vipTitleView, 14);
        ViewUtils.setTextColor(vipTitleView, Color.parseColor("#1A1B20"));
        vipTitleView.setText("会员VIP");
        vipRowLayout.addView(vipTitle);
        LinearLayout.LayoutParams vipTitleParams = new LinearLayout.LayoutParams(-2, -2);
        vipTitleParams.leftMargin = CommonUtils.dpToPxWidth(20);
        vipTitleView.setLayoutParams(vipTitleParams);
        // The title goes to the fragment so it can be rewritten after the page is built.
        UserCenterFragment.setVipTitleView(this.fragment, vipTitleView);
        View vipExpire = (View) ViewHelper.invokeWithContext(vipRowLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView vipExpireView = (TextView) vipExpire;
        CommonUtils.setTextSize(vipExpireView, 12);
        ViewUtils.setTextColor(vipExpireView, Color.parseColor("#95582E"));
        // This text is only the starting value. The view is handed to the fragment a few lines
        // below, which can replace it.
        vipExpireView.setText("到期时间：2022.09.22");
        vipRowLayout.addView(vipExpire);
        LinearLayout.LayoutParams vipExpireParams = new LinearLayout.LayoutParams(-2, -2);
        vipExpireParams.leftMargin = CommonUtils.dpToPxWidth(11);
        vipExpireView.setLayoutParams(vipExpireParams);
        UserCenterFragment.setVipExpireView(this.fragment, vipExpireView);
        View vipRowSpace = (View) ViewHelper.invokeWithContext(vipRowLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW());
        // Only this spacer takes taps on the card, not the title or the expiry text. It runs index
        // 4, the same action as the banner's button.
        ViewUtils.onClick(vipRowSpace, 0L, new ClickListener(4, this), 1);
        vipRowLayout.addView(vipRowSpace);
        // MATCH_PARENT width with weight 1, after two wrap-content texts, makes the spacer take
        // whatever width the row has left.
        vipRowSpace.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0F));
        vipCardLayout.addView(vipRow);
        // The row fills the card in both directions, so the spacer's tap area can cover the card's
        // full height.
        ViewHelper.applyLayoutSize(-1, -1, (LinearLayout) vipRow);
        contentLayout.addView(vipCard);
        // height follows the 686:216 background image
        int vipCardHeight = (int) ((CommonUtils.screenWidthPx(contentLayout, 1.0F) - CommonUtils.dpToPxWidth(32)) * 216.0F / 686.0F);
        LinearLayout.LayoutParams vipCardParams = new LinearLayout.LayoutParams(-1, vipCardHeight);
        CustomLayoutPropertiesKt.setHorizontalMargin(vipCardParams, CommonUtils.dpToPxWidth(16));
        vipCardParams.topMargin = CommonUtils.dpToPxHeight(24);
        vipCard.setLayoutParams(vipCardParams);
        // Handed to the fragment for later visibility changes.
        this.fragment.setVipCardLayout(vipCard);

        // super vip banner
        View superVipBanner = (View) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        // A plain image serves as the banner, with no child views.
        ImageView superVipBannerView = (ImageView) superVipBanner;
        ViewUtils.setImageResource(superVipBannerView, R.drawable.super_vip_banner);
        // FIT_XY stretches the image to fill the full width and the 60-unit height, without
        // keeping its aspect ratio.
        superVipBannerView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Starts GONE; nothing in this method shows it.
        superVipBannerView.setVisibility(View.GONE);
        // The tap runs index 5, which starts SuperVipPaySuccessAct from the fragment's activity.
        ViewUtils.onClick(superVipBannerView, 0L, new ClickListener(5, this), 1);
        contentLayout.addView(superVipBanner);
        int superVipBannerHeight = CommonUtils.dpToPxWidth(60);
        LinearLayout.LayoutParams superVipBannerParams = new LinearLayout.LayoutParams(-1, superVipBannerHeight);
        CustomLayoutPropertiesKt.setHorizontalMargin(superVipBannerParams, CommonUtils.dpToPxWidth(16));
        superVipBannerParams.topMargin = CommonUtils.dpToPxHeight(24);
        superVipBanner.setLayoutParams(superVipBannerParams);
        // Handed to the fragment for later visibility changes.
        this.fragment.setSuperVipBanner(superVipBanner);

        // menu
        View menu = (View) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
        // Vertical card: the rows below are stacked in the order they are added, and the activity
        // rows and their hint sit between feedback and the optional row.
        _LinearLayout menuLayout = (_LinearLayout) menu;
        ViewUtils.setHorizontalPadding(menuLayout, CommonUtils.dpToPxWidth(16));
        // The card background is set here; each row inside inherits the card's 16-unit side
        // padding.
        ViewUtils.setBackgroundResource(menuLayout, R.drawable.bg_me_card);

        // Each plain menu row is a FrameLayout, with the text filling it and the arrow layered at
        // the end edge.
        View controlItem = (View) ViewHelper.invokeWithContext(menuLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getFRAME_LAYOUT());
        _FrameLayout controlLayout = (_FrameLayout) controlItem;
        // View alpha dims the whole row, left icon and arrow included, on top of the text colour's
        // own reduced alpha.
        controlLayout.setAlpha(0.8F);
        String controlTitle = MessageUtil.getString(this.fragment, R.string.menu_control_setting);
        View controlText = (View) ViewHelper.invokeWithContext(controlLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView controlTextView = (TextView) controlText;
        // This log runs once, while the page is built, not on tap; index 6 writes no log of its
        // own.
        CommonUtils.log("MeFragment", "控制设置");
        // setLeftDrawable places the control icon before the text, with an 8 dip gap.
        CommonUtils.setLeftDrawable(controlTextView, R.drawable.ic_menu_control, ViewUtils.dip(controlTextView.getContext(), 8), 0, 0, 12);
        CommonUtils.setTextSize(controlTextView, 16);
        ViewUtils.setTextColor(controlTextView, CommonUtils.withAlpha(-1, 0.8F));
        controlTextView.setGravity(Gravity.CENTER_VERTICAL);
        controlTextView.setText(controlTitle);
        controlLayout.addView(controlText);
        View controlArrow = (View) ViewHelper.invokeWithContext(controlLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource((ImageView) controlArrow, R.drawable.ic_row_arrow);
        controlLayout.addView(controlArrow);
        FrameLayout.LayoutParams controlArrowParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity.END | CENTER_VERTICAL: the FrameLayout stacks the arrow over the
        // full-width text at the end edge, which flips in right-to-left layouts.
        controlArrowParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        controlArrow.setLayoutParams(controlArrowParams);
        // The FrameLayout itself is the tap target, so a tap on the text, the icon or the arrow
        // all run index 6.
        ViewUtils.onClick(controlLayout, 0L, new ClickListener(6, this), 1);
        // 16 units of padding above and below the text set the row's height.
        ViewUtils.setVerticalPadding(controlLayout, CommonUtils.dpToPxHeight(16));
        menuLayout.addView(controlItem);
        // Full width, with height wrapping text plus padding. Every following row uses the same
        // params.
        controlItem.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        // FAQ row: same structure as the control row, and it runs index 7.
        View faqItem = (View) ViewHelper.invokeWithContext(menuLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getFRAME_LAYOUT());
        _FrameLayout faqLayout = (_FrameLayout) faqItem;
        faqLayout.setAlpha(0.8F);
        String faqTitle = MessageUtil.getString(this.fragment, R.string.menu_faq);
        View faqText = (View) ViewHelper.invokeWithContext(faqLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView faqTextView = (TextView) faqText;
        CommonUtils.setLeftDrawable(faqTextView, R.drawable.ic_menu_faq, ViewUtils.dip(faqTextView.getContext(), 8), 0, 0, 12);
        CommonUtils.setTextSize(faqTextView, 16);
        ViewUtils.setTextColor(faqTextView, CommonUtils.withAlpha(-1, 0.8F));
        faqTextView.setGravity(Gravity.CENTER_VERTICAL);
        faqTextView.setText(faqTitle);
        faqLayout.addView(faqText);
        View faqArrow = (View) ViewHelper.invokeWithContext(faqLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource((ImageView) faqArrow, R.drawable.ic_row_arrow);
        faqLayout.addView(faqArrow);
        FrameLayout.LayoutParams faqArrowParams = new FrameLayout.LayoutParams(-2, -2);
        faqArrowParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        faqArrow.setLayoutParams(faqArrowParams);
        ViewUtils.onClick(faqLayout, 0L, new ClickListener(7, this), 1);
        ViewUtils.setVerticalPadding(faqLayout, CommonUtils.dpToPxHeight(16));
        menuLayout.addView(faqItem);
        faqItem.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        // Feedback row: same structure, and it runs index 8.
        View feedbackItem = (View) ViewHelper.invokeWithContext(menuLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getFRAME_LAYOUT());
        _FrameLayout feedbackLayout = (_FrameLayout) feedbackItem;
        feedbackLayout.setAlpha(0.8F);
        String feedbackTitle = MessageUtil.getString(this.fragment, R.string.menu_feedback);
        View feedbackText = (View) ViewHelper.invokeWithContext(feedbackLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView feedbackTextView = (TextView) feedbackText;
        CommonUtils.setLeftDrawable(feedbackTextView, R.drawable.ic_menu_feedback, ViewUtils.dip(feedbackTextView.getContext(), 8), 0, 0, 12);
        CommonUtils.setTextSize(feedbackTextView, 16);
        ViewUtils.setTextColor(feedbackTextView, CommonUtils.withAlpha(-1, 0.8F));
        feedbackTextView.setGravity(Gravity.CENTER_VERTICAL);
        feedbackTextView.setText(feedbackTitle);
        feedbackLayout.addView(feedbackText);
        View feedbackArrow = (View) ViewHelper.invokeWithContext(feedbackLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource((ImageView) feedbackArrow, R.drawable.ic_row_arrow);
        feedbackLayout.addView(feedbackArrow);
        FrameLayout.LayoutParams feedbackArrowParams = new FrameLayout.LayoutParams(-2, -2);
        feedbackArrowParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        feedbackArrow.setLayoutParams(feedbackArrowParams);
        ViewUtils.onClick(feedbackLayout, 0L, new ClickListener(8, this), 1);
        ViewUtils.setVerticalPadding(feedbackLayout, CommonUtils.dpToPxHeight(16));
        menuLayout.addView(feedbackItem);
        feedbackItem.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        // Activity rows, GONE until the server's list shows them (ActivityListCallback): the list
        // (index 14, ObtainVipAct) when it has any, the invite code (index 15) with its hint when
        // it has one of type "1".
        this.fragment.activityContainer = addActivityRow(menuLayout, MessageUtil.getString(this.fragment, R.string.obtain_vip_title), 14);
        this.fragment.activityEntry = addActivityRow(menuLayout, MessageUtil.getString(this.fragment, R.string.invite_code_title), 15);
        // The hint is a separate sibling placed straight under the invite-code row, so it is not
        // part of that row's tap target. Like both rows, it starts GONE.
        TextView entryHint = (TextView) ViewHelper.invokeWithContext(menuLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        entryHint.setVisibility(View.GONE);
        CommonUtils.setTextSize(entryHint, 12);
        ViewUtils.setTextColor(entryHint, CommonUtils.withAlpha(-1, 0.65F));
        entryHint.setText("填写好友的邀请码，领取奖励");
        menuLayout.addView(entryHint);
        // Stored straight into the fragment's field, as the two rows above are, rather than
        // through a setter.
        this.fragment.activityEntryHint = entryHint;

        // Optional row: same structure as the others, and it runs index 9.
        View optionalItem = (View) ViewHelper.invokeWithContext(menuLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getFRAME_LAYOUT());
        _FrameLayout optionalLayout = (_FrameLayout) optionalItem;
        optionalLayout.setAlpha(0.8F);
        // Handed over at this point and left GONE; only a change made outside this method can show
        // it.
        UserCenterFragment.setOptionalMenuLayout(this.fragment, optionalLayout);
        optionalLayout.setVisibility(View.GONE);
        String optionalTitle = MessageUtil.getString(this.fragment, R.string.menu_optional);
        View optionalText = (View) ViewHelper.invokeWithContext(optionalLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView optionalTextView = (TextView) optionalText;
        CommonUtils.setLeftDrawable(optionalTextView, R.drawable.ic_menu_optional, ViewUtils.dip(optionalTextView.getContext(), 8), 0, 0, 12);
        CommonUtils.setTextSize(optionalTextView, 16);
        ViewUtils.setTextColor(optionalTextView, CommonUtils.withAlpha(-1, 0.8F));
        optionalTextView.setGravity(Gravity.CENTER_VERTICAL);
        optionalTextView.setText(optionalTitle);
        optionalLayout.addView(optionalText);
        View optionalArrow = (View) ViewHelper.invokeWithContext(optionalLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource((ImageView) optionalArrow, R.drawable.ic_row_arrow);
        optionalLayout.addView(optionalArrow);
        FrameLayout.LayoutParams optionalArrowParams = new FrameLayout.LayoutParams(-2, -2);
        optionalArrowParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        optionalArrow.setLayoutParams(optionalArrowParams);
        ViewUtils.onClick(optionalLayout, 0L, new ClickListener(9, this), 1);
        ViewUtils.setVerticalPadding(optionalLayout, CommonUtils.dpToPxHeight(16));
        menuLayout.addView(optionalItem);
        optionalItem.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        // Unregister row, also stored and GONE. Its tap runs index 10, which starts UnRegisterAct.
        View unregisterItem = (View) ViewHelper.invokeWithContext(menuLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getFRAME_LAYOUT());
        _FrameLayout unregisterLayout = (_FrameLayout) unregisterItem;
        unregisterLayout.setAlpha(0.8F);
        UserCenterFragment.setUnregisterMenuLayout(this.fragment, unregisterLayout);
        unregisterLayout.setVisibility(View.GONE);
        View unregisterText = (View) ViewHelper.invokeWithContext(unregisterLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView unregisterTextView = (TextView) unregisterText;
        CommonUtils.setLeftDrawable(unregisterTextView, R.drawable.ic_menu_unregister, ViewUtils.dip(unregisterTextView.getContext(), 8), 0, 0, 12);
        CommonUtils.setTextSize(unregisterTextView, 16);
        ViewUtils.setTextColor(unregisterTextView, CommonUtils.withAlpha(-1, 0.8F));
        unregisterTextView.setGravity(Gravity.CENTER_VERTICAL);
        // The title is a literal here, where most other rows load theirs through
        // MessageUtil.getString.
        unregisterTextView.setText("账户注销");
        unregisterLayout.addView(unregisterText);
        View unregisterArrow = (View) ViewHelper.invokeWithContext(unregisterLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource((ImageView) unregisterArrow, R.drawable.ic_row_arrow);
        unregisterLayout.addView(unregisterArrow);
        FrameLayout.LayoutParams unregisterArrowParams = new FrameLayout.LayoutParams(-2, -2);
        unregisterArrowParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        unregisterArrow.setLayoutParams(unregisterArrowParams);
        ViewUtils.onClick(unregisterLayout, 0L, new ClickListener(10, this), 1);
        ViewUtils.setVerticalPadding(unregisterLayout, CommonUtils.dpToPxHeight(16));
        menuLayout.addView(unregisterItem);
        unregisterItem.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        // About row: same structure, and it runs index 11.
        View aboutItem = (View) ViewHelper.invokeWithContext(menuLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getFRAME_LAYOUT());
        _FrameLayout aboutLayout = (_FrameLayout) aboutItem;
        aboutLayout.setAlpha(0.8F);
        String aboutTitle = MessageUtil.getString(this.fragment, R.string.menu_about);
        View aboutText = (View) ViewHelper.invokeWithContext(aboutLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView aboutTextView = (TextView) aboutText;
        CommonUtils.setLeftDrawable(aboutTextView, R.drawable.ic_menu_about, ViewUtils.dip(aboutTextView.getContext(), 8), 0, 0, 12);
        CommonUtils.setTextSize(aboutTextView, 16);
        ViewUtils.setTextColor(aboutTextView, CommonUtils.withAlpha(-1, 0.8F));
        aboutTextView.setGravity(Gravity.CENTER_VERTICAL);
        aboutTextView.setText(aboutTitle);
        aboutLayout.addView(aboutText);
        View aboutArrow = (View) ViewHelper.invokeWithContext(aboutLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource((ImageView) aboutArrow, R.drawable.ic_row_arrow);
        aboutLayout.addView(aboutArrow);
        FrameLayout.LayoutParams aboutArrowParams = new FrameLayout.LayoutParams(-2, -2);
        aboutArrowParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        aboutArrow.setLayoutParams(aboutArrowParams);
        ViewUtils.onClick(aboutLayout, 0L, new ClickListener(11, this), 1);
        ViewUtils.setVerticalPadding(aboutLayout, CommonUtils.dpToPxHeight(16));
        menuLayout.addView(aboutItem);
        aboutItem.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        // Website row: it runs index 12, which opens the fixed web address through a VIEW intent.
        View websiteItem = (View) ViewHelper.invokeWithContext(menuLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getFRAME_LAYOUT());
        _FrameLayout websiteLayout = (_FrameLayout) websiteItem;
        websiteLayout.setAlpha(0.8F);
        String websiteTitle = MessageUtil.getString(this.fragment, R.string.menu_website);
        View websiteText = (View) ViewHelper.invokeWithContext(websiteLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView websiteTextView = (TextView) websiteText;
        CommonUtils.setLeftDrawable(websiteTextView, R.drawable.ic_menu_website, ViewUtils.dip(websiteTextView.getContext(), 8), 0, 0, 12);
        CommonUtils.setTextSize(websiteTextView, 16);
        ViewUtils.setTextColor(websiteTextView, CommonUtils.withAlpha(-1, 0.8F));
        websiteTextView.setGravity(Gravity.CENTER_VERTICAL);
        websiteTextView.setText(websiteTitle);
        websiteLayout.addView(websiteText);
        View websiteArrow = (View) ViewHelper.invokeWithContext(websiteLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource((ImageView) websiteArrow, R.drawable.ic_row_arrow);
        websiteLayout.addView(websiteArrow);
        FrameLayout.LayoutParams websiteArrowParams = new FrameLayout.LayoutParams(-2, -2);
        websiteArrowParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        websiteArrow.setLayoutParams(websiteArrowParams);
        ViewUtils.onClick(websiteLayout, 0L, new ClickListener(12, this), 1);
        ViewUtils.setVerticalPadding(websiteLayout, CommonUtils.dpToPxHeight(16));
        menuLayout.addView(websiteItem);
        LinearLayout.LayoutParams websiteParams = new LinearLayout.LayoutParams(-1, -2);
        // Only the last row gets a bottom margin, which leaves space inside the card below it.
        websiteParams.bottomMargin = CommonUtils.dpToPxHeight(16);
        websiteItem.setLayoutParams(websiteParams);

        // The menu joins the column only after all its rows exist.
        contentLayout.addView(menu);
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(-1, -2);
        CustomLayoutPropertiesKt.setHorizontalMargin(menuParams, CommonUtils.dpToPxWidth(16));
        // 20 units from the element above, with the same 16-unit side margins as the banners.
        menuParams.topMargin = CommonUtils.dpToPxHeight(20);
        menu.setLayoutParams(menuParams);

        // logout button
        View logoutButton = (View) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        // The logout button is a plain TextView with the card background and centred text.
        TextView logoutButtonView = (TextView) logoutButton;
        ViewUtils.setBackgroundResource(logoutButtonView, R.drawable.bg_me_card);
        CommonUtils.setTextSize(logoutButtonView, 16);
        // Starts GONE; the fragment receives it below and can show it.
        logoutButtonView.setVisibility(View.GONE);
        logoutButtonView.setGravity(Gravity.CENTER);
        logoutButtonView.setText(MessageUtil.getString(this.fragment, R.string.logout));
        ViewUtils.setTextColor(logoutButtonView, CommonUtils.withAlpha(-1, 0.5F));
        // The tap runs index 13, which calls the fragment's logout helper.
        ViewUtils.onClick(logoutButtonView, 0L, new ClickListener(13, this), 1);
        contentLayout.addView(logoutButton);
        int logoutButtonHeight = ViewHelper.dip(contentLayout, "context", 56);
        LinearLayout.LayoutParams logoutButtonParams = new LinearLayout.LayoutParams(-1, logoutButtonHeight);
        // 16 units above and below; as the column's last child, the bottom margin also leaves
        // space at the end of the scroll.
        CustomLayoutPropertiesKt.setVerticalMargin(logoutButtonParams, CommonUtils.dpToPxHeight(16));
        CustomLayoutPropertiesKt.setHorizontalMargin(logoutButtonParams, CommonUtils.dpToPxWidth(16));
        logoutButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
        logoutButton.setLayoutParams(logoutButtonParams);
        // Handed to the fragment, which holds it for later visibility changes.
        UserCenterFragment.setLogoutButton(this.fragment, logoutButton);

        // Attachment runs inside out: the column joins the scroll view, the scroll view joins the
        // root, and the root joins the frame last.
        scrollGroup.addView(contentView);
        // FrameLayout params, because ScrollView is a FrameLayout subclass. WRAP_CONTENT height
        // lets the column grow taller than the screen so it can scroll.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        rootLayout.addView(scrollView);
        // The scroll view fills the root, which in turn fills the frame.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        frame.addView(rootView);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    }

    // One activity row: the VIP badge, the title and the row arrow, starting GONE.
    private TextView addActivityRow(_LinearLayout menuLayout, String title, int index) {
        // Unlike the other menu rows, this row is a single TextView: compound drawables replace
        // the FrameLayout and its separate arrow ImageView.
        TextView row = (TextView) ViewHelper.invokeWithContext(menuLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        // Starts GONE. The caller stores the returned view so it can be shown later.
        row.setVisibility(View.GONE);
        row.setAlpha(0.8F);
        // The relative variant puts the badge at the start and the arrow at the end, which swap
        // sides in right-to-left layouts. The 0 ids leave top and bottom empty.
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_vip_badge, 0, R.drawable.ic_row_arrow, 0);
        row.setCompoundDrawablePadding(ViewUtils.dip(row.getContext(), 8));
        CommonUtils.setTextSize(row, 16);
        ViewUtils.setTextColor(row, CommonUtils.withAlpha(-1, 0.8F));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setText(title);
        // index goes straight to ClickListener, so only 14 or 15 reach the shared activity case
        // there.
        ViewUtils.onClick(row, 0L, new ClickListener(index, this), 1);
        ViewUtils.setVerticalPadding(row, CommonUtils.dpToPxHeight(16));
        menuLayout.addView(row);
        row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // Returned so the caller can keep it in the fragment's activity fields.
        return row;
    }

    /**
     * The argument is cast to _FrameLayout; any other type throws ClassCastException before
     * anything is built. It returns Unit.INSTANCE.
     */
    @Override
    public Object invoke(Object v) {
        buildLayout((_FrameLayout) v);
        return Unit.INSTANCE;
    }
}
