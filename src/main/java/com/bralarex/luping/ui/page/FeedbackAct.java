package com.bralarex.luping.ui.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import c.f.b.a.f;

import com.bralarex.luping.baseimpl.AnkoScrActivity;
import com.bralarex.luping.ext._QMUILinearLayout;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.QMUITopBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;

import unnamed.FeedbackClickAction;

import y.a.a.g;

/**
 * Feedback form built in code: a content box, a contact field and a submit button under a top bar.
 */
public final class FeedbackAct extends AnkoScrActivity {
    /**
     * Both inputs stay null until the layout builder has run.
     */
    public EditText contactInput;
    public EditText contentInput;

    @Override
    public Function1<_FrameLayout, Unit> createLayout() {
        final class LayoutBuilder extends Lambda implements Function1<_FrameLayout, Unit> {
            LayoutBuilder() {
                super(1);
            }

            @Override
            public Unit invoke(_FrameLayout layout) {
                y.a.a.a layoutFactories = y.a.a.a.b_3;
                View view = (View) c.d.a.a.a.a(layout, "manager.context", y.a.a.a.a_4);
                _LinearLayout column = (_LinearLayout) view;
                Context context = column.getContext();
                // Use the top bar theme unless the context already carries it.
                Context barContext = !(context instanceof y.a.a.j.a.a_2) || ((y.a.a.j.a.a_2) context).a != 2131755241
                        ? new y.a.a.j.a.a_2(context, 2131755241) : context;
                QMUITopBar bar = new QMUITopBar(barContext);
                bar.setTitle(2131689740);
                bar.setGravity(17);
                ImageView backButton = new ImageView(bar.getContext());
                backButton.setImageResource(2131165351);
                // One handler class serves both buttons and tells them apart by the first
                // argument: 0 for back here, 1 for submit.
                f.a(backButton, 0L, new FeedbackClickAction(0, this), 1);
                int generateViewId = View.generateViewId();
                RelativeLayout.LayoutParams params = c.d.a.a.a.a(-2, -2, 15);
                params.leftMargin = CommonUtils.dpToPx(16);
                bar.addLeftView(backButton, generateViewId, params);
                column.addView(bar);
                Context columnContext = column.getContext();
                int barHeight = f.b(columnContext, 60);
                bar.setLayoutParams(new LinearLayout.LayoutParams(-1, barHeight));
                y.a.a.b tipFactories = y.a.a.b.h_2;
                View tipView = (View) c.d.a.a.a.a(column, "manager.context", y.a.a.b.g_3);
                TextView tip = (TextView) tipView;
                f.c((View) tip, Color.parseColor("#282B34"));
                f.f(tip, CommonUtils.dp(16));
                f.g(tip, CommonUtils.dp(16));
                f.h(tip, CommonUtils.dip(10));
                // -1 is white with all bits set. The alpha factors grade the shades: 1.0 for the
                // tip, 0.8 for the labels, 0.6 for the hints, 0.1 for the input fills.
                tip.setTextColor(CommonUtils.withAlpha(-1, 1.0F));
                CommonUtils.setTextSize(tip, 12);
                tip.setText("\u60a8\u7684\u5efa\u8bae\u975e\u5e38\u91cd\u8981\uff0c\u63d0\u4ea4\u4f60\u7684\u771f\u5b9e\u60c5\u611f");
                column.addView(tipView);
                c.d.a.a.a.a(-1, -2, (TextView) tipView);
                y.a.a.b labelFactories = y.a.a.b.h_2;
                View labelView = (View) c.d.a.a.a.a(column, "manager.context", y.a.a.b.g_3);
                TextView label = (TextView) labelView;
                f.f(label, CommonUtils.dp(16));
                f.g(label, CommonUtils.dp(16));
                label.setTextColor(CommonUtils.withAlpha(-1, 0.8F));
                CommonUtils.setTextSize(label, 16);
                label.setText("\u8bf7\u63cf\u8ff0\u5177\u4f53\u95ee\u9898\uff1a");
                column.addView(labelView);
                View labelChild = (TextView) labelView;
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
                g.c(labelParams, CommonUtils.dip(24));
                labelChild.setLayoutParams(labelParams);
                Context boxParentContext = column.getContext();
                // Same theme wrap as the top bar, applied to the input box.
                Context boxContext = !(boxParentContext instanceof y.a.a.j.a.a_2) || ((y.a.a.j.a.a_2) boxParentContext).a != 2131755241
                        ? new y.a.a.j.a.a_2(boxParentContext, 2131755241) : boxParentContext;
                _QMUILinearLayout inputBox = new _QMUILinearLayout(boxContext);
                inputBox.setBackgroundColor(CommonUtils.withAlpha(-1, 0.1F));
                // 16 is Gravity.CENTER_VERTICAL.
                inputBox.setGravity(16);
                FeedbackAct act = FeedbackAct.this;
                y.a.a.b inputFactories = y.a.a.b.h_2;
                Function1<Context, EditText> editTextFactory = y.a.a.b.d_3;
                Context inputContext = inputBox.getContext();
                // The content field is created straight from the factory and added to inputBox,
                // not to column. With MATCH_PARENT both ways it fills the 150-dip box.
                View inputView = editTextFactory.invoke(inputContext);
                EditText input = (EditText) inputView;
                CommonUtils.setTextSize(input, 14);
                // With no background of its own, the box's translucent fill is the field's only
                // frame.
                input.setBackground(null);
                input.setTextColor(-1);
                input.setHintTextColor(CommonUtils.withAlpha(-1, 0.6F));
                input.setHint("\u8bf7\u8f93\u5165\u4f60\u7684\u95ee\u9898\u63cf\u8ff0\u6216\u8005\u5efa\u8bae");
                f.e(input, CommonUtils.dp(12));
                f.h(input, CommonUtils.dp(12));
                // 8388611 is Gravity.START, so text starts at the leading edge in right-to-left
                // layouts too.
                input.setGravity(8388611);
                inputBox.addView(inputView);
                EditText contentEdit = (EditText) inputView;
                contentEdit.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                act.contentInput = contentEdit;
                column.addView(inputBox);
                int inputHeight = CommonUtils.dip(150);
                LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(-1, inputHeight);
                g.a(boxParams, CommonUtils.dp(16));
                inputBox.setLayoutParams(boxParams);
                y.a.a.b contactLabelFactories = y.a.a.b.h_2;
                View contactLabelView = (View) c.d.a.a.a.a(column, "manager.context", y.a.a.b.g_3);
                TextView contactLabel = (TextView) contactLabelView;
                f.f(contactLabel, CommonUtils.dp(16));
                f.g(contactLabel, CommonUtils.dp(16));
                contactLabel.setTextColor(CommonUtils.withAlpha(-1, 0.8F));
                CommonUtils.setTextSize(contactLabel, 16);
                contactLabel.setText("\u8054\u7cfb\u65b9\u5f0f\uff08QQ\u3001\u5fae\u4fe1\u3001\u624b\u673a\u53f7\uff09");
                column.addView(contactLabelView);
                View contactLabelChild = (TextView) contactLabelView;
                LinearLayout.LayoutParams contactLabelParams = new LinearLayout.LayoutParams(-2, -2);
                g.c(contactLabelParams, CommonUtils.dip(24));
                contactLabelChild.setLayoutParams(contactLabelParams);
                FeedbackAct contactAct = FeedbackAct.this;
                y.a.a.b contactFactories = y.a.a.b.h_2;
                View contactView = (View) c.d.a.a.a.a(column, "manager.context", y.a.a.b.d_3);
                EditText contact = (EditText) contactView;
                CommonUtils.setTextSize(contact, 14);
                contact.setBackgroundColor(CommonUtils.withAlpha(-1, 0.1F));
                // Single line keeps the contact field at its wrap_content height.
                contact.setSingleLine(true);
                contact.setTextColor(-1);
                contact.setHintTextColor(CommonUtils.withAlpha(-1, 0.6F));
                contact.setHint("\u8f93\u5165\u60a8\u7684\u8054\u7cfb\u65b9\u5f0f\u4ee5\u4fbf\u6211\u4eec\u66f4\u597d\u7684\u5e2e\u52a9\u4f60");
                f.e(contact, CommonUtils.dp(12));
                f.h(contact, CommonUtils.dp(12));
                contact.setGravity(8388611);
                column.addView(contactView);
                EditText contactEdit = (EditText) contactView;
                LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(-1, -2);
                g.a(contactParams, CommonUtils.dp(16));
                contactEdit.setLayoutParams(contactParams);
                contactAct.contactInput = contactEdit;
                Context buttonParentContext = column.getContext();
                // Same theme wrap again, applied to the submit button.
                Context buttonContext = !(buttonParentContext instanceof y.a.a.j.a.a_2) || ((y.a.a.j.a.a_2) buttonParentContext).a != 2131755241
                        ? new y.a.a.j.a.a_2(buttonParentContext, 2131755241) : buttonParentContext;
                QMUIButton button = new QMUIButton(buttonContext);
                button.setRadius(-1);
                button.setText("\u63d0\u4ea4");
                button.setTextColor(-1);
                CommonUtils.setTextSize(button, 16);
                button.setBackgroundResource(2131165288);
                f.a(button, 0L, new FeedbackClickAction(1, this), 1);
                column.addView(button);
                int buttonHeight = CommonUtils.dip(48);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, buttonHeight);
                g.a(buttonParams, CommonUtils.dp(16));
                // Set after g.a, so it wins over any top margin g.a applied.
                buttonParams.topMargin = CommonUtils.dip(24);
                button.setLayoutParams(buttonParams);
                layout.addView(view);
                LinearLayout root = (LinearLayout) view;
                return Unit.INSTANCE;
            }
        }
        return new LayoutBuilder();
    }

    /**
     * Shows a toast, then finishes this activity, which dismisses the form and drops what was
     * typed.
     */
    public static final void onSubmitSuccess(FeedbackAct feedbackAct) {
        CommonUtils.toast("提交成功");
        feedbackAct.finish();
    }
}
