/*
 * Shows a timed payment dialog for one product and reports how it was closed. onCreate builds
 * every view in code with Anko factories and sizes each one as a fraction of a width equal to 80%
 * of the screen. The texts come from the first entry of the product's suit list. The two
 * pay-method rows switch the payType field and swap the radio images held in alipayPayImg and
 * wechatPayImgView. The CountDownTimer built in the constructor is started only at the end of
 * onCreate, after minuteView, secondView and millSecView exist, and redraws them every 10 ms.
 * Confirm, the close icon and timer expiry each dismiss the dialog and call dismissCallback with
 * the current payType; only confirm passes productInfo.
 */
package app.pay.suit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.view.ViewUtils;
import app.ui.layout.MessageUtil;
import app.ui.ViewHelper;
import app.util.CommonUtils;
import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.PayType;
import com.bralarex.luping.data.bo.ProductInfo;
import com.bralarex.luping.data.bo.ProductSuit;

import java.util.Date;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

/*
 * 产品下单弹出框
 */
public final class ProductPayDialog extends AppCompatDialog {

    /**
     * Every text in the dialog is read from this: the expire_in, page_limit, count_limit and
     * summary keys of the first suit's suit_info, and that suit's subtitle for the button. It is
     * handed back to dismissCallback only when the user confirms.
     */
    public final ProductInfo productInfo; // 产品信息
    /**
     * Read twice: once for the timer length in the constructor and again for endTime in onTick.
     * Both reads use the same final value, so the readout and the timer agree on the length.
     */
    public final int countdownMinutes; // 倒计时分钟
    /**
     * A null first argument tells the caller that the dialog closed without a confirm, from the
     * close icon or from timer expiry. The second argument is always the payType selected at that
     * moment.
     */
    public final Function2<ProductInfo, PayType, Unit> dismissCallback; // 弹出框关闭回调
    /**
     * Only the two row click handlers change this after construction, and each callback reads it.
     */
    public PayType payType; // 支付类型
    /**
     * Set in onCreate to the radio icon inside the ALIPAY row. Both row handlers write to it and
     * to wechatPayImgView, so each field must hold the icon of its own row.
     */
    public ImageView alipayPayImg;
    public ImageView wechatPayImgView;
    /**
     * The value taken in the constructor is overwritten in onCreate just before the timer starts.
     * The value taken there is the one onTick measures from.
     */
    public long startTime; // 开始时间
    public final CountDownTimer countDownTimer; // 倒计时器
    /**
     * Assigned in onCreate. onTick writes to all three, which is only possible because the timer
     * is started after they are assigned.
     */
    public TextView minuteView, secondView, millSecView; // 分、秒、毫秒文本显示框

    public ProductPayDialog(Context context,
                            ProductInfo productInfo,
                            int countdownMinutes,
                            Function2<? super ProductInfo, ? super PayType, Unit> dismissCallback) {
        super(context, R.style.PayDialogTheme);
        this.productInfo = productInfo;
        this.countdownMinutes = countdownMinutes;
        // The cast narrows the wildcard parameter types so the function fits the field. The dialog
        // only ever passes a ProductInfo or null, plus a PayType.
        this.dismissCallback = (Function2<ProductInfo, PayType, Unit>) dismissCallback;
        // This default must match the starting images set in onCreate. The WeChat row starts with
        // ic_pay_radio_checked and the Alipay row with ic_pay_radio_unchecked, the same pair the
        // click handlers swap.
        this.payType = PayType.WEICHAT; // 默认微信
        this.startTime = new Date().getTime();
        // For example, 3 minutes gives 3 * 60 = 180 as an int, then 180 * 1000L = 180,000 ms as a
        // long.
        long timerMilliseconds = countdownMinutes * 60 * 1000L; // 转换成毫秒
        // At a 10 ms interval the readout can change about a hundred times a second, which matches
        // the hundredths shown in millSecView.
        long countDownInterval = 10; // 10毫秒显示一次
        this.countDownTimer = new CountDownTimer(timerMilliseconds, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick ignores millisUntilFinished and works out the time left from startTime
                // and the wall clock. startTime is taken again when onCreate starts the timer, so
                // the display and the timer end together.
                long endTime = startTime + (countdownMinutes * 60 * 1000);
                long leftTime = endTime - (new Date().getTime()); // 剩余倒计时
                // Worked case: with 125,437 ms left, 125437 / 60000.0 is about 2.09, giving 2
                // minutes. The remainder 5,437 gives 5 seconds, and the remaining 437 ms gives 43
                // hundredths, so the readout shows 02 05 43.
                int remainingMinute = (int)(leftTime / (60 * 1000.0f));
                leftTime = leftTime % (60 * 1000);
                int remainingSecond = (int)(leftTime / 1000.0f);
                leftTime = leftTime % 1000;
                // Dividing the leftover milliseconds by 10 turns them into hundredths, 0 to 99, so
                // the third field always fits in two digits.
                int remainingMilliseconds = (int)(leftTime / 10);
                // A value under 10 gets a leading zero ("2" becomes "02"); any other value is
                // shown as is.
                minuteView.setText((remainingMinute < 10 ? "0"+remainingMinute : String.valueOf(remainingMinute)));
                secondView.setText((remainingSecond < 10 ? "0"+remainingSecond: String.valueOf(remainingSecond)));
                millSecView.setText((remainingMilliseconds < 10 ? "0"+remainingMilliseconds : String.valueOf(remainingMilliseconds)));
            }
            @Override
            public void onFinish() {
                // Expiry does not cancel the timer because it has already finished. The dismiss
                // runs before the callback, the same order the click handlers use.
                dismiss();
                dismissCallback.invoke(null, payType); // 未支付处理
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // For example, a 1080 px wide screen gives dialogWidth 864. Every position below scales
        // from this value or from dialogHeight.
        float dialogWidth = MessageUtil.getScreenWidth(context) * 0.8F;
        // The height is a fixed multiple of the width: 864 * 0.74006116 is about 639.4.
        float dialogHeight = 0.74006116F * dialogWidth;

        // 主内容
        _LinearLayout rootLayout = (_LinearLayout) C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(context);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ViewUtils.setBackgroundResource(rootLayout, R.drawable.bg_pay_dialog);

        // 内容
        _RelativeLayout contentLayout = (_RelativeLayout) ViewHelper.invokeWithContext(rootLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT());

        // 背景图 start
        ImageView bgImage = (ImageView) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY); // 拉伸图片
        bgImage.setImageResource(R.drawable.pay_dialog_art);
        contentLayout.addView(bgImage);
        // Match-parent in both directions stretches the art to the panel size that is set at the
        // end of the panel's construction.
        bgImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // 背景图 end

        // 有效期 start
        ProductSuit defaultProductSuit = CollectionsKt.firstOrNull(productInfo.getProduct_suits());
        String expire_in = null;
        Map<String, String> expireSuitInfo;
        if (defaultProductSuit != null && (expireSuitInfo = defaultProductSuit.getSuit_info()) != null) {
            expire_in = expireSuitInfo.get("expire_in");
        }
        TextView expireInText = (TextView) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        ViewUtils.setTextColor(expireInText, Color.WHITE);
        CommonUtils.setTextSize(expireInText, 30);
        // 字体加粗处理
        TextPaint textPaint = expireInText.getPaint();
        textPaint.setFakeBoldText(true);

        expireInText.setGravity(Gravity.CENTER);
        expireInText.setText(expire_in);
        contentLayout.addView(expireInText);
        expireInText.setLayoutParams(ViewHelper.createRelativeParams(-2, -2, RelativeLayout.CENTER_HORIZONTAL));
        RelativeLayout.LayoutParams expireInTextParams = (RelativeLayout.LayoutParams) expireInText.getLayoutParams();
        // With a 639.4 px panel the expiry text sits (int)(0.109 * 639.4) = 69 px below the top
        // edge.
        expireInTextParams.setMargins(0, (int) (0.109F * dialogHeight), 0, 0);
        expireInText.setLayoutParams(expireInTextParams);
        // 有效期 end

        // 关闭窗口
        _LinearLayout closeIconLayout = (_LinearLayout) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        // The padding is 5% of each dimension around an icon 6% of the width wide. At 864 px that
        // is 43 px beside and 31 px above and below a 51 px icon. The click handler sits on the
        // icon itself, not on this padded wrapper.
        closeIconLayout.setPadding(
                (int)(dialogWidth * 0.05F),
                (int)(dialogHeight * 0.05F),
                (int)(dialogWidth * 0.05F),
                (int)(dialogHeight * 0.05F));

        // 关闭按钮
        ImageView closeIconImageView = (ImageView) ViewHelper.invokeWithContext(closeIconLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        closeIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Clicking the close icon runs CancelAndDismissClick, which reports a null product.
        ViewUtils.onClick(closeIconImageView, 0L, new CancelAndDismissClick(), 1);
        closeIconImageView.setImageResource(R.drawable.ic_pay_dialog_close);
        closeIconLayout.addView(closeIconImageView);
        ViewHelper.applyLayoutSize((int)(dialogWidth * 0.06F),
                (int)(dialogWidth * 0.06F),
                closeIconImageView);
        contentLayout.addView(closeIconLayout);
        RelativeLayout.LayoutParams closeIconLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Only ALIGN_PARENT_RIGHT is added, so the wrapper sits in the top-right corner of the art
        // panel.
        closeIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeIconLayout.setLayoutParams(closeIconLayoutParams);

        // 时间显示
        _LinearLayout timeDisplayLayout = (_LinearLayout) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());

        // 分钟显示
        _LinearLayout minuteLayout = (_LinearLayout) ViewHelper.invokeWithContext(timeDisplayLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        minuteLayout.setGravity(Gravity.CENTER);
        TextView minuteText = (TextView) ViewHelper.invokeWithContext(minuteLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        ViewUtils.setTextColor(minuteText, Color.parseColor("#FD5518"));
        CommonUtils.setTextSize(minuteText, 15);
        TextPaint minuteTextPaint = minuteText.getPaint();
        minuteTextPaint.setFakeBoldText(true);

        minuteText.setGravity(Gravity.CENTER);
        // This starting text is replaced as soon as the timer's first tick runs at the end of
        // onCreate.
        minuteText.setText("03");
        minuteLayout.addView(minuteText);
        ViewHelper.applyLayoutSize(-2, -2, minuteText);
        this.minuteView = minuteText;
        timeDisplayLayout.addView(minuteLayout);
        // At 864 px the row is (int)(864 * 0.48) = 414 px wide. The minute cell is (int)(414.72 *
        // 0.26) = 107 px, and the second and hundredths cells below are 103 px each. That leaves
        // about 101 px for the two spacers.
        ViewHelper.applyLayoutSize((int)(dialogWidth * 0.48f * 0.26f),
                -1,
                minuteLayout);

        // 分钟和秒之间的间隔
        View minuteSecondSpace = (View) ViewHelper.invokeWithContext(timeDisplayLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW());
        timeDisplayLayout.addView(minuteSecondSpace);
        // Weight 1 on both spacers splits the leftover width evenly, about 50 px each in the
        // example above.
        minuteSecondSpace.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 1.0F));

        // 秒钟显示
        _LinearLayout secondLayout = (_LinearLayout) ViewHelper.invokeWithContext(timeDisplayLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        secondLayout.setGravity(Gravity.CENTER);
        TextView secondText = (TextView) ViewHelper.invokeWithContext(secondLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        ViewUtils.setTextColor(secondText, Color.parseColor("#FD5518"));
        CommonUtils.setTextSize(secondText, 15);
        TextPaint secondTextPaint = secondText.getPaint();
        secondTextPaint.setFakeBoldText(true);

        secondText.setGravity(Gravity.CENTER);
        secondText.setText("00");
        secondLayout.addView(secondText);
        ViewHelper.applyLayoutSize(-2, -2, secondText);
        this.secondView = secondText;
        timeDisplayLayout.addView(secondLayout);
        ViewHelper.applyLayoutSize((int)(dialogWidth * 0.48f * 0.25f),
                -1,
                secondLayout);

        // 秒钟和毫秒之间的间隔
        View secondMillSecSpace = (View) ViewHelper.invokeWithContext(timeDisplayLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW());
        timeDisplayLayout.addView(secondMillSecSpace);
        secondMillSecSpace.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 1.0F));

        // 毫秒显示
        _LinearLayout millSecLayout = (_LinearLayout) ViewHelper.invokeWithContext(timeDisplayLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        millSecLayout.setGravity(Gravity.CENTER);
        TextView millSecText = (TextView) ViewHelper.invokeWithContext(millSecLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        ViewUtils.setTextColor(millSecText, Color.parseColor("#FD5518"));
        CommonUtils.setTextSize(millSecText, 15);
        TextPaint millSecTextPaint = millSecText.getPaint();
        millSecTextPaint.setFakeBoldText(true);

        millSecText.setGravity(Gravity.CENTER);
        millSecText.setText("00");
        millSecLayout.addView(millSecText);
        ViewHelper.applyLayoutSize(-2, -2, millSecText);
        this.millSecView = millSecText;
        timeDisplayLayout.addView(millSecLayout);
        ViewHelper.applyLayoutSize((int)(dialogWidth * 0.48f * 0.25f),
                -1,
                millSecLayout);

        contentLayout.addView(timeDisplayLayout);
        timeDisplayLayout.setLayoutParams(ViewHelper.createRelativeParams((int)(dialogWidth * 0.48f),
                (int)(dialogHeight * 0.14f),
                RelativeLayout.CENTER_HORIZONTAL));
        RelativeLayout.LayoutParams timeDisplayLayoutParams = (RelativeLayout.LayoutParams) timeDisplayLayout.getLayoutParams();
        // The row is 14% of the panel height, 89 px at 639.4, and its top edge is 198 px down the
        // panel.
        timeDisplayLayoutParams.setMargins(0, (int) (dialogHeight * 0.31f), 0, 0);
        timeDisplayLayout.setLayoutParams(timeDisplayLayoutParams);

        // 页面限制
        _LinearLayout infoLayout = (_LinearLayout) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        _LinearLayout pageLimitLayout = (_LinearLayout) ViewHelper.invokeWithContext(infoLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        pageLimitLayout.setGravity(Gravity.CENTER);

        ProductSuit pageLimitSuit = CollectionsKt.firstOrNull(productInfo.getProduct_suits());
        String pageLimitInfo = null;
        Map<String, String> pageLimitSuitInfo;
        if (pageLimitSuit != null && (pageLimitSuitInfo = pageLimitSuit.getSuit_info()) != null) {
            pageLimitInfo = pageLimitSuitInfo.get("page_limit");
        }
        TextView pageLimitTextInfo = (TextView) ViewHelper.invokeWithContext(pageLimitLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        ViewUtils.setTextColor(pageLimitTextInfo, Color.parseColor("#FF4400"));
        CommonUtils.setTextSize(pageLimitTextInfo, 14);
        TextPaint pageLimitTextPaint = pageLimitTextInfo.getPaint();
        pageLimitTextPaint.setFakeBoldText(true);
        pageLimitTextInfo.setGravity(Gravity.CENTER);
        pageLimitTextInfo.setText(pageLimitInfo);
        pageLimitLayout.addView(pageLimitTextInfo);

        ViewHelper.applyLayoutSize(-2, -2, pageLimitTextInfo);
        infoLayout.addView(pageLimitLayout);
        // Each side cell is 0.8 * 0.22 of the dialog width, 152 px at 864. The strip itself is 691
        // px wide, so the spacer takes the remaining 387 px.
        ViewHelper.applyLayoutSize((int)(dialogWidth * 0.8f * 0.22f),
                -1,
                pageLimitLayout);
        View infoSpace = (View) ViewHelper.invokeWithContext(infoLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW());
        infoLayout.addView(infoSpace);
        infoSpace.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 1.0F));
        _LinearLayout countLimitLayout = (_LinearLayout) ViewHelper.invokeWithContext(infoLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        countLimitLayout.setGravity(Gravity.CENTER);

        ProductSuit countLimitSuit = CollectionsKt.firstOrNull(productInfo.getProduct_suits());
        String codeLimit = null;
        Map<String, String> codeLimitSuitInfo;
        if (countLimitSuit != null && (codeLimitSuitInfo = countLimitSuit.getSuit_info()) != null) {
            codeLimit= codeLimitSuitInfo.get("count_limit");
        }
        TextView codeLimitTextInfo = (TextView) ViewHelper.invokeWithContext(countLimitLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        ViewUtils.setTextColor(codeLimitTextInfo, Color.parseColor("#FF4400"));
        CommonUtils.setTextSize(codeLimitTextInfo, 14);
        TextPaint codeLimitTextPaint = codeLimitTextInfo.getPaint();
        codeLimitTextPaint.setFakeBoldText(true);
        codeLimitTextInfo.setGravity(Gravity.CENTER);
        codeLimitTextInfo.setText(codeLimit);
        countLimitLayout.addView(codeLimitTextInfo);

        ViewHelper.applyLayoutSize(-2, -2, codeLimitTextInfo);
        infoLayout.addView(countLimitLayout);
        ViewHelper.applyLayoutSize((int)(dialogWidth * 0.8f * 0.22f),
                -1,
                countLimitLayout);

        contentLayout.addView(infoLayout);
        infoLayout.setLayoutParams(new RelativeLayout.LayoutParams((int)(dialogWidth * 0.8f),
                (int)(dialogHeight * 0.095f)));
        RelativeLayout.LayoutParams infoLayoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        infoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin lifts the strip (int)(0.16 * 639.4) = 102 px above the bottom edge of
        // the panel.
        infoLayoutParams.setMargins(0, 0, 0, (int) (dialogHeight * 0.16f));
        infoLayout.setLayoutParams(infoLayoutParams);

        // 产品描述
        _LinearLayout summaryLayout = (_LinearLayout) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        summaryLayout.setGravity(Gravity.CENTER);
        ProductSuit summarySuit = CollectionsKt.firstOrNull(productInfo.getProduct_suits());
        String summaryInfo = "";
        Map<String, String> summarySuitInfo;
        if (summarySuit != null && (summarySuitInfo = summarySuit.getSuit_info()) != null) {
            String summary = summarySuitInfo.get("summary");
            if (summary != null) {
                // Each "##" in the summary becomes a space and a line break, so "A##B" is shown as
                // two centred lines. A missing suit, suit_info map or summary value leaves an
                // empty string.
                summaryInfo = StringsKt.replace(summary, "##", " \n", false);
            }
        }
        TextView summaryText = (TextView) ViewHelper.invokeWithContext(summaryLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        ViewUtils.setTextColor(summaryText, Color.parseColor("#FD5518"));
        summaryText.setGravity(Gravity.CENTER);

        CommonUtils.setTextSize(summaryText, 15);
        // 字体加粗处理
        TextPaint summaryTextPaint = summaryText.getPaint();
        summaryTextPaint.setFakeBoldText(true);

        summaryText.setText(summaryInfo);
        summaryLayout.addView(summaryText);
        ViewHelper.applyLayoutSize(-2, -2, summaryText);
        contentLayout.addView(summaryLayout);
        // The summary box is 20% of the width by 25% of the height, 172 by 159 px in the example,
        // with its top 358 px down the panel. Its text is centred inside that fixed box.
        summaryLayout.setLayoutParams(ViewHelper.createRelativeParams((int)(dialogWidth * 0.20f),
                (int)(dialogHeight * 0.25f),
                RelativeLayout.CENTER_HORIZONTAL));
        RelativeLayout.LayoutParams summaryLayoutParams = (RelativeLayout.LayoutParams)summaryLayout.getLayoutParams();
        summaryLayoutParams.setMargins(0, (int)(dialogHeight * 0.56f), 0, 0);
        summaryLayout.setLayoutParams(summaryLayoutParams);
        rootLayout.addView(contentLayout);
        // The art panel gets the fixed dialogWidth by dialogHeight size that all the fractions
        // above were computed against.
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams((int) dialogWidth, (int) dialogHeight));

        // 支付方式 start
        // 背景
        _LinearLayout payTypeRowLayout = (_LinearLayout) ViewHelper.invokeWithContext(rootLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        payTypeRowLayout.setPadding(CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(14), CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(14));
        payTypeRowLayout.setGravity(Gravity.CENTER_VERTICAL);
        payTypeRowLayout.setBackgroundColor(Color.WHITE);
        // 支付宝选择
        _LinearLayout payTypeRowAliPayLayout = (_LinearLayout) ViewHelper.invokeWithContext(payTypeRowLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        payTypeRowAliPayLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Tapping anywhere in the ALIPAY row, whether the icon, the label or the radio image, runs
        // PayTypeAliPayClick.
        ViewUtils.onClick(payTypeRowAliPayLayout, 0L, new PayTypeAliPayClick(), 1);

        // 支付宝图标
        ImageView aliPayIcon = (ImageView) ViewHelper.invokeWithContext(payTypeRowAliPayLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource(aliPayIcon, R.drawable.ic_pay_alipay);
        payTypeRowAliPayLayout.addView(aliPayIcon);
        ViewHelper.applyLayoutSize(ViewHelper.dip(payTypeRowAliPayLayout,"context",24),
                ViewHelper.dip(payTypeRowAliPayLayout,"context",24),
                aliPayIcon);

        // 支付标题
        TextView payTypeRowAliPayText = (TextView) ViewHelper.invokeWithContext(payTypeRowAliPayLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        CommonUtils.setTextSize(payTypeRowAliPayText, 14);
        payTypeRowAliPayText.setTextColor(Color.parseColor("#1A1B20")); // 字体颜色
        payTypeRowAliPayText.setText("支付宝支付");
        TextPaint payTypeRowText = payTypeRowAliPayText.getPaint();
        payTypeRowText.setFakeBoldText(true);
        payTypeRowAliPayLayout.addView(payTypeRowAliPayText);
        LinearLayout.LayoutParams payTypeTextParams = new LinearLayout.LayoutParams(-2, -2);
        payTypeTextParams.setMargins(ViewHelper.dip(payTypeRowAliPayLayout,"context",5), 0, ViewHelper.dip(payTypeRowAliPayLayout,"context",5),0);
        payTypeRowAliPayText.setLayoutParams(payTypeTextParams);

        // 选中状态图标
        ImageView thirdPartPayIcon = (ImageView) ViewHelper.invokeWithContext(payTypeRowAliPayLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        // Starts unchecked because payType starts as WEICHAT.
        ViewUtils.setImageResource(thirdPartPayIcon, R.drawable.ic_pay_radio_unchecked);
        payTypeRowAliPayLayout.addView(thirdPartPayIcon);
        ViewHelper.applyLayoutSize(ViewHelper.dip(payTypeRowAliPayLayout,"context",20),
                        ViewHelper.dip(payTypeRowAliPayLayout,"context",20),
                        thirdPartPayIcon);
        alipayPayImg = thirdPartPayIcon;
        payTypeRowLayout.addView(payTypeRowAliPayLayout);
        ViewHelper.applyLayoutSize(-2, -2, payTypeRowAliPayLayout);

        // 间隔 start
        View payTypeSpace = (View) ViewHelper.invokeWithContext(payTypeRowLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW());
        payTypeRowLayout.addView(payTypeSpace);
        // The weighted spacer pushes the two pay-method rows to opposite ends of the white strip.
        payTypeSpace.setLayoutParams(new LinearLayout.LayoutParams(-2, -2, 1.0F));
        // 间隔 end

        // 微信选择
        _LinearLayout payTypeRowWeichatLayout = (_LinearLayout) ViewHelper.invokeWithContext(payTypeRowLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        payTypeRowWeichatLayout.setGravity(Gravity.CENTER_VERTICAL);
        ViewUtils.onClick(payTypeRowWeichatLayout, 0L, new PayTypeWeichatPayClick(), 1);

        // 微信支付图标
        ImageView weiChatIcon = (ImageView) ViewHelper.invokeWithContext(payTypeRowWeichatLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource(weiChatIcon, R.drawable.ic_pay_wechat);
        payTypeRowWeichatLayout.addView(weiChatIcon);
        ViewHelper.applyLayoutSize(ViewHelper.dip(payTypeRowWeichatLayout,"context",24),
                ViewHelper.dip(payTypeRowWeichatLayout,"context",24),
                weiChatIcon);

        // 支付标题
        TextView payTypeRowWeichatPayText = (TextView) ViewHelper.invokeWithContext(payTypeRowWeichatLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        CommonUtils.setTextSize(payTypeRowWeichatPayText, 14);
        payTypeRowWeichatPayText.setTextColor(Color.parseColor("#1A1B20")); // 字体颜色
        payTypeRowWeichatPayText.setText("微信支付");
        TextPaint payTypeRowWeichatPayTextPaint = payTypeRowWeichatPayText.getPaint();
        payTypeRowWeichatPayTextPaint.setFakeBoldText(true);
        payTypeRowWeichatLayout.addView(payTypeRowWeichatPayText);
        LinearLayout.LayoutParams weichatPayTypeTextParams = new LinearLayout.LayoutParams(-2, -2);
        weichatPayTypeTextParams.setMargins(ViewHelper.dip(payTypeRowWeichatLayout,"context",5), 0, ViewHelper.dip(payTypeRowWeichatLayout,"context",5),0);
        payTypeRowWeichatPayText.setLayoutParams(weichatPayTypeTextParams);

        // 选中状态图标
        ImageView weiChatThirdPartPayIcon = (ImageView) ViewHelper.invokeWithContext(payTypeRowWeichatLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        // Starts checked so the screen agrees with the WEICHAT default set in the constructor.
        ViewUtils.setImageResource(weiChatThirdPartPayIcon, R.drawable.ic_pay_radio_checked);
        payTypeRowWeichatLayout.addView(weiChatThirdPartPayIcon);

        ViewHelper.applyLayoutSize(ViewHelper.dip(payTypeRowWeichatLayout,"context",20),
                ViewHelper.dip(payTypeRowWeichatLayout,"context",20),
                weiChatThirdPartPayIcon);
        wechatPayImgView = weiChatThirdPartPayIcon;

        payTypeRowLayout.addView(payTypeRowWeichatLayout);
        ViewHelper.applyLayoutSize(-2, -2, payTypeRowWeichatLayout);

        rootLayout.addView(payTypeRowLayout);
        // The white strip spans the full width and is 35% of the panel height, about 223 px in the
        // example. This height is taken from the art panel, not from the strip's contents.
        ViewHelper.applyLayoutSize(-1, (int)(dialogHeight * 0.35f), payTypeRowLayout);
        // 支付方式 end

        // 确认支付按钮
        ProductSuit paySuit = CollectionsKt.firstOrNull(productInfo.getProduct_suits());
        String payTitle = null;
        if (paySuit != null) {
            payTitle = paySuit.getSubtitle();
        }
        if (payTitle == null) {
            payTitle = "";
        }
        Button confirmPayBtn = (Button) ViewHelper.invokeWithContext(rootLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getBUTTON());
        ViewUtils.setBackgroundResource(confirmPayBtn, R.drawable.bg_pay_confirm_btn);
        confirmPayBtn.setTextColor(Color.WHITE);
        CommonUtils.setTextSize(confirmPayBtn, 14);
        // Clicking the button runs ConfirmPayClick, the only path that hands productInfo back.
        ViewUtils.onClick(confirmPayBtn, 0L, new ConfirmPayClick(), 1);
        confirmPayBtn.setText(payTitle);
        rootLayout.addView(confirmPayBtn);
        confirmPayBtn.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        LinearLayout.LayoutParams confirmPayBtnLayout = (LinearLayout.LayoutParams) confirmPayBtn.getLayoutParams();
        // This bottom margin reuses the same 16% of the panel height as the info strip's margin.
        confirmPayBtnLayout.setMargins(0,0,0,(int)(dialogHeight * 0.16f));
        confirmPayBtn.setLayoutParams(confirmPayBtnLayout);

        // 将根布局挂到 Anko 上下文
        AnkoContextImpl<Context> ankoContext = new AnkoContextImpl<>(context, context, false);
        if ((Object) ankoContext instanceof ViewGroup) {
            ((ViewGroup) (Object) ankoContext).addView(rootLayout);
        } else {
            ankoContext.addView(rootLayout, null);
        }
        setContentView(rootLayout);
        // With outside touches ignored, the dialog closes only through the close icon, confirm,
        // timer expiry or the back key.
        setCanceledOnTouchOutside(false);
        // startTime is taken again here, right before start(), so the first onTick computes close
        // to the full countdown.
        startTime = new Date().getTime();
        countDownTimer.start(); // 开启倒计时
    }

    /*
     * 关闭时取消倒计时（返回键关闭也一样），免得关闭后仍计时并回调
     */
    @Override
    public void onStop() {
        // Every dismissal reaches this point, including one by the back key. On the back-key path
        // nothing else runs, so dismissCallback is not called there. The call to cancel also stops
        // any further onTick or onFinish after the views are gone.
        super.onStop();
        countDownTimer.cancel(); // 取消倒计时器
    }

    /*
     * 选择支付宝支付通道
     */
    private final class PayTypeAliPayClick extends Lambda<Unit> implements Function1<View, Unit> {
        /**
         * The arity 1 given to the Kotlin Lambda base matches the single View argument of invoke.
         */
        PayTypeAliPayClick() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            // The field is set first, so any later callback reports ALIPAY. Then the two radio
            // images are swapped so that exactly one row shows checked.
            payType = PayType.ALIPAY;
            alipayPayImg.setImageResource(R.drawable.ic_pay_radio_checked);
            wechatPayImgView.setImageResource(R.drawable.ic_pay_radio_unchecked);
            return Unit.INSTANCE;
        }
    }

    /*
     * 选择微信支付通道
     */
    private final class PayTypeWeichatPayClick extends Lambda<Unit> implements Function1<View, Unit> {
        PayTypeWeichatPayClick() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            // Mirrors the ALIPAY handler: the field is set and the checked and unchecked images
            // change places.
            payType = PayType.WEICHAT;
            wechatPayImgView.setImageResource(R.drawable.ic_pay_radio_checked);
            alipayPayImg.setImageResource(R.drawable.ic_pay_radio_unchecked);
            return Unit.INSTANCE;
        }
    }

    /*
     * 确认支付
     */
    private final class ConfirmPayClick extends Lambda<Unit> implements Function1<View, Unit> {
        ConfirmPayClick() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            // The timer is cancelled before dismissing so that onFinish cannot fire later and
            // report a second, null-product close.
            countDownTimer.cancel(); // 取消倒计时器
            dismiss(); // 关闭弹出框
            // A non-null product tells the caller that the user confirmed with the selected
            // payType.
            dismissCallback.invoke(productInfo, payType);
            return Unit.INSTANCE;
        }
    }

    /*
     * 取消并关闭按钮
     */
    private final  class CancelAndDismissClick extends Lambda<Unit> implements Function1<View ,Unit> {
        CancelAndDismissClick() {
            super(1);
        }

        @Override
        public Unit invoke(View view) {
            // Uses the same cancel-then-dismiss order as confirm, so only one callback is ever
            // made from this path.
            countDownTimer.cancel(); // 取消倒计时器
            dismiss(); // 关闭弹出框
            // The null product matches the one onFinish sends, so the caller treats closing by
            // hand like letting the countdown run out. The current payType is still passed.
            dismissCallback.invoke(null, payType);
            return Unit.INSTANCE;
        }
    }
}
