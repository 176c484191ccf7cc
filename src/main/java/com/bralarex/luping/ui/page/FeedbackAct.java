/*
 * Builds a feedback form: a top bar with a hand-made back button, a tip line, a labelled
 * multi-line box for the problem text, a labelled single-line contact field and a rounded submit
 * button, all stacked in one vertical column. The two text fields are kept in the contentInput and
 * contactInput fields, so code outside the builder can reach them once the layout exists. The back
 * button and the submit button both get a FeedbackClickAction, told apart by its first argument, 0
 * for back and 1 for submit. onSubmitSuccess shows a toast and closes the activity.
 */
package com.bralarex.luping.ui.page;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.AnkoScrActivity;
import com.bralarex.luping.ext._QMUILinearLayout;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.layout.QMUILayoutHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;

import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import app.view.ViewUtils;

public final class FeedbackAct extends AnkoScrActivity {
    /**
     * The single-line contact field; it stays null until the layout builder has run.
     */
    public EditText contactInput;
    /**
     * The multi-line problem text field; it stays null until the layout builder has run.
     */
    public EditText contentInput;

    @Override
    public Function1<_FrameLayout, Unit> createLayout() {
        // A Kotlin Lambda of arity 1, matching Function1; its invoke does all the view building.
        final class LayoutBuilder extends Lambda<Unit> implements Function1<_FrameLayout, Unit> {
            LayoutBuilder() {
                super(1);
            }

            @Override
            public Unit invoke(_FrameLayout layout) {
                View view = (View) C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(layout.getContext());
                _LinearLayout column = (_LinearLayout) view;
                Context context = column.getContext();
                // Use the top bar theme unless the context already carries it.
                Context barContext = !(context instanceof AnkoInternals.AnkoContextThemeWrapper) || ((AnkoInternals.AnkoContextThemeWrapper) context).theme != R.style.ContentTheme
                        ? new AnkoInternals.AnkoContextThemeWrapper(context, R.style.ContentTheme) : context;
                QMUITopBar bar = new QMUITopBar(barContext);
                bar.setTitle(R.string.feedback_title);
                bar.setGravity(Gravity.CENTER);
                // The back button is a plain ImageView added as a left view with its own layout
                // rules, not the bar's built-in back button.
                ImageView backButton = new ImageView(bar.getContext());
                backButton.setImageResource(R.drawable.ic_back_arrow);
                // Action 0 belongs to the back button; the submit button further down uses the
                // same handler class with 1.
                ViewUtils.onClick(backButton, 0L, new FeedbackClickAction(0, FeedbackAct.this), 1);
                int backButtonId = View.generateViewId();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                // 16 dp from the bar's left edge, centred in the bar's height by the rule above.
                params.leftMargin = CommonUtils.dpToPx(16);
                bar.addLeftView(backButton, backButtonId, params);
                column.addView(bar);
                Context columnContext = column.getContext();
                // The bar is 60 dip high and spans the full width of the column.
                int barHeight = ViewUtils.dip(columnContext, 60);
                bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
                View tipView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(column.getContext());
                TextView tip = (TextView) tipView;
                // The tip is the only view here given a fixed opaque background colour.
                ViewUtils.setBackgroundColor(tip, Color.parseColor("#282B34"));
                ViewUtils.setLeftPadding(tip, CommonUtils.dpToPx(16));
                ViewUtils.setRightPadding(tip, CommonUtils.dpToPx(16));
                // The tip has 16 dp on each side and 10 dp above and below its text.
                ViewUtils.setVerticalPadding(tip, CommonUtils.dpToPx(10));
                // The alpha factors grade the shades of white: 1.0 for the tip, 0.8 for the labels,
                // 0.6 for the hints, 0.1 for the input fills.
                tip.setTextColor(CommonUtils.withAlpha(Color.WHITE, 1.0F));
                CommonUtils.setTextSize(tip, 12);
                // The tip text is a fixed literal, not a string resource, so it is not localised.
                tip.setText("\u60a8\u7684\u5efa\u8bae\u975e\u5e38\u91cd\u8981\uff0c\u63d0\u4ea4\u4f60\u7684\u771f\u5b9e\u60c5\u611f");
                column.addView(tipView);
                tipView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                View labelView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(column.getContext());
                TextView label = (TextView) labelView;
                ViewUtils.setLeftPadding(label, CommonUtils.dpToPx(16));
                ViewUtils.setRightPadding(label, CommonUtils.dpToPx(16));
                label.setTextColor(CommonUtils.withAlpha(Color.WHITE, 0.8F));
                CommonUtils.setTextSize(label, 16);
                label.setText("\u8bf7\u63cf\u8ff0\u5177\u4f53\u95ee\u9898\uff1a");
                column.addView(labelView);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setVerticalMargin sets both the top and bottom margin, so this label has 24 dp
                // above and 24 dp below.
                CustomLayoutPropertiesKt.setVerticalMargin(labelParams, CommonUtils.dpToPx(24));
                labelView.setLayoutParams(labelParams);
                Context boxParentContext = column.getContext();
                // The same theme rule as for the top bar, applied to the input box.
                Context boxContext = !(boxParentContext instanceof AnkoInternals.AnkoContextThemeWrapper) || ((AnkoInternals.AnkoContextThemeWrapper) boxParentContext).theme != R.style.ContentTheme
                        ? new AnkoInternals.AnkoContextThemeWrapper(boxParentContext, R.style.ContentTheme) : boxParentContext;
                // The problem field sits inside this box; the box carries the 10% white fill, and
                // the field inside has its own background removed.
                _QMUILinearLayout inputBox = new _QMUILinearLayout(boxContext);
                inputBox.setBackgroundColor(CommonUtils.withAlpha(Color.WHITE, 0.1F));
                inputBox.setGravity(Gravity.CENTER_VERTICAL);
                FeedbackAct act = FeedbackAct.this;
                Function1<Context, EditText> editTextFactory = C$$Anko$Factories$Sdk25View.INSTANCE.getEDIT_TEXT();
                Context inputContext = inputBox.getContext();
                View inputView = editTextFactory.invoke(inputContext);
                EditText input = (EditText) inputView;
                CommonUtils.setTextSize(input, 14);
                // With its default background removed, the field shows the box's fill behind it.
                input.setBackground(null);
                input.setTextColor(Color.WHITE);
                input.setHintTextColor(CommonUtils.withAlpha(Color.WHITE, 0.6F));
                input.setHint("\u8bf7\u8f93\u5165\u4f60\u7684\u95ee\u9898\u63cf\u8ff0\u6216\u8005\u5efa\u8bae");
                ViewUtils.setHorizontalPadding(input, CommonUtils.dpToPx(12));
                ViewUtils.setVerticalPadding(input, CommonUtils.dpToPx(12));
                // Text starts at the leading edge, in right-to-left layouts too.
                input.setGravity(Gravity.START);
                inputBox.addView(inputView);
                // The field fills the box both ways, so the box's fixed height decides how much
                // text shows.
                input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                act.contentInput = input;
                column.addView(inputBox);
                // The box is a fixed 150 dp high whatever the text length.
                int inputHeight = CommonUtils.dpToPx(150);
                LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, inputHeight);
                // A 16 dp margin on each side lines the box up with the 16 dp padding of the
                // labels above it.
                CustomLayoutPropertiesKt.setHorizontalMargin(boxParams, CommonUtils.dpToPx(16));
                inputBox.setLayoutParams(boxParams);
                View contactLabelView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(column.getContext());
                TextView contactLabel = (TextView) contactLabelView;
                ViewUtils.setLeftPadding(contactLabel, CommonUtils.dpToPx(16));
                ViewUtils.setRightPadding(contactLabel, CommonUtils.dpToPx(16));
                contactLabel.setTextColor(CommonUtils.withAlpha(Color.WHITE, 0.8F));
                CommonUtils.setTextSize(contactLabel, 16);
                contactLabel.setText("\u8054\u7cfb\u65b9\u5f0f\uff08QQ\u3001\u5fae\u4fe1\u3001\u624b\u673a\u53f7\uff09");
                column.addView(contactLabelView);
                LinearLayout.LayoutParams contactLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Like the first label, 24 dp above and 24 dp below.
                CustomLayoutPropertiesKt.setVerticalMargin(contactLabelParams, CommonUtils.dpToPx(24));
                contactLabelView.setLayoutParams(contactLabelParams);
                FeedbackAct contactAct = FeedbackAct.this;
                View contactView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getEDIT_TEXT().invoke(column.getContext());
                EditText contact = (EditText) contactView;
                CommonUtils.setTextSize(contact, 14);
                // Unlike the problem text, the contact field carries the 10% white fill itself,
                // with no wrapping box.
                contact.setBackgroundColor(CommonUtils.withAlpha(Color.WHITE, 0.1F));
                // Single-line mode keeps the contact field one row high; its height comes from the
                // text size and the 12 dp padding.
                contact.setSingleLine(true);
                contact.setTextColor(Color.WHITE);
                contact.setHintTextColor(CommonUtils.withAlpha(Color.WHITE, 0.6F));
                contact.setHint("\u8f93\u5165\u60a8\u7684\u8054\u7cfb\u65b9\u5f0f\u4ee5\u4fbf\u6211\u4eec\u66f4\u597d\u7684\u5e2e\u52a9\u4f60");
                ViewUtils.setHorizontalPadding(contact, CommonUtils.dpToPx(12));
                ViewUtils.setVerticalPadding(contact, CommonUtils.dpToPx(12));
                contact.setGravity(Gravity.START);
                column.addView(contactView);
                LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                CustomLayoutPropertiesKt.setHorizontalMargin(contactParams, CommonUtils.dpToPx(16));
                // The contact field is full width less 16 dp on each side, matching the box above.
                contact.setLayoutParams(contactParams);
                contactAct.contactInput = contact;
                Context buttonParentContext = column.getContext();
                Context buttonContext = !(buttonParentContext instanceof AnkoInternals.AnkoContextThemeWrapper) || ((AnkoInternals.AnkoContextThemeWrapper) buttonParentContext).theme != R.style.ContentTheme
                        ? new AnkoInternals.AnkoContextThemeWrapper(buttonParentContext, R.style.ContentTheme) : buttonParentContext;
                QMUIButton button = new QMUIButton(buttonContext);
                // A radius of half the view height gives a pill shape; with the 48 dp height set
                // below, that is 24 dp.
                button.setRadius(QMUILayoutHelper.RADIUS_OF_HALF_VIEW_HEIGHT);
                button.setText("\u63d0\u4ea4");
                button.setTextColor(Color.WHITE);
                CommonUtils.setTextSize(button, 16);
                button.setBackgroundResource(R.drawable.bg_submit_btn);
                // Action 1 belongs to the submit button; the back button uses 0.
                ViewUtils.onClick(button, 0L, new FeedbackClickAction(1, FeedbackAct.this), 1);
                column.addView(button);
                int buttonHeight = CommonUtils.dpToPx(48);
                // The button spans the column width less the 16 dp side margins and is 48 dp high.
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
                CustomLayoutPropertiesKt.setHorizontalMargin(buttonParams, CommonUtils.dpToPx(16));
                // setHorizontalMargin leaves the top margin alone, so this sets it.
                buttonParams.topMargin = CommonUtils.dpToPx(24);
                button.setLayoutParams(buttonParams);
                // The whole column is added to the frame only after every child is built and laid
                // out.
                layout.addView(view);
                return Unit.INSTANCE;
            }
        }
        return new LayoutBuilder();
    }

    /**
     * Static, taking the activity as argument: it shows a fixed confirmation toast, then finishes
     * the activity, which closes the form.
     */
    public static final void onSubmitSuccess(FeedbackAct feedbackAct) {
        CommonUtils.showToast("提交成功");
        feedbackAct.finish();
    }
}
