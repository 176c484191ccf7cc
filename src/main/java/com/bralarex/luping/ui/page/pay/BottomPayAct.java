/*
 * Shows a bottom-sheet payment screen that slides in, asks for portrait orientation on every API
 * level except 26, and starts an asynchronous product lookup for the inherited productType.
 * buildPayContent returns an Anko builder function. When invoked, the function fills a wrapper
 * with a transparent click mask above a panel that holds a product header, payment-option icons
 * and a footer. The builder stores the header icon, title and subtitle views in public fields, so
 * code outside it, such as the product callback that receives this activity, can reach them. Back
 * press opens a DoneDialog instead of closing, and finish plays a slide-out animation.
 */
package com.bralarex.luping.ui.page.pay;

import com.bralarex.luping.R;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.contract.PayApi;
import app.dialog.DoneDialog;
import app.pay.suit.EmptyAction;
import app.pay.suit.DialogConfirmAction;
import app.pay.suit.HeaderClickAction;
import app.pay.suit.MaskClickAction;
import app.pay.suit.PayFooterBuilder;
import app.pay.suit.PayOption;
import app.pay.suit.ProductInfoCallback;
import app.pay.suit.ProductInfoFailure;
import app.task.Task;
import app.task.TaskListener;
import app.ui.ViewHelper;
import app.util.CommonUtils;
import app.view.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoException;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

/**
 * 底部支付弹窗页面
 */
public final class BottomPayAct extends BasePayAct {

    /**
     * These stay null until the content builder's invoke runs, and each further invoke replaces
     * them with newly built views.
     */
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public Button payButton;

    /**
     * Builds the same dialog as onBackPressed: the confirm action is bound to the given activity
     * and the other choice does nothing.
     */
    public static final void showLeaveDialog(BottomPayAct act) {
        new DoneDialog(act, new DialogConfirmAction(act), EmptyAction.INSTANCE).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The enter animation is requested before super.onCreate; 0 gives the screen underneath no
        // exit animation.
        overridePendingTransition(R.anim.pay_slide_in, 0);
        super.onCreate(savedInstanceState);
        // Portrait is requested on every version except Android 8.0 (API 26), which keeps whatever
        // orientation the manifest or system gives.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        PayApi payApi = CommonUtils.getPayApi();
        String type = productType;
        // productType is inherited; if it is null a NullPointerException is thrown before any
        // request is built.
        if (type == null) {
            Intrinsics.throwNpe();
        }
        Task task = payApi.getProduct(type);
        // Both handlers are attached before start: success goes to ProductInfoCallback, which
        // holds this activity, and errors go to the shared ProductInfoFailure instance.
        CommonUtils.onSuccess(task, new ProductInfoCallback(this));
        CommonUtils.onError(task, ProductInfoFailure.INSTANCE);
        task.start((TaskListener) null);
    }

    @Override
    public Function1<_LinearLayout, Unit> buildPayContent(){
        final class PayContentBuilder extends Lambda<Unit> implements Function1<_LinearLayout, Unit> {
            PayContentBuilder() {
                // The 1 passed to Lambda is the function's arity, matching the single
                // _LinearLayout parameter.
                super(1);
            }

            @Override
            public Unit invoke(_LinearLayout wrapper) {
                // The vertical outer layout stacks the mask on top of the panel; this stacking is
                // what pins the panel to the bottom.
                View outer = (View) ViewHelper.invokeWithContext(wrapper, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
                _LinearLayout outerLayout = (_LinearLayout) outer;

                // 上方透明遮罩区域
                View maskArea = (View) ViewHelper.invokeWithContext(outerLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW());
                // A tap on the empty area above the panel runs MaskClickAction with this activity;
                // 0L and 1 are passed to ViewUtils.onClick unchanged.
                ViewUtils.onClick(maskArea, 0L, new MaskClickAction(BottomPayAct.this), 1);
                maskArea.setBackgroundResource(android.R.color.transparent);
                outerLayout.addView(maskArea);
                // Width -1 fills the parent, and height 0 with weight 1 gives the mask all
                // vertical space the wrap-content panel leaves, pushing the panel down.
                maskArea.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));

                // 底部内容面板
                View panel = (View) ViewHelper.invokeWithContext(outerLayout, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
                _LinearLayout panelLayout = (_LinearLayout) panel;
                ViewUtils.setBackgroundResource(panelLayout, R.color.pay_panel_bg);

                // 顶部商品信息
                View header = (View) ViewHelper.invokeWithContext(panelLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT());
                _RelativeLayout headerLayout = (_RelativeLayout) header;
                headerLayout.setId(View.generateViewId());

                View iconView = (View) ViewHelper.invokeWithContext(headerLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
                ImageView iconImage = (ImageView) iconView;
                // A generated id is required because the text column is positioned RIGHT_OF this
                // icon; without an id the check below throws AnkoException.
                iconImage.setId(View.generateViewId());
                iconImage.setImageResource(R.mipmap.ic_launcher);
                headerLayout.addView(iconView);
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPxWidth(32), CommonUtils.dpToPxWidth(32));
                // 24dp above and below a 32dp icon gives the header at least 80dp of height from
                // the icon alone.
                CustomLayoutPropertiesKt.setVerticalMargin(iconParams, CommonUtils.dpToPxWidth(24));
                iconParams.leftMargin = CommonUtils.dpToPxWidth(24);
                iconParams.rightMargin = CommonUtils.dpToPxWidth(8);
                iconView.setLayoutParams(iconParams);
                BottomPayAct.this.icon = (ImageView) iconView;

                View textColumn = (View) ViewHelper.invokeWithContext(headerLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
                _LinearLayout textLayout = (_LinearLayout) textColumn;

                View titleView = (View) ViewHelper.invokeWithContext(textLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView title = (TextView) titleView;
                ViewUtils.setTextColor(title, CommonUtils.withAlpha(Color.WHITE, 0.8F));
                CommonUtils.setTextSize(title, 16);
                // Title and subtitle stay on one line and are cut with an ellipsis at the end
                // instead of wrapping.
                title.setSingleLine(true);
                title.setEllipsize(TextUtils.TruncateAt.END);
                textLayout.addView(titleView);
                BottomPayAct.this.titleText = (TextView) titleView;

                View subtitleView = (View) ViewHelper.invokeWithContext(textLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView subtitle = (TextView) subtitleView;
                ViewUtils.setTextColor(subtitle, CommonUtils.withAlpha(Color.WHITE, 0.8F));
                CommonUtils.setTextSize(subtitle, 16);
                subtitle.setSingleLine(true);
                subtitle.setEllipsize(TextUtils.TruncateAt.END);
                textLayout.addView(subtitleView);
                BottomPayAct.this.subtitleText = (TextView) subtitleView;

                headerLayout.addView(textColumn);
                // -2, -2 is wrap-content in both directions, centred vertically in the header.
                RelativeLayout.LayoutParams textParams = ViewHelper.createRelativeParams(-2, -2, RelativeLayout.CENTER_VERTICAL);
                View anchor = BottomPayAct.this.icon;
                // The anchor is read back from the field assigned above, so within this invoke it
                // is non-null; a null would throw a NullPointerException.
                if (anchor == null) {
                    Intrinsics.throwNpe();
                }
                int anchorId = anchor.getId();
                if (anchorId == View.NO_ID) {
                    throw new AnkoException("Id is not set for " + anchor);
                }
                // Places the text column to the right of the icon, after the icon's 8dp right
                // margin.
                textParams.addRule(RelativeLayout.RIGHT_OF, anchorId);
                textColumn.setLayoutParams(textParams);

                View arrowView = (View) ViewHelper.invokeWithContext(headerLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
                ((ImageView) arrowView).setImageResource(R.drawable.ic_pay_header_arrow);
                headerLayout.addView(arrowView);
                RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
                        CommonUtils.dpToPxWidth(14), CommonUtils.dpToPxWidth(14));
                // The whole header row is clickable, and HeaderClickAction receives both the
                // header layout and the activity.
                ViewUtils.onClick(headerLayout, 0L, new HeaderClickAction(headerLayout, BottomPayAct.this), 1);
                // The arrow is pinned to the header's right edge, 24dp in, and centred vertically.
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
                arrowParams.rightMargin = CommonUtils.dpToPxWidth(24);
                arrowView.setLayoutParams(arrowParams);

                panelLayout.addView(header);
                header.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));

                // 分隔线
                View divider = (View) ViewHelper.invokeWithContext(panelLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW());
                ViewUtils.setBackgroundResource(divider, R.color.pay_panel_divider);
                panelLayout.addView(divider);
                // The divider fills the width minus 16dp on each side and is 2 raw pixels tall,
                // not converted from dp.
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 2);
                CustomLayoutPropertiesKt.setHorizontalMargin(dividerParams, CommonUtils.dpToPxWidth(16));
                divider.setLayoutParams(dividerParams);

                View optsTitleView = (View) ViewHelper.invokeWithContext(panelLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView optsTitle = (TextView) optsTitleView;
                ViewUtils.setTextColor(optsTitle, CommonUtils.withAlpha(Color.WHITE, 0.8F));
                CommonUtils.setTextSize(optsTitle, 16);
                optsTitle.setText(R.string.pay_options_title);
                panelLayout.addView(optsTitleView);
                LinearLayout.LayoutParams optsTitleParams = new LinearLayout.LayoutParams(-2, -2);
                optsTitleParams.leftMargin = CommonUtils.dpToPxWidth(24);
                // This top margin is 23 raw pixels, while the other margins pass through
                // dpToPxWidth.
                optsTitleParams.topMargin = 23;
                optsTitleView.setLayoutParams(optsTitleParams);

                // 每个选项一个图标加文字
                View optsRow = (View) ViewHelper.invokeWithContext(panelLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
                _LinearLayout optsLayout = (_LinearLayout) optsRow;
                // One column is built for each PayOption constant, in declaration order, from its
                // iconRes and nameRes.
                PayOption[] opts = PayOption.values();
                int count = opts.length;
                int index = 0;
                while (index < count) {
                    PayOption option = opts[index];
                    View item = (View) ViewHelper.invokeWithContext(optsLayout, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
                    _LinearLayout itemLayout = (_LinearLayout) item;
                    itemLayout.setGravity(Gravity.CENTER);

                    int iconRes = option.iconRes;
                    View optionIcon = (View) ViewHelper.invokeWithContext(itemLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
                    ((ImageView) optionIcon).setImageResource(iconRes);
                    itemLayout.addView(optionIcon);
                    // Each option icon is fixed at 40dp square; the name sits 8dp below it in
                    // 10-size text.
                    ViewHelper.applyLayoutSize(CommonUtils.dpToPxWidth(40), CommonUtils.dpToPxWidth(40), (ImageView) optionIcon);

                    int nameRes = option.nameRes;
                    View optionName = (View) ViewHelper.invokeWithContext(itemLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                    TextView name = (TextView) optionName;
                    ViewUtils.setTextColor(name, CommonUtils.withAlpha(Color.WHITE, 1.0F));
                    CommonUtils.setTextSize(name, 10);
                    name.setText(nameRes);
                    itemLayout.addView(optionName);
                    LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-2, -2);
                    nameParams.topMargin = CommonUtils.dpToPxWidth(8);
                    optionName.setLayoutParams(nameParams);

                    optsLayout.addView(item);
                    // Every item has match-parent width with weight 1, so the row splits evenly;
                    // for example, three options each get a third.
                    item.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0F));
                    ++index;
                }
                panelLayout.addView(optsRow);
                LinearLayout.LayoutParams optsRowParams = new LinearLayout.LayoutParams(-1, -2);
                // 26dp side margins and a 16dp gap above the option row.
                CustomLayoutPropertiesKt.setHorizontalMargin(optsRowParams, CommonUtils.dpToPxWidth(26));
                optsRowParams.topMargin = CommonUtils.dpToPxWidth(16);
                optsRow.setLayoutParams(optsRowParams);

                // The footer is appended to the panel after the option row, so it sits at the
                // bottom of the sheet.
                new PayFooterBuilder(BottomPayAct.this).invoke(panelLayout);

                outerLayout.addView(panel);
                // The panel is full width with wrap-content height, so its content decides its
                // size and the weighted mask takes the rest.
                ViewHelper.applyLayoutSize(-1, -2, (LinearLayout) panel);

                wrapper.addView(outer);
                ViewHelper.applyLayoutSize(-1, -2, (LinearLayout) outer);
                return Unit.INSTANCE;
            }
        }
        return new PayContentBuilder();
    }

    @Override
    public void onBackPressed() {
        // Back press does not finish directly; leaving goes through the dialog's confirm action
        // bound to this activity.
        DoneDialog saveDialog = new DoneDialog(
                this,
                new DialogConfirmAction(this),
                EmptyAction.INSTANCE);
        saveDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish; 0 means the screen being revealed gets no
        // enter animation.
        overridePendingTransition(0, R.anim.pay_slide_out);
    }

    @Override
    public void goPaySuccess(){
        super.goPaySuccess();
    }
}
