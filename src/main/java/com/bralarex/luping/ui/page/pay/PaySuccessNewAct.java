/*
 * Builds a dark-background payment-success screen in code and keeps RecordService bound while the
 * screen is visible. The root gets a solid background colour and a RelativeLayout split into three
 * regions: a top bar with a back icon, a fixed-size back-home button pinned to the bottom, and a
 * ScrollView filling the space between them. All scrollable content goes into one vertical
 * LinearLayout inside the ScrollView, in this order: a tips block, a decorated title row, a notice
 * paragraph, a QR image and two captions. onStart binds and onStop unbinds through
 * serviceConnection, whose callbacks set recordService and bound.
 */
package com.bralarex.luping.ui.page.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ViewHelper;
import app.view.ViewUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.AnkoScrActivity;
import com.bralarex.luping.record.RecordService;
import com.qmuiteam.qmui.widget.QMUITopBar;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko._ScrollView;

import app.ui.layout.MessageUtil;
import app.util.CommonUtils;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;

public final class PaySuccessNewAct extends AnkoScrActivity {
    /**
     * Set from serviceConnection. It stays null before the first connection, and also when the
     * returned binder is not a RecordService.LocalBinder.
     */
    public RecordService recordService;
    /**
     * Set to true on connect and set to false only in onServiceDisconnected, which is the
     * platform's callback for a lost connection. Unbinding in onStop does not reset it.
     */
    public boolean bound;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Any other binder type makes this null, so recordService can be null even though
            // bound becomes true.
            RecordService.LocalBinder localBinder = (RecordService.LocalBinder)(binder instanceof RecordService.LocalBinder ? binder : null);
            PaySuccessNewAct.this.recordService = localBinder != null ? localBinder.getService() : null;
            PaySuccessNewAct.this.bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PaySuccessNewAct.this.bound = false;
        }
    };

    @Override
    public Function1<_FrameLayout, Unit> createLayout() {
        // A Lambda with arity 1, so the builder can be returned as the Function1 that createLayout
        // declares.
        final class LayoutBuilder extends Lambda implements Function1 {
            @Override
            public Object invoke(Object receiver) {
                _FrameLayout root = (_FrameLayout) receiver;
                // The same colour code is reused below for the tip title and subtitle text.
                root.setBackgroundColor(Color.parseColor("#262830"));
                // Views in this builder are created through ViewHelper.invokeWithContext, which is
                // passed the parent and an Anko factory, instead of calling the factory directly
                // with a context.
                View contentView = (View) ViewHelper.invokeWithContext(root, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT());
                _RelativeLayout contentLayout = (_RelativeLayout) contentView;
                Context context = contentLayout.getContext();
                // Wrap the context with the top bar theme unless it already carries that theme.
                Context themedContext = !(context instanceof AnkoInternals.AnkoContextThemeWrapper) || ((AnkoInternals.AnkoContextThemeWrapper) context).theme != R.style.ContentTheme
                        ? new AnkoInternals.AnkoContextThemeWrapper(context, R.style.ContentTheme) : context;
                QMUITopBar qmuiTopBar = new QMUITopBar(themedContext);
                // The bar needs an id because the scroll area's below rule refers to it by id.
                qmuiTopBar.setId(View.generateViewId());
                qmuiTopBar.setTitle(R.string.pay_success_title);
                qmuiTopBar.setGravity(Gravity.CENTER);
                ImageView leftIconView = new ImageView(qmuiTopBar.getContext());
                leftIconView.setImageResource(R.drawable.ic_back_arrow);
                // FinishOnClick serves both the back icon (0) and the back-home button (1), and
                // each instance is given this activity.
                ViewUtils.onClick(leftIconView, 0L, new FinishOnClick(0, PaySuccessNewAct.this), 1);
                int imgId = View.generateViewId();
                // The icon's params come from ViewHelper with -2, -2 and the CENTER_VERTICAL rule.
                // The left margin is added afterwards on the next line.
                RelativeLayout.LayoutParams params = ViewHelper.createRelativeParams(-2, -2, RelativeLayout.CENTER_VERTICAL);
                params.leftMargin = CommonUtils.dpToPx(16);
                qmuiTopBar.addLeftView(leftIconView, imgId, params);
                contentLayout.addView(qmuiTopBar);
                int topBarHeight = ViewUtils.dip(contentLayout.getContext(), 60);
                // Full width and 60 dp tall. These params replace the ones that addView assigned.
                qmuiTopBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, topBarHeight));

                View buttonView = (View) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getBUTTON());
                Button backHomeButton = (Button) buttonView;
                // The id lets the scroll area's above rule anchor to this button.
                backHomeButton.setId(View.generateViewId());
                backHomeButton.setTextColor(CommonUtils.withAlpha(MessageUtil.getColor(PaySuccessNewAct.this, R.color.pay_success_text), 0.8F));
                backHomeButton.setBackgroundResource(R.drawable.bg_back_home_btn);
                backHomeButton.setGravity(Gravity.CENTER);
                // The label is a literal string, not a string resource.
                backHomeButton.setText("返回首页");
                backHomeButton.setTypeface(null, Typeface.BOLD);
                ViewUtils.onClick(backHomeButton, 0L, new FinishOnClick(1, PaySuccessNewAct.this), 1);
                contentLayout.addView(buttonView);
                // Both sides use the width-based dp helper, which gives a fixed 170 by 44 box
                // rather than a full-width button.
                int buttonWidth = CommonUtils.dpToPxWidth(170);
                int buttonHeight = CommonUtils.dpToPxWidth(44);
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
                buttonParams.bottomMargin = ViewUtils.dip(contentLayout.getContext(), 30);
                // The fixed-size
                // button stays at the bottom centre, outside the scroll area.
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                backHomeButton.setLayoutParams(buttonParams);

                // The ScrollView is created here but is added to contentLayout only after all of
                // its content has been built.
                View scrollView = (View) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getSCROLL_VIEW());
                ViewGroup scrollGroup = (_ScrollView) scrollView;
                // A ScrollView may have only one direct child, so every scrollable item is added
                // to this single vertical list.
                View contentListView = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(scrollGroup.getContext());
                _LinearLayout contentList = (_LinearLayout) contentListView;
                // Centres each child of the list across its width.
                contentList.setGravity(Gravity.CENTER_HORIZONTAL);

                View tipsView = (View) ViewHelper.invokeWithContext(contentList, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
                _LinearLayout vipSuccessTips = (_LinearLayout) tipsView;
                // Keeps the two tip lines centred inside the fixed-height block.
                vipSuccessTips.setGravity(Gravity.CENTER);
                vipSuccessTips.setBackgroundResource(R.drawable.bg_vip_success_tips);
                View vipTitleView = (View) ViewHelper.invokeWithContext(vipSuccessTips, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView vipTitle = (TextView) vipTitleView;
                vipTitle.setGravity(Gravity.CENTER);
                CommonUtils.setTextSize(vipTitle, 14);
                vipTitle.setTextColor(Color.parseColor("#262830"));
                vipTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                vipTitle.setText("您已成为星河尊贵的VIP会员");
                vipSuccessTips.addView(vipTitleView);
                LinearLayout.LayoutParams vipTitleParams = new LinearLayout.LayoutParams(-2, -2);
                // A 10 dp gap separates the title from the subtitle.
                vipTitleParams.bottomMargin = ViewHelper.dip(vipSuccessTips, "context", 10);
                vipTitle.setLayoutParams(vipTitleParams);

                View vipSubTitleView = (View) ViewHelper.invokeWithContext(vipSuccessTips, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView vipSubTitle = (TextView) vipSubTitleView;
                vipSubTitle.setGravity(Gravity.CENTER);
                CommonUtils.setTextSize(vipSubTitle, 12);
                vipSubTitle.setTextColor(Color.parseColor("#262830"));
                vipSubTitle.setText("专属一对一服务已开启");
                vipSuccessTips.addView(vipSubTitleView);
                // The subtitle is sized -2, -2 (WRAP_CONTENT) through ViewHelper.applyLayoutSize.
                ViewHelper.applyLayoutSize(-2, -2, (TextView) vipSubTitleView);
                contentList.addView(tipsView);
                // The tips block spans the list's width at a fixed height of 90 from the
                // width-based helper, and sits 10 dp below the top of the list.
                int tipsHeight = CommonUtils.dpToPxWidth(90);
                LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(-1, tipsHeight);
                tipsParams.topMargin = ViewHelper.dip(contentList, "context", 10);
                vipSuccessTips.setLayoutParams(tipsParams);

                // A plain LinearLayout keeps Android's default horizontal orientation. The left
                // decoration, title and right decoration therefore sit in one row, centred by the
                // gravity below.
                View itemExtView = (View) ViewHelper.invokeWithContext(contentList, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
                _LinearLayout itemExt = (_LinearLayout) itemExtView;
                itemExt.setGravity(Gravity.CENTER);
                View leftIconDecor = (View) ViewHelper.invokeWithContext(itemExt, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
                ((ImageView) leftIconDecor).setImageResource(R.drawable.ic_title_decor_left);
                itemExt.addView(leftIconDecor);
                ViewHelper.applyLayoutSize(-2, -2, (ImageView) leftIconDecor);
                View itemTitleView = (View) ViewHelper.invokeWithContext(itemExt, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView itemTitle = (TextView) itemTitleView;
                itemTitle.setGravity(Gravity.CENTER);
                CommonUtils.setTextSize(itemTitle, 16);
                itemTitle.setTextColor(Color.parseColor("#D7AE82"));
                itemTitle.setText("感谢您对星河助手的支持");
                itemExt.addView(itemTitleView);
                LinearLayout.LayoutParams itemTitleParams = new LinearLayout.LayoutParams(-2, -2);
                // A 10 dp margin on each side keeps the title off both decorations.
                CustomLayoutPropertiesKt.setHorizontalMargin(itemTitleParams, ViewUtils.dip(itemExt.getContext(), 10));
                itemTitle.setLayoutParams(itemTitleParams);
                View rightIconDecor = (View) ViewHelper.invokeWithContext(itemExt, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
                ((ImageView) rightIconDecor).setImageResource(R.drawable.ic_title_decor_right);
                itemExt.addView(rightIconDecor);
                ViewHelper.applyLayoutSize(-2, -2, (ImageView) rightIconDecor);
                contentList.addView(itemExtView);
                LinearLayout.LayoutParams itemExtParams = new LinearLayout.LayoutParams(-1, -2);
                // The row sits 30 dp below the tips block.
                itemExtParams.topMargin = ViewHelper.dip(contentList, "context", 30);
                itemExt.setLayoutParams(itemExtParams);

                View noticeView = (View) ViewHelper.invokeWithContext(contentList, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView noticeText = (TextView) noticeView;
                // The notice reads as a left-aligned paragraph between
                // centred lines.
                noticeText.setGravity(Gravity.LEFT);
                CommonUtils.setTextSize(noticeText, 13);
                noticeText.setTextColor(Color.parseColor("#D7AE82"));
                // Caps the notice at 100 lines. Its height wraps the content, and the ScrollView
                // scrolls whatever does not fit on screen.
                noticeText.setMaxLines(100);
                // The line height is multiplied by 1.3 and then 1 px is added. For example, a 20
                // px line becomes 20 × 1.3 + 1 = 27 px.
                noticeText.setLineSpacing(1.0F, 1.3F);
                // Paragraphs are separated by newlines, and each one is indented with two tab
                // characters.
                noticeText.setText("温馨小提示：\n\n\t\t星河助手会员权益支持Win、Mac、安卓、iOS四端通用，使用时请用本订单相同的注册账号登录即可。\n\t\t请妥善保管您微信或支付宝付款的账单，以防止账号丢失时可以作为找回账号的凭据。 \n\t\t如遇付款成功仍未获得会员权益的情形，可以尝试重新登录本账号，如会员状态仍未刷新，可以联系客服人员帮忙解决。客服人员微信二维码：");
                contentList.addView(noticeView);
                LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(-1, -2);
                // 30 dp on both sides and above. The width stays MATCH_PARENT, so the left gravity
                // aligns the text to the inner edge of those margins.
                CustomLayoutPropertiesKt.setHorizontalMargin(noticeParams, ViewUtils.dip(contentList.getContext(), 30));
                noticeParams.topMargin = ViewUtils.dip(contentList.getContext(), 30);
                noticeText.setLayoutParams(noticeParams);

                View qrCodeView = (View) ViewHelper.invokeWithContext(contentList, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
                ImageView qrCode = (ImageView) qrCodeView;
                // FIT_XY stretches the image to the view's exact box and ignores the image's own
                // aspect ratio.
                qrCode.setScaleType(ImageView.ScaleType.FIT_XY);
                qrCode.setImageResource(R.drawable.customer_service_qr);
                contentList.addView(qrCodeView);
                // Width and height come from the same call with the same fraction, so the box is
                // always square.
                int qrCodeWidth = CommonUtils.screenWidthPx(contentList, 0.3F);
                int qrCodeHeight = CommonUtils.screenWidthPx(contentList, 0.3F);
                LinearLayout.LayoutParams qrCodeParams = new LinearLayout.LayoutParams(qrCodeWidth, qrCodeHeight);
                qrCodeParams.topMargin = ViewHelper.dip(contentList, "context", 30);
                // This 10 dp gap under the image adds to the caption's own 10 dp top margin, since
                // LinearLayout margins do not collapse. The result is 20 dp between the image and
                // the caption.
                qrCodeParams.bottomMargin = ViewHelper.dip(contentList, "context", 10);
                qrCode.setLayoutParams(qrCodeParams);

                View qrTitleView = (View) ViewHelper.invokeWithContext(contentList, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView qrTitle = (TextView) qrTitleView;
                qrTitle.setGravity(Gravity.CENTER);
                CommonUtils.setTextSize(qrTitle, 13);
                qrTitle.setTextColor(Color.parseColor("#D7AE82"));
                qrTitle.setText("VIP专属客服微信二维码");
                contentList.addView(qrTitleView);
                LinearLayout.LayoutParams qrTitleParams = new LinearLayout.LayoutParams(-1, -2);
                // Width is MATCH_PARENT, so the CENTER gravity is what centres the caption text.
                CustomLayoutPropertiesKt.setVerticalMargin(qrTitleParams, ViewUtils.dip(contentList.getContext(), 10));
                qrTitle.setLayoutParams(qrTitleParams);

                View qrHintView = (View) ViewHelper.invokeWithContext(contentList, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView qrHint = (TextView) qrHintView;
                qrHint.setGravity(Gravity.CENTER);
                CommonUtils.setTextSize(qrHint, 13);
                qrHint.setTextColor(Color.parseColor("#D7AE82"));
                qrHint.setText("截屏后微信扫一扫从相册进行添加");
                contentList.addView(qrHintView);
                LinearLayout.LayoutParams qrHintParams = new LinearLayout.LayoutParams(-1, -2);
                // The 30 dp bottom margin on the last item leaves space at the end of the scroll.
                qrHintParams.bottomMargin = ViewHelper.dip(contentList, "context", 30);
                qrHint.setLayoutParams(qrHintParams);

                scrollGroup.addView(contentListView);
                // Set after addView, so these params replace the ones the ScrollView assigned to
                // the list.
                contentList.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                contentLayout.addView(scrollView);
                // The scroll area fills the space between the top bar and the back button.
                RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -1);
                // Both rules rely on the ids generated earlier in invoke for the top bar and the
                // button.
                ViewUtils.below(scrollParams, qmuiTopBar);
                ViewUtils.above(scrollParams, backHomeButton);
                scrollView.setLayoutParams(scrollParams);

                root.addView(contentView);
                // These full-size params are set after addView and replace the defaults the root
                // assigned.
                contentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                return Unit.INSTANCE;
            }

            public LayoutBuilder() {
                super(1);
            }
        }
        // Returned without running. The views are built only when the builder is invoked with the
        // root _FrameLayout.
        return new LayoutBuilder();
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(this, RecordService.class);
        // Binds on every start and creates RecordService if it is not already running. onStop
        // undoes this with the same connection.
        this.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinds the connection made in onStart. bound keeps its value, since only the connection
        // callbacks change it.
        this.unbindService(this.serviceConnection);
    }
}
