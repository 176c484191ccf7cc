/*
 * Shows a success screen built entirely in code with Anko. createLayout returns a function that,
 * when invoked with the activity's root FrameLayout, builds a page column of a top bar, a banner
 * header and a scroll view. The scrolled content holds a title row, five rows of two feature
 * cards, a tips text, the qrCode image with two captions and a home button. Cards come from
 * createFeatureRow as FeatureRowBuilder functions, and SpacerBuilder puts a gap between the two
 * cards of each row. The back icon and the home button both finish the activity through
 * FinishOnClick.
 */
package com.bralarex.luping.ui.page.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.AnkoScrActivity;
import com.qmuiteam.qmui.widget.QMUITopBar;

import app.ui.ViewHelper;
import app.view.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._ScrollView;

import app.util.CommonUtils;

import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;

public final class SuperVipPaySuccessAct extends AnkoScrActivity
{
    /**
     * No views are touched here; nothing is created until the returned function is invoked with
     * the root, and each invoke builds a fresh set of views.
     */
    @Override
    public Function1<_FrameLayout, Unit> createLayout()
    {

        // A local class, so buildLayout can reach the activity through SuperVipPaySuccessAct.this
        // for the click handlers and the feature-row calls.
        final class ContentBuilder extends Lambda implements Function1
        {
            public final void buildLayout(_FrameLayout root)
            {
                // The header below is given the same #262830, so the banner area blends with the
                // page behind it.
                root.setBackgroundColor(Color.parseColor("#262830"));
                View pageView = (View) ViewHelper.invokeWithContext(root, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
                _LinearLayout page = (_LinearLayout) pageView;
                // When the wrap happens, only the top bar and views made from its context, such as
                // the back icon, get ContentTheme; every other child of the page keeps the plain
                // page context.
                Context context = page.getContext();
                // Reuse the context only when it is already wrapped with the top bar theme
                Context themedContext = !(context instanceof AnkoInternals.AnkoContextThemeWrapper) || ((AnkoInternals.AnkoContextThemeWrapper) context).theme != R.style.ContentTheme
                        ? new AnkoInternals.AnkoContextThemeWrapper(context, R.style.ContentTheme) : context;
                QMUITopBar topBar = new QMUITopBar(themedContext);
                topBar.setId(View.generateViewId());
                topBar.setTitle(R.string.pay_success_title);
                topBar.setGravity(Gravity.CENTER);
                ImageView backIcon = new ImageView(topBar.getContext());
                backIcon.setImageResource(R.drawable.ic_back_arrow);
                // Tapping the back icon runs branch 0 of FinishOnClick, which calls finish() on
                // this activity.
                ViewUtils.onClick(backIcon, 0L, new FinishOnClick(0, SuperVipPaySuccessAct.this), 1);
                // A fresh id for the back icon is handed to addLeftView together with its params.
                int backIconId = View.generateViewId();
                // -2 is WRAP_CONTENT for both sides.
                RelativeLayout.LayoutParams backIconParams = ViewHelper.createRelativeParams(-2, -2, RelativeLayout.CENTER_VERTICAL);
                // The left margin of dpToPx(16) keeps the icon off the bar's edge, and
                // CENTER_VERTICAL centres it within the bar's fixed height.
                backIconParams.leftMargin = CommonUtils.dpToPx(16);
                topBar.addLeftView(backIcon, backIconId, backIconParams);
                page.addView(topBar);
                int topBarHeight = ViewUtils.dip(page.getContext(), 60);
                // MATCH_PARENT width across the page with a fixed height of 60 from ViewUtils.dip.
                topBar.setLayoutParams(new LinearLayout.LayoutParams(-1, topBarHeight));

                View headerView = (View) ViewHelper.invokeWithContext(page, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
                _LinearLayout header = (_LinearLayout) headerView;
                ViewUtils.setBackgroundColor(header, Color.parseColor("#262830"));
                View bannerView = (View) ViewHelper.invokeWithContext(header, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
                ((ImageView) bannerView).setImageResource(R.drawable.super_vip_success_banner);
                header.addView(bannerView);
                int bannerHeight = CommonUtils.dpToPxWidth(120);
                LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(-1, bannerHeight);
                // setVerticalMargin puts 20 above and below the banner, so the wrap-content header
                // is the banner's 120 plus 20 plus 20 tall.
                CustomLayoutPropertiesKt.setVerticalMargin(bannerParams, ViewUtils.dip(header.getContext(), 20));
                bannerView.setLayoutParams(bannerParams);
                page.addView(headerView);
                // MATCH_PARENT width and WRAP_CONTENT height, so the header's height comes only
                // from the banner and its margins.
                ViewHelper.applyLayoutSize(-1, -2, (LinearLayout) headerView);

                View scrollView = (View) ViewHelper.invokeWithContext(page, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getSCROLL_VIEW());
                _ScrollView scroll = (_ScrollView) scrollView;
                Function1<Context, _LinearLayout> verticalFactory = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
                // Unlike the other children, the content column is made by calling the factory
                // directly, and it is attached to the scroll view only at the end of buildLayout,
                // after all its children are in place.
                View contentView = verticalFactory.invoke(scroll.getContext());
                _LinearLayout content = (_LinearLayout) contentView;
                // Centres the fixed-width children such as
                // the qrCode image and the home button.
                content.setGravity(Gravity.CENTER_HORIZONTAL);
                content.setBackgroundResource(R.drawable.bg_super_content);
                int paddingLeft = ViewUtils.dip(content.getContext(), 16);
                int paddingTop = ViewHelper.dip(content, "context", 16);
                // Padding of 16 on the left, top and right but none at the bottom; the home
                // button's bottom margin of 30 supplies the space at the end instead.
                content.setPadding(paddingLeft, paddingTop, ViewUtils.dip(content.getContext(), 16), 0);

                View titleRowView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
                _LinearLayout titleRow = (_LinearLayout) titleRowView;
                // Keeps both decoration images close around the title
                // in the middle of the row.
                titleRow.setGravity(Gravity.CENTER);
                View leftDecorView = (View) ViewHelper.invokeWithContext(titleRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
                ((ImageView) leftDecorView).setImageResource(R.drawable.ic_benefit_title_left);
                titleRow.addView(leftDecorView);
                // Both decoration images use WRAP_CONTENT and take their drawables' own sizes.
                ViewHelper.applyLayoutSize(-2, -2, (ImageView) leftDecorView);
                View titleView = (View) ViewHelper.invokeWithContext(titleRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView title = (TextView) titleView;
                CommonUtils.setTextSize(title, 18);
                title.setTextColor(Color.parseColor("#1A1B20"));
                TextPaint titlePaint = title.getPaint();
                titlePaint.setFakeBoldText(true);
                title.setText("\u4e91\u5e06\u8d85\u7ea7\u4f1a\u5458\u7279\u6743");
                titleRow.addView(titleView);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
                // Equal margins of 10 on both sides separate the title from each decoration image.
                CustomLayoutPropertiesKt.setHorizontalMargin(titleParams, ViewUtils.dip(titleRow.getContext(), 10));
                titleView.setLayoutParams(titleParams);
                View rightDecorView = (View) ViewHelper.invokeWithContext(titleRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
                ((ImageView) rightDecorView).setImageResource(R.drawable.ic_benefit_title_right);
                titleRow.addView(rightDecorView);
                ViewHelper.applyLayoutSize(-2, -2, (ImageView) rightDecorView);
                content.addView(titleRowView);
                LinearLayout.LayoutParams titleRowParams = new LinearLayout.LayoutParams(-1, -2);
                titleRowParams.topMargin = ViewHelper.dip(content, "context", 20);
                // The row spans the full content width so its CENTER gravity has the whole width
                // to centre the image-title-image group in.
                titleRowView.setLayoutParams(titleRowParams);

                // The five rows built through createFeatureRowWithDefaults pass null and mask 8
                // and get no badge; the five built with createFeatureRow directly each pass a
                // badge drawable.
                Function1 recorderRow = SuperVipPaySuccessAct.createFeatureRowWithDefaults(SuperVipPaySuccessAct.this,
                        "\u4e91\u5e06\u5f55\u5c4f\u5927\u5e08", "Win/Mac/\u5b89\u5353/ios", R.drawable.ic_partner_1, null, 8);
                Function1 converterRow = SuperVipPaySuccessAct.createFeatureRowWithDefaults(SuperVipPaySuccessAct.this,
                        "\u4e91\u5e06\u89c6\u9891\u8f6c\u6362\u5668", "Win", R.drawable.ic_partner_2, null, 8);
                Function1 compressorRow = SuperVipPaySuccessAct.createFeatureRowWithDefaults(SuperVipPaySuccessAct.this,
                        "\u4e91\u5e06\u538b\u7f29\u5927\u5e08", "Win", R.drawable.ic_partner_3, null, 8);
                Function1 pdfRow = SuperVipPaySuccessAct.createFeatureRowWithDefaults(SuperVipPaySuccessAct.this,
                        "\u4e91\u5e06PDF\u8f6c\u6362\u5668", "Win/Mac/\u5728\u7ebf", R.drawable.ic_partner_4, null, 8);
                // Autoboxed to Integer here, while officeRow passes the same drawable through
                // Integer.valueOf, so both cards show the same badge.
                Integer badge = R.drawable.ic_partner_badge_a;
                Function1<_LinearLayout, Unit> mindMapRow = SuperVipPaySuccessAct.this.createFeatureRow(
                        "Mindnow\u601d\u7ef4\u5bfc\u56fe", "Win/\u5728\u7ebf", R.drawable.ic_partner_5, badge);
                Function1<_LinearLayout, Unit> officeRow = SuperVipPaySuccessAct.this.createFeatureRow(
                        "\u4e00\u5757\u529e\u516c", "\u5728\u7ebf", R.drawable.ic_partner_6, Integer.valueOf(R.drawable.ic_partner_badge_a));
                Function1 upscalerRow = SuperVipPaySuccessAct.createFeatureRowWithDefaults(SuperVipPaySuccessAct.this,
                        "\u4e91\u5e06\u56fe\u7247\u65e0\u635f\u653e\u5927\u5668", "Win", R.drawable.ic_partner_7, null, 8);
                Function1<_LinearLayout, Unit> dataRecoveryRow = SuperVipPaySuccessAct.this.createFeatureRow(
                        "\u4e91\u5e06\u6570\u636e\u6062\u590d\u5927\u5e08", "Win", R.drawable.ic_partner_8, Integer.valueOf(R.drawable.ic_partner_badge_b));
                Function1<_LinearLayout, Unit> phoneRecoveryRow = SuperVipPaySuccessAct.this.createFeatureRow(
                        "\u82f9\u679c\u6062\u590d\u5927\u5e08", "Win/Mac", R.drawable.ic_partner_9, Integer.valueOf(R.drawable.ic_partner_badge_b));
                Function1<_LinearLayout, Unit> backupRow = SuperVipPaySuccessAct.this.createFeatureRow(
                        "\u679c\u5907\u4efd", "Win/Mac", R.drawable.ic_partner_10, Integer.valueOf(R.drawable.ic_partner_badge_b));
                // One shared SpacerBuilder instance serves every row.
                Function1 spacer = SpacerBuilder.INSTANCE;

                // Each row is a fresh horizontal LinearLayout, and cards appear in invoke order:
                // left card, spacer, right card. Invoking a card function twice would add a second
                // card, because each invoke builds new views.
                View firstRowView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
                _LinearLayout firstRow = (_LinearLayout) firstRowView;
                recorderRow.invoke(firstRow);
                spacer.invoke(firstRow);
                converterRow.invoke(firstRow);
                content.addView(firstRowView);
                // The row spans the content width so the two weighted cards share it; every card
                // row gets a top margin of 20.
                LinearLayout.LayoutParams firstRowParams = new LinearLayout.LayoutParams(-1, -2);
                firstRowParams.topMargin = ViewHelper.dip(content, "context", 20);
                firstRowView.setLayoutParams(firstRowParams);

                View secondRowView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
                _LinearLayout secondRow = (_LinearLayout) secondRowView;
                compressorRow.invoke(secondRow);
                spacer.invoke(secondRow);
                pdfRow.invoke(secondRow);
                content.addView(secondRowView);
                LinearLayout.LayoutParams secondRowParams = new LinearLayout.LayoutParams(-1, -2);
                secondRowParams.topMargin = ViewHelper.dip(content, "context", 20);
                secondRowView.setLayoutParams(secondRowParams);

                // The third row pairs two cards that both carry badge_a.
                View thirdRowView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
                _LinearLayout thirdRow = (_LinearLayout) thirdRowView;
                mindMapRow.invoke(thirdRow);
                spacer.invoke(thirdRow);
                officeRow.invoke(thirdRow);
                content.addView(thirdRowView);
                LinearLayout.LayoutParams thirdRowParams = new LinearLayout.LayoutParams(-1, -2);
                thirdRowParams.topMargin = ViewHelper.dip(content, "context", 20);
                thirdRowView.setLayoutParams(thirdRowParams);

                // The fourth row puts a card without a badge on the left and a badged card on the
                // right.
                View fourthRowView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
                _LinearLayout fourthRow = (_LinearLayout) fourthRowView;
                upscalerRow.invoke(fourthRow);
                spacer.invoke(fourthRow);
                dataRecoveryRow.invoke(fourthRow);
                content.addView(fourthRowView);
                LinearLayout.LayoutParams fourthRowParams = new LinearLayout.LayoutParams(-1, -2);
                fourthRowParams.topMargin = ViewHelper.dip(content, "context", 20);
                fourthRowView.setLayoutParams(fourthRowParams);

                // The fifth and last card row, where both cards carry badge_b.
                View fifthRowView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
                _LinearLayout fifthRow = (_LinearLayout) fifthRowView;
                phoneRecoveryRow.invoke(fifthRow);
                spacer.invoke(fifthRow);
                backupRow.invoke(fifthRow);
                content.addView(fifthRowView);
                LinearLayout.LayoutParams fifthRowParams = new LinearLayout.LayoutParams(-1, -2);
                fifthRowParams.topMargin = ViewHelper.dip(content, "context", 20);
                fifthRowView.setLayoutParams(fifthRowParams);

                View tipsView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView tips = (TextView) tipsView;
                // The multi-line tips align to the left while the other
                // texts are centred.
                tips.setGravity(Gravity.LEFT);
                CommonUtils.setTextSize(tips, 13);
                tips.setTextColor(Color.parseColor("#757883"));
                // A cap of 100 lines lets the multi-paragraph tips text grow to its full length in
                // practice.
                tips.setMaxLines(100);
                // Android computes line height as natural height × 1.2 + 1 pixel: a font with a
                // natural line height of 20 px gets lines of 20 × 1.2 + 1 = 25 px.
                tips.setLineSpacing(1.0F, 1.2F);
                tips.setText("\u6e29\u99a8\u63d0\u793a\uff1a\n\u6807\u8bb0\u2b50\ufe0f\u7684\u4ea7\u54c1\u9700\u8054\u7cfb\u5ba2\u670d\u9886\u53d6\u6743\u76ca\u3002\n\u8bf7\u59a5\u5584\u4fdd\u7ba1\u60a8\u5fae\u4fe1\u6216\u652f\u4ed8\u5b9d\u4ed8\u6b3e\u7684\u8d26\u5355\uff0c\u4ee5\u9632\u6b62\u8d26\u53f7\u4e22\u5931\u65f6\u53ef\u4ee5\u4f5c\u4e3a\u627e\u56de\u8d26\u53f7\u7684\u51ed\u636e\u3002\n\u5982\u9047\u4ed8\u6b3e\u6210\u529f\u4ecd\u672a\u83b7\u5f97\u4f1a\u5458\u6743\u76ca\u7684\u60c5\u5f62\uff0c\u53ef\u4ee5\u5c1d\u8bd5\u91cd\u65b0\u767b\u5f55\u672c\u8d26\u53f7\uff0c\u5982\u4f1a\u5458\u72b6\u6001\u4ecd\u672a\u5237\u65b0\uff0c\u53ef\u4ee5\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\u5e2e\u5fd9\u89e3\u51b3\u3002\u5ba2\u670d\u4eba\u5458\u5fae\u4fe1\u4e8c\u7ef4\u7801\uff1a");
                content.addView(tipsView);
                LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(-1, -2);
                // The larger top margin of 30 sets the tips apart from the card rows, which use
                // 20.
                tipsParams.topMargin = ViewHelper.dip(content, "context", 30);
                tipsView.setLayoutParams(tipsParams);

                View qrCodeView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
                ImageView qrCode = (ImageView) qrCodeView;
                qrCode.setScaleType(ImageView.ScaleType.FIT_XY);
                qrCode.setImageResource(R.drawable.customer_service_qr);
                content.addView(qrCodeView);
                int qrCodeWidth = CommonUtils.screenWidthPx(content, 0.3F);
                // Width and height come from the same screenWidthPx(content, 0.3F) call, so the
                // box is square and FIT_XY leaves a drawable undistorted only if it is square too.
                int qrCodeHeight = CommonUtils.screenWidthPx(content, 0.3F);
                LinearLayout.LayoutParams qrCodeParams = new LinearLayout.LayoutParams(qrCodeWidth, qrCodeHeight);
                qrCodeParams.topMargin = ViewHelper.dip(content, "context", 30);
                // 30 above and 10 below; the caption adds its own top margin of 10, and
                // LinearLayout margins add up rather than overlap, so the image and caption are 20
                // apart.
                qrCodeParams.bottomMargin = ViewHelper.dip(content, "context", 10);
                qrCodeView.setLayoutParams(qrCodeParams);

                View qrCaptionView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView qrCaption = (TextView) qrCaptionView;
                qrCaption.setGravity(Gravity.CENTER);
                CommonUtils.setTextSize(qrCaption, 13);
                qrCaption.setTextColor(Color.parseColor("#1A1B20"));
                qrCaption.setText("VIP\u4e13\u5c5e\u5ba2\u670d\u5fae\u4fe1\u4e8c\u7ef4\u7801");
                content.addView(qrCaptionView);
                LinearLayout.LayoutParams qrCaptionParams = new LinearLayout.LayoutParams(-1, -2);
                CustomLayoutPropertiesKt.setVerticalMargin(qrCaptionParams, ViewUtils.dip(content.getContext(), 10));
                qrCaptionView.setLayoutParams(qrCaptionParams);

                View qrHintView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
                TextView qrHint = (TextView) qrHintView;
                qrHint.setGravity(Gravity.CENTER);
                CommonUtils.setTextSize(qrHint, 13);
                qrHint.setTextColor(Color.parseColor("#1A1B20"));
                qrHint.setText("\u622a\u5c4f\u540e\u5fae\u4fe1\u626b\u4e00\u626b\u4ece\u76f8\u518c\u8fdb\u884c\u6dfb\u52a0");
                content.addView(qrHintView);
                LinearLayout.LayoutParams qrHintParams = new LinearLayout.LayoutParams(-1, -2);
                // Only a bottom margin: the caption's bottom margin of 10 is the gap above the
                // hint, and 20 separates the hint from the button.
                qrHintParams.bottomMargin = ViewHelper.dip(content, "context", 20);
                qrHintView.setLayoutParams(qrHintParams);

                View homeButtonView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getBUTTON());
                Button homeButton = (Button) homeButtonView;
                homeButton.setId(View.generateViewId());
                homeButton.setTextColor(Color.parseColor("#FFD7BB"));
                homeButton.setBackgroundResource(R.drawable.bg_super_home_btn);
                homeButton.setGravity(Gravity.CENTER);
                homeButton.setText("\u8fd4\u56de\u9996\u9875");
                // A null family keeps the default typeface.
                homeButton.setTypeface(null, Typeface.BOLD);
                // Branch 1 of FinishOnClick also calls finish(), so the home button closes the
                // screen exactly as the back icon does.
                ViewUtils.onClick(homeButton, 0L, new FinishOnClick(1, SuperVipPaySuccessAct.this), 1);
                content.addView(homeButtonView);
                int homeButtonWidth = CommonUtils.dpToPxWidth(170);
                int homeButtonHeight = CommonUtils.dpToPxWidth(44);
                // A fixed 170 by 44 from dpToPxWidth, centred by the content's CENTER_HORIZONTAL
                // gravity; the bottom margin of 30 is the last space in the scrolled content.
                LinearLayout.LayoutParams homeButtonParams = new LinearLayout.LayoutParams(homeButtonWidth, homeButtonHeight);
                homeButtonParams.bottomMargin = ViewHelper.dip(content, "context", 30);
                homeButtonView.setLayoutParams(homeButtonParams);

                // ScrollView measures its child's height without a limit, so the MATCH_PARENT
                // height here does not stop the column from growing taller than the screen and
                // scrolling.
                scroll.addView(contentView);
                contentView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                page.addView(scrollView);
                // As the last child of the page column, MATCH_PARENT height makes the scroll view
                // take the height left below the top bar and header.
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                root.addView(pageView);
                pageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            }

            @Override
            public Object invoke(Object receiver)
            {
                // The receiver must be the root _FrameLayout, and the result is always Unit
                // because all the work is done on the views.
                this.buildLayout((_FrameLayout) receiver);
                return Unit.INSTANCE;
            }

            ContentBuilder()
            {
                super(1);
            }
        }
        return new ContentBuilder();

    }

    // Bit 8 of the mask means the badge argument was omitted and defaults to null
    public static Function1 createFeatureRowWithDefaults(SuperVipPaySuccessAct act, String text, String subText, int iconRes, Integer badgeRes, int mask)
    {
        // Example: mask 8 gives 8 & 8 = 8, which is not zero, so null is passed whatever badgeRes
        // holds; mask 0 gives 0, and badgeRes is passed through unchanged.
        return act.createFeatureRow(text, subText, iconRes, (mask & 8) != 0 ? null : badgeRes);
    }

    public final Function1<_LinearLayout, Unit> createFeatureRow(String text, String subText, int iconRes, Integer badgeRes)
    {
        // Each call returns a new FeatureRowBuilder holding the four values; no views exist until
        // the returned function is invoked on a row.
        return new FeatureRowBuilder(iconRes, text, subText, badgeRes);
    }
}
