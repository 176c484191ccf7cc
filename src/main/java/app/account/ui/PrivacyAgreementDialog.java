/*
 * Gates work behind a one-time privacy consent and draws the consent dialog. askConsent reads a
 * stored flag from CommonUtils.getSettings(); when the flag is set, the continuation runs without
 * any dialog. Otherwise it shows this dialog with a refuse callback that finishes the activity and
 * an agree callback that stores the flag before running the continuation. onCreate builds the
 * notice as spanned text with four tappable links, alternating between the privacy document and
 * the agreement document. It wires the two buttons to PrivacyDialogClickListener, which dismisses
 * the dialog and calls the matching callback.
 */
package app.account.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.ui.layout.MessageUtil;
import app.ui.nav.ActivityStack;
import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PrivacyAgreementDialog extends AppCompatDialog {
    public final Function0<Unit> disCallback;
    public final Function0<Unit> onCallback;

    public PrivacyAgreementDialog(Context context, Function0<Unit> disCallback, Function0<Unit> onCallback) {
        // Argument order matters: the second argument is the refusal callback and the third the
        // agreement callback, which is the order askConsent relies on.
        super(context, R.style.MessageBoxTheme);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(disCallback, "disCallback");
        Intrinsics.checkParameterIsNotNull(onCallback, "onCallback");
        this.disCallback = disCallback;
        this.onCallback = onCallback;
    }

    /**
     * On first start asks for consent: agreeing is kept and runs next, refusing closes the
     * activity. Once agreed, next runs at once.
     */
    public static void askConsent(final Activity activity, final Function0<Unit> next) {
        // When consent is on record, next runs synchronously on the caller's thread and its result
        // is discarded.
        if (CommonUtils.getSettings().isPrivacyAgreed()) {
            next.invoke();
            return;
        }
        // The first lambda becomes disCallback and the second onCallback; swapping them would
        // finish the activity on agreement.
        new PrivacyAgreementDialog(activity, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                activity.finish();
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The flag is saved before next runs, so a later askConsent call skips the dialog
                // even if next throws.
                CommonUtils.getSettings().setPrivacyAgreed(true);
                return next.invoke();
            }
        }).show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_privacy);
        // Touches outside cannot dismiss the consent dialog. The back key is not blocked here, and
        // a cancel that way runs neither callback, which leaves the flag unset.
        setCanceledOnTouchOutside(false);
        TextView textView = (TextView) findViewById(R.id.content);
        if (textView != null) {
            // This is required for the ClickableSpans below to receive taps. The transparent
            // highlight color removes the tap background on the links.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (textView != null) {
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        if (textView != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The notice text ends with an opening title bracket so the first link label follows
            // it directly.
            spannableStringBuilder.append("欢迎使用蓝鲸视频工具App，我们非常注重用户隐私并严格遵守相关的法律规定。请仔细阅读蓝鲸视频工具App的相关《");
            // First link: a tap opens the privacy document through ActivityStack.runWithActivity,
            // using the activity manager that CommonUtils.requireActManager returns for this
            // dialog, then records the click.
            ClickableSpan documentSpan = new ClickableSpan() {

                @Override // android.text.style.ClickableSpan
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intrinsics.checkParameterIsNotNull(view, "widget");
                    ActivityStack.runWithActivity(CommonUtils.requireActManager(PrivacyAgreementDialog.this), null, OpenDocumentAction.PRIVACY, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override // android.text.style.ClickableSpan
                public void updateDrawState(TextPaint textPaint) {
                    Intrinsics.checkParameterIsNotNull(textPaint, "");
                    super.updateDrawState(textPaint);
                    if (Build.VERSION.SDK_INT >= 29) {
                        Context context = PrivacyAgreementDialog.this.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        textPaint.underlineColor = MessageUtil.getColor(context, R.color.color_first_word);
                    }
                    Context context2 = PrivacyAgreementDialog.this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context2, "context");
                    textPaint.setColor(MessageUtil.getColor(context2, R.color.color_first_word));
                }
            };
            // The span runs from the length recorded before the label is appended to the length
            // after it. With L characters before and an n-character label, it covers L to L plus
            // n. The inclusive-exclusive flag grows the span for text inserted at its start but
            // not at its end.
            int length = spannableStringBuilder.length();
            spannableStringBuilder.append("");
            spannableStringBuilder.setSpan(documentSpan, length, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("");
            // Second link: same styling as the first, but a tap opens the agreement document.
            ClickableSpan agreementSpan = new ClickableSpan() {

                @Override // android.text.style.ClickableSpan
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intrinsics.checkParameterIsNotNull(view, "widget");
                    ActivityStack.runWithActivity(CommonUtils.requireActManager(PrivacyAgreementDialog.this), null, OpenDocumentAction.AGREEMENT, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override // android.text.style.ClickableSpan
                public void updateDrawState(TextPaint textPaint) {
                    Intrinsics.checkParameterIsNotNull(textPaint, "");
                    super.updateDrawState(textPaint);
                    if (Build.VERSION.SDK_INT >= 29) {
                        Context context = PrivacyAgreementDialog.this.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        textPaint.underlineColor = MessageUtil.getColor(context, R.color.color_first_word);
                    }
                    Context context2 = PrivacyAgreementDialog.this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context2, "context");
                    textPaint.setColor(MessageUtil.getColor(context2, R.color.color_first_word));
                }
            };
            // Same range rule as the first link, measured from the builder's length at this point.
            int length2 = spannableStringBuilder.length();
            spannableStringBuilder.append("");
            spannableStringBuilder.setSpan(agreementSpan, length2, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The middle text closes the first bracket pair and opens a second, where the privacy
            // and agreement links repeat.
            spannableStringBuilder.append("》后再继续使用。若您继续使用 我们提供的服务，表示您已充分阅读并理 解协议的全部内容。了解详细的隐私政策 和用户协议请阅读以下内容《");
            // Third link repeats the first: the privacy document opens on tap, with the same
            // colors.
            ClickableSpan documentSpan2 = new ClickableSpan() {

                @Override // android.text.style.ClickableSpan
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intrinsics.checkParameterIsNotNull(view, "widget");
                    ActivityStack.runWithActivity(CommonUtils.requireActManager(PrivacyAgreementDialog.this), null, OpenDocumentAction.PRIVACY, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override // android.text.style.ClickableSpan
                public void updateDrawState(TextPaint textPaint) {
                    Intrinsics.checkParameterIsNotNull(textPaint, "");
                    super.updateDrawState(textPaint);
                    if (Build.VERSION.SDK_INT >= 29) {
                        Context context = PrivacyAgreementDialog.this.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        textPaint.underlineColor = MessageUtil.getColor(context, R.color.color_first_word);
                    }
                    Context context2 = PrivacyAgreementDialog.this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context2, "context");
                    textPaint.setColor(MessageUtil.getColor(context2, R.color.color_first_word));
                }
            };
            int length3 = spannableStringBuilder.length();
            spannableStringBuilder.append("");
            spannableStringBuilder.setSpan(documentSpan2, length3, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("");
            // Fourth link repeats the second: the agreement document opens on tap.
            ClickableSpan agreementSpan2 = new ClickableSpan() {

                @Override // android.text.style.ClickableSpan
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intrinsics.checkParameterIsNotNull(view, "widget");
                    ActivityStack.runWithActivity(CommonUtils.requireActManager(PrivacyAgreementDialog.this), null, OpenDocumentAction.AGREEMENT, 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override // android.text.style.ClickableSpan
                public void updateDrawState(TextPaint textPaint) {
                    Intrinsics.checkParameterIsNotNull(textPaint, "");
                    super.updateDrawState(textPaint);
                    if (Build.VERSION.SDK_INT >= 29) {
                        Context context = PrivacyAgreementDialog.this.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        textPaint.underlineColor = MessageUtil.getColor(context, R.color.color_first_word);
                    }
                    Context context2 = PrivacyAgreementDialog.this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context2, "context");
                    textPaint.setColor(MessageUtil.getColor(context2, R.color.color_first_word));
                }
            };
            int length4 = spannableStringBuilder.length();
            spannableStringBuilder.append("");
            spannableStringBuilder.setSpan(agreementSpan2, length4, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("");
            // SpannedString freezes the built text with its spans, so the view holds an immutable
            // copy rather than the builder.
            textView.setText(new SpannedString(spannableStringBuilder));
        }
        QMUIButton agreeButton = (QMUIButton) findViewById(R.id.agreeButton);
        if (agreeButton != null) {
            agreeButton.setRadius(-1);
        }
        if (agreeButton != null) {
            // Type 0 marks the agree path: the listener runs onCallback, then dismisses.
            agreeButton.setOnClickListener(new PrivacyDialogClickListener(0, this));
        }
        View disagreeButton = findViewById(R.id.disagreeButton);
        if (disagreeButton != null) {
            // Type 1 is the refusal path: the listener dismisses first, then runs disCallback.
            // Only setOnClickListener is needed, so the button is held as a plain View.
            disagreeButton.setOnClickListener(new PrivacyDialogClickListener(1, this));
        }
    }
}
