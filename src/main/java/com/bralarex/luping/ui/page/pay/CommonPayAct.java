/*
 * Builds the purchase page in code and fills it when the product arrives. buildPayContent lays out
 * the top bar, tab strip, both suit panels, pay mode rows and footer, and onCreate's request then
 * calls showProduct to add the suit cards. Choice state lives in inherited fields (productInfo,
 * productSuit, isSuperVip, payType); selectSuit and showTab keep the card and tab highlights in
 * step with that state. showProduct reads the layout and tab fields that the content build sets,
 * so the content must be built first.
 */
package com.bralarex.luping.ui.page.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pay.suit.PayDialogHost;
import app.pay.suit.PayFooterBuilder;
import app.pay.suit.PayPanelBuilder;
import app.pay.suit.ProductClickHandler;
import app.pay.suit.SuitItemBuilder;
import app.pay.suit.SuitItemLayout;
import app.pay.suit.SuitPanelLayout;
import app.pay.suit.SuitViews;
import app.task.Task;
import app.ui.layout.LoadingHandler;
import app.ui.layout.MessageUtil;
import app.ui.ViewHelper;
import app.util.CommonUtils;
import app.view.ViewUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.PayMode;
import com.bralarex.luping.data.bo.ProductInfo;
import com.bralarex.luping.data.bo.ProductSuit;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._ScrollView;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 会员购买页面: the suits of the product (GET /v1/product) on two tabs, VIP (PayPanelBuilder) and
 * super VIP (SuitPanelLayout, suits of vip_level 50), a pay mode and the pay button. Leaving offers
 * the time-limited product ("54") once through ProductPayDialog; closing that finishes the page.
 */
public final class CommonPayAct extends BasePayAct {
    /**
     * The layout fields below are not assigned in this class's own statements; they are filled
     * while the content is built and stay null until then.
     */
    public LinearLayout normalVipItemsLayout;
    public LinearLayout normalVipLayout;
    /**
     * selectSuit treats card i here as the card of normalSuits' suit i, so both lists must keep
     * the same order.
     */
    public final ArrayList<SuitViews> normalSuitViews = new ArrayList<>();
    /**
     * Suits whose vip_level is not 50, in server order. A suit's position is the index its card
     * gets and the index selectSuit takes.
     */
    public final ArrayList<ProductSuit> normalSuits = new ArrayList<>();
    public LinearLayout superVipItemsLayout;
    public LinearLayout superPrivilegesLayout;
    public TextView superVipTipView;
    public LinearLayout superVipLayout;
    /**
     * Card views of the super suits, matched to superSuits by position in the same way.
     */
    public final ArrayList<SuitViews> superSuitViews = new ArrayList<>();
    public final ArrayList<ProductSuit> superSuits = new ArrayList<>();
    public TextView normalTab;
    public TextView superTab;
    /**
     * Set on the first back press so the offer is requested at most once; the next back press
     * leaves normally.
     */
    public boolean offerShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // productType is inherited. The LoadingHandler sink is attached before start so that the
        // loading state covers the whole request.
        Task task = CommonUtils.getPayApi().getProduct(this.productType);
        task.sink = new LoadingHandler<>(this);
        // Only a success callback is registered here; no error callback is added.
        CommonUtils.onSuccess(task, new Function1<ProductInfo, Unit>() {
            @Override
            public Unit invoke(ProductInfo info) {
                CommonPayAct.this.showProduct(info);
                return Unit.INSTANCE;
            }
        });
        task.start(this);
    }

    /**
     * Cards for every suit, super suits (vip_level 50) on the super tab; the recommended normal
     * suit (else the first) is chosen.
     */
    public final void showProduct(ProductInfo info) {
        this.productInfo = info;
        // Stays 0 when no normal suit is recommended. When several are recommended, the last one
        // wins.
        int recommended = 0;
        for (ProductSuit suit : info.getProduct_suits()) {
            if (suit.getVip_level() == 50) {
                // The card index is the super list's size before the add, which is the position
                // the suit is about to take.
                new SuitItemLayout(this, this.superSuits.size(), suit).invoke(this.superVipItemsLayout);
                this.superSuits.add(suit);
                this.addSuperPrivileges(suit);
            } else {
                if (suit.getRecommend() == 1) {
                    // Example: suits A (level 10), B (level 50) and C (level 10, recommend 1) give
                    // normalSuits [A, C] and recommended 1, because B goes to the super list.
                    recommended = this.normalSuits.size();
                }
                new SuitItemBuilder(this, this.normalSuits.size(), suit).invoke((_LinearLayout) this.normalVipItemsLayout);
                this.normalSuits.add(suit);
            }
        }
        this.superTab.setVisibility(this.superSuits.isEmpty() ? View.GONE : View.VISIBLE);
        // The super panel opens first only when there are no normal suits but there are super
        // ones. An empty product shows the normal panel with nothing chosen.
        this.showTab(this.normalSuits.isEmpty() && !this.superSuits.isEmpty());
        if (!this.normalSuits.isEmpty()) {
            // Runs after showTab, so the recommended suit replaces any suit showTab chose.
            this.selectSuit(false, recommended);
        }
    }

    /**
     * The suit's summary ("##" starts a line) under the super-VIP heading.
     */
    public final void addSuperPrivileges(ProductSuit suit) {
        Map<String, String> suitInfo = suit.getSuit_info();
        // A missing suit_info map, a missing summary key or an empty summary adds nothing.
        String summary = suitInfo == null ? null : suitInfo.get("summary");
        if (summary == null || summary.length() == 0) {
            return;
        }
        TextView textView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(this.superPrivilegesLayout.getContext());
        CommonUtils.setTextSize(textView, 14);
        textView.setTextColor(Color.parseColor("#1A1B20"));
        // The replace is literal and case-sensitive, so "a##b" shows as two lines, a and b.
        textView.setText(StringsKt.replace(summary, "##", "\n", false));
        this.superPrivilegesLayout.addView(textView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each summary spans the full width at its
        // own height, with a 16 dp gap above it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = CommonUtils.dpToPxWidth(16);
        textView.setLayoutParams(params);
    }

    /**
     * Shows the super-VIP panel (true) or the VIP panel, and chooses that panel's first suit
     * unless one of it is chosen already.
     */
    public final void showTab(boolean superVip) {
        this.normalVipLayout.setVisibility(superVip ? View.GONE : View.VISIBLE);
        this.superVipLayout.setVisibility(superVip ? View.VISIBLE : View.GONE);
        this.normalTab.setSelected(!superVip);
        this.superTab.setSelected(superVip);
        // The chosen tab gets #95582E text and the other tab #757883.
        this.normalTab.setTextColor(superVip ? Color.parseColor("#757883") : Color.parseColor("#95582E"));
        this.superTab.setTextColor(superVip ? Color.parseColor("#95582E") : Color.parseColor("#757883"));
        // A first suit is chosen only when the panel actually changes and the new panel has suits.
        // Tapping the current tab, or a tab whose panel is empty, leaves productSuit and
        // isSuperVip unchanged.
        if (superVip != this.isSuperVip && !(superVip ? this.superSuits : this.normalSuits).isEmpty()) {
            this.selectSuit(superVip, 0);
        }
    }

    /**
     * Chooses the suit at index among the super (true) or the normal suits; its card alone shows
     * selected.
     */
    public final void selectSuit(boolean superVip, int index) {
        // index must be valid for the chosen list, or get throws IndexOutOfBoundsException.
        this.productSuit = (superVip ? this.superSuits : this.normalSuits).get(index);
        this.isSuperVip = superVip;
        // Cards in both lists are updated, so choosing a super suit clears the normal highlight
        // and the other way round. Example: selectSuit(true, 1) leaves only super card 1 selected.
        for (int i = 0; i < this.normalSuitViews.size(); i++) {
            this.normalSuitViews.get(i).root.setSelected(!superVip && i == index);
        }
        for (int i = 0; i < this.superSuitViews.size(); i++) {
            this.superSuitViews.get(i).root.setSelected(superVip && i == index);
        }
    }

    public final void selectSuperSuit(int index) {
        this.selectSuit(true, index);
    }

    /**
     * One privilege of a row of three: the icon above its name.
     */
    public final Function1<_LinearLayout, Unit> createPrivilegeItem(final String name, final int iconRes) {
        // Returns a builder rather than a view; nothing is created until it is invoked on a row.
        return new Function1<_LinearLayout, Unit>() {
            @Override
            public Unit invoke(_LinearLayout row) {
                _LinearLayout item = (_LinearLayout) ViewHelper.invokeWithContext(row, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
                item.setGravity(Gravity.CENTER);
                ImageView icon = (ImageView) ViewHelper.invokeWithContext(item, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
                icon.setImageResource(iconRes);
                item.addView(icon);
                // The icon is a 36 dp square.
                ViewHelper.applyLayoutSize(CommonUtils.dpToPxWidth(36), CommonUtils.dpToPxWidth(36), icon);
                TextView text = (TextView) ViewHelper.invokeWithContext(item, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                CommonUtils.setTextSize(text, 12);
                text.setTextColor(Color.parseColor("#1A1B20"));
                text.setGravity(Gravity.CENTER);
                text.setText(name);
                item.addView(text);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
                textParams.topMargin = CommonUtils.dpToPxWidth(8);
                text.setLayoutParams(textParams);
                row.addView(item);
                // Width 0 with weight 1 shares the row evenly, so three items each take a third.
                item.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
                return Unit.INSTANCE;
            }
        };
    }

    public final void updatePayModeViews() {
        // Radio i belongs to payModes entry i, and the loop stops at the shorter list. Only the
        // mode whose pay type equals payType shows checked, and none does if payType matches no
        // mode.
        for (int i = 0; i < this.payModes.size() && i < this.payModeViews.size(); i++) {
            this.payModeViews.get(i).setImageResource(this.payModes.get(i).getPayType() == this.payType ? R.drawable.ic_pay_radio_checked : R.drawable.ic_pay_radio_unchecked);
        }
    }

    @Override
    public Function1<_LinearLayout, Unit> buildPayContent() {
        return new Function1<_LinearLayout, Unit>() {
            @Override
            public Unit invoke(_LinearLayout content) {
                // Adds the top bar first, then a scroll view holding, top to bottom, the tabs,
                // both suit panels, the pay modes and the footer.
                final CommonPayAct act = CommonPayAct.this;
                content.setBackgroundColor(Color.parseColor("#F5F5F7"));
                QMUITopBar topBar = new QMUITopBar(AnkoInternals.INSTANCE.wrapContextIfNeeded(content.getContext(), R.style.ContentTheme));
                topBar.setTitle(R.string.pay_page_title);
                topBar.setGravity(Gravity.CENTER);
                ImageView backView = new ImageView(topBar.getContext());
                backView.setImageResource(R.drawable.ic_back_arrow);
                // The back arrow goes through onBackPressed, so it triggers the one-time offer
                // just like the system back.
                ViewUtils.onClick(backView, 0L, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View it) {
                        act.onBackPressed();
                        return Unit.INSTANCE;
                    }
                }, 1);
                RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(-2, -2);
                backParams.addRule(RelativeLayout.CENTER_VERTICAL);
                backParams.leftMargin = CommonUtils.dpToPx(16);
                topBar.addLeftView(backView, View.generateViewId(), backParams);
                content.addView(topBar);
                topBar.setLayoutParams(new LinearLayout.LayoutParams(-1, ViewUtils.dip(content.getContext(), 60)));

                _ScrollView scroll = (_ScrollView) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getSCROLL_VIEW());
                _LinearLayout body = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(scroll.getContext());

                // 会员类型
                _LinearLayout tabs = (_LinearLayout) ViewHelper.invokeWithContext(body, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
                tabs.setBackgroundColor(Color.WHITE);
                // The tabs are set here, before the product loads, because showProduct and showTab
                // use them.
                act.normalTab = act.addTab(tabs, R.string.pay_tab_vip, false);
                act.superTab = act.addTab(tabs, R.string.pay_tab_super_vip, true);
                body.addView(tabs);
                tabs.setLayoutParams(new LinearLayout.LayoutParams(-1, CommonUtils.dpToPxWidth(44)));

                // 套餐
                _FrameLayout panels = (_FrameLayout) ViewHelper.invokeWithContext(body, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getFRAME_LAYOUT());
                new PayPanelBuilder(act).invoke(panels);
                new SuitPanelLayout(act).invoke(panels);
                // The super panel starts hidden; showProduct later decides which panel shows.
                act.superVipLayout.setVisibility(View.GONE);
                body.addView(panels);
                panels.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

                // 支付方式
                _LinearLayout modes = (_LinearLayout) ViewHelper.invokeWithContext(body, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
                modes.setBackgroundColor(Color.WHITE);
                modes.setPadding(CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(8), CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(8));
                TextView modeTitle = (TextView) ViewHelper.invokeWithContext(modes, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                CommonUtils.setTextSize(modeTitle, 15);
                modeTitle.setTextColor(Color.parseColor("#1A1B20"));
                modeTitle.setText(R.string.pay_mode_title);
                modes.addView(modeTitle);
                // Adds one row per mode in payModes order. The following updatePayModeViews call
                // then marks the current payType.
                for (final PayMode mode : act.payModes) {
                    act.addPayModeRow(modes, mode);
                }
                act.updatePayModeViews();
                body.addView(modes);
                LinearLayout.LayoutParams modesParams = new LinearLayout.LayoutParams(-1, -2);
                modesParams.topMargin = CommonUtils.dpToPxWidth(10);
                modes.setLayoutParams(modesParams);

                new PayFooterBuilder(act).invoke(body);

                scroll.addView(body);
                // The body wraps its height inside the scroll view, so it scrolls when it is
                // taller than the screen.
                body.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                content.addView(scroll);
                scroll.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                return Unit.INSTANCE;
            }
        };
    }

    public final TextView addTab(_LinearLayout tabs, int titleRes, final boolean superVip) {
        TextView tab = (TextView) ViewHelper.invokeWithContext(tabs, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        tab.setGravity(Gravity.CENTER);
        CommonUtils.setTextSize(tab, 15);
        tab.setText(titleRes);
        ViewUtils.onClick(tab, 0L, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                CommonPayAct.this.showTab(superVip);
                return Unit.INSTANCE;
            }
        }, 1);
        tabs.addView(tab);
        // Width 0 with weight 1 lets the two tabs share the strip equally.
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0F));
        return tab;
    }

    public final void addPayModeRow(_LinearLayout modes, final PayMode mode) {
        _LinearLayout row = (_LinearLayout) ViewHelper.invokeWithContext(modes, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = (ImageView) ViewHelper.invokeWithContext(row, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        // Any mode other than ALIPAY gets the WeChat icon and name.
        icon.setImageResource(mode == PayMode.ALIPAY ? R.drawable.ic_pay_alipay : R.drawable.ic_pay_wechat);
        row.addView(icon);
        ViewHelper.applyLayoutSize(CommonUtils.dpToPxWidth(24), CommonUtils.dpToPxWidth(24), icon);
        TextView name = (TextView) ViewHelper.invokeWithContext(row, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        CommonUtils.setTextSize(name, 14);
        name.setTextColor(Color.parseColor("#1A1B20"));
        name.setText(MessageUtil.getString(this, mode == PayMode.ALIPAY ? R.string.pay_option_alipay : R.string.pay_option_wechat));
        row.addView(name);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        nameParams.leftMargin = CommonUtils.dpToPxWidth(10);
        name.setLayoutParams(nameParams);
        ImageView radio = (ImageView) ViewHelper.invokeWithContext(row, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        row.addView(radio);
        ViewHelper.applyLayoutSize(CommonUtils.dpToPxWidth(20), CommonUtils.dpToPxWidth(20), radio);
        // Radios are appended in call order, which ties each one to its payModes entry by
        // position.
        this.payModeViews.add(radio);
        ViewUtils.onClick(row, 0L, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // A tap anywhere on the row sets payType, then redraws every radio.
                CommonPayAct.this.setPayType(mode.getPayType());
                CommonPayAct.this.updatePayModeViews();
                return Unit.INSTANCE;
            }
        }, 1);
        modes.addView(row);
        row.setLayoutParams(new LinearLayout.LayoutParams(-1, CommonUtils.dpToPxWidth(48)));
    }

    /**
     * The first back offers the time-limited product; closing that offer (or failing to load it)
     * finishes the page.
     */
    @Override
    public void onBackPressed() {
        // Once the offer has been tried, back behaves as normal.
        if (this.offerShown) {
            super.onBackPressed();
            return;
        }
        // Set before the request, so a second back press during loading leaves the page instead of
        // asking again.
        this.offerShown = true;
        Task task = CommonUtils.getPayApi().getProduct("54");
        // On success, ProductClickHandler handles the loaded product with this page wrapped as a
        // PayDialogHost.
        CommonUtils.onSuccess(task, new ProductClickHandler(new PayDialogHost(this)));
        CommonUtils.onError(task, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable it) {
                // A failed load calls finish directly and does not go through super.onBackPressed.
                CommonPayAct.this.finish();
                return Unit.INSTANCE;
            }
        });
        task.start(this);
    }
}
