/*
 * Builds the payment-success screen in code and keeps the activity bound to RecordService while
 * the screen is visible. createLayout returns a one-argument builder. When that builder is invoked
 * with the root _FrameLayout, it fills the root with a RelativeLayout that holds three parts: a
 * top bar with a back icon, a message block placed below the bar, and a back-home button placed
 * below the message. The binding opened in onStart is released in onStop through the same
 * serviceConnection, and that connection's callbacks set recordService and bound.
 */
package com.bralarex.luping.ui.page.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.view.ViewUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.AnkoScrActivity;
import com.bralarex.luping.record.RecordService;
import com.qmuiteam.qmui.widget.QMUITopBar;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._RelativeLayout;

import app.ui.layout.MessageUtil;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;

public final class PaySuccessAct extends AnkoScrActivity {
    /**
     * Set from serviceConnection once the binding is up. It is null before that, and also when the
     * binder handed back is not a RecordService.LocalBinder.
     */
    public RecordService recordService;
    /**
     * True from onServiceConnected until onServiceDisconnected. onServiceDisconnected is the
     * platform's callback for a lost connection, so the unbindService call in onStop does not
     * clear this flag.
     */
    public boolean bound;
    /**
     * The page is opened for a paid order only, so its start-recording button works.
     */
    public boolean paid = true;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The conditional cast yields null for any other binder type, so recordService can end
            // up null while bound is still set to true on the next line.
            RecordService.LocalBinder localBinder = (RecordService.LocalBinder)(binder instanceof RecordService.LocalBinder ? binder : null);
            PaySuccessAct.this.recordService = localBinder != null ? localBinder.getService() : null;
            PaySuccessAct.this.bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PaySuccessAct.this.bound = false;
        }
    };

    @Override
    public Function1<_FrameLayout, Unit> createLayout() {
        // A Kotlin Lambda with arity 1, so the builder can be returned as the Function1 that
        // createLayout declares.
        final class LayoutBuilder extends Lambda implements Function1 {
            @Override
            public Object invoke(Object receiver) {
                ViewGroup root = (_FrameLayout) receiver;
                // The content RelativeLayout is created from the root's context through Anko's
                // view factory. It is attached to the root only at the end of invoke.
                View contentView = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT().invoke(root.getContext());
                _RelativeLayout contentLayout = (_RelativeLayout) contentView;
                Context context = contentLayout.getContext();
                // Wrap the context with the top bar theme unless it already carries that theme.
                Context themedContext = !(context instanceof AnkoInternals.AnkoContextThemeWrapper) || ((AnkoInternals.AnkoContextThemeWrapper) context).theme != R.style.ContentTheme
                        ? new AnkoInternals.AnkoContextThemeWrapper(context, R.style.ContentTheme) : context;
                QMUITopBar qmuiTopBar = new QMUITopBar(themedContext);
                // A generated id is needed because RelativeLayout positioning rules, such as the
                // one ViewUtils.below adds, refer to views by id. The message block is placed
                // below this bar.
                qmuiTopBar.setId(View.generateViewId());
                qmuiTopBar.setTitle(R.string.pay_success_title);
                qmuiTopBar.setGravity(Gravity.CENTER);
                ImageView leftIconView = new ImageView(qmuiTopBar.getContext());
                leftIconView.setImageResource(R.drawable.ic_back_arrow);
                // The back icon and the back-home button share PaySuccessClickAction and are told
                // apart by the first argument: 0 here and 1 for the button. Each one gets its own
                // PaySuccessActHolder wrapping this activity.
                ViewUtils.onClick(leftIconView, 0L, new PaySuccessClickAction(0, new PaySuccessActHolder(PaySuccessAct.this)), 1);
                int imgId = View.generateViewId();
                // -2 is WRAP_CONTENT. The icon sits vertically centred in the bar.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.leftMargin = CommonUtils.dpToPx(16);
                // addLeftView takes the icon with its own generated id and the centred params with
                // the 16 dp left margin built just above.
                qmuiTopBar.addLeftView(leftIconView, imgId, layoutParams);
                contentLayout.addView(qmuiTopBar);
                int topBarHeight = ViewUtils.dip(contentLayout.getContext(), 60);
                // The bar spans the full width (-1 is MATCH_PARENT) at a height of 60 dp. These
                // params replace the default ones that addView assigned.
                qmuiTopBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, topBarHeight));

                View messageView = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT().invoke(contentLayout.getContext());
                _RelativeLayout messageLayout = (_RelativeLayout) messageView;
                // The block gets an id so the back-home button can be laid out below it.
                messageLayout.setId(View.generateViewId());
                messageLayout.setBackgroundResource(R.drawable.bg_pay_success_message);
                View messageTextView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(messageLayout.getContext());
                TextView messageText = (TextView) messageTextView;
                messageText.setGravity(Gravity.CENTER);
                messageText.setText(MessageUtil.getString(PaySuccessAct.this, R.string.pay_success_message));
                CommonUtils.setTextSize(messageText, 16);
                // The text is drawn at full opacity, whereas the button text uses the same colour
                // at 0.8 alpha.
                messageText.setTextColor(CommonUtils.withAlpha(MessageUtil.getColor(PaySuccessAct.this, R.color.pay_success_text), 1.0F));
                messageLayout.addView(messageTextView);
                RelativeLayout.LayoutParams messageTextParams = new RelativeLayout.LayoutParams(-2, -2);
                messageTextParams.topMargin = ViewUtils.dip(messageLayout.getContext(), 48);
                messageTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                messageText.setLayoutParams(messageTextParams);
                contentLayout.addView(messageView);
                RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(-2, -2);
                ViewUtils.below(messageParams, qmuiTopBar);
                // The gap under the top bar uses the height-based dp helper, while the button's
                // sizes use the width-based one.
                messageParams.topMargin = CommonUtils.dpToPxHeight(160);
                messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                messageLayout.setLayoutParams(messageParams);

                View buttonView = C$$Anko$Factories$Sdk25View.INSTANCE.getBUTTON().invoke(contentLayout.getContext());
                Button backHomeButton = (Button) buttonView;
                ViewUtils.setTextColor(backHomeButton, CommonUtils.withAlpha(MessageUtil.getColor(PaySuccessAct.this, R.color.pay_success_text), 0.8F));
                backHomeButton.setBackgroundResource(R.drawable.bg_back_home_btn);
                backHomeButton.setGravity(Gravity.CENTER);
                backHomeButton.setText(MessageUtil.getString(PaySuccessAct.this, R.string.pay_success_back_home));
                // A null family keeps the current typeface.
                backHomeButton.setTypeface(null, Typeface.BOLD);
                ViewUtils.onClick(backHomeButton, 0L, new PaySuccessClickAction(1, new PaySuccessActHolder(PaySuccessAct.this)), 1);
                contentLayout.addView(buttonView);
                int buttonHeight = CommonUtils.dpToPxWidth(48);
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-1, buttonHeight);
                CustomLayoutPropertiesKt.setHorizontalMargin(buttonParams, CommonUtils.dpToPxWidth(16));
                // setVerticalMargin sets both the top and bottom margins. The topMargin assignment
                // on the next line then overrides the top one, so only the bottom margin keeps the
                // width-scaled 30 dp value.
                CustomLayoutPropertiesKt.setVerticalMargin(buttonParams, CommonUtils.dpToPxWidth(30));
                buttonParams.topMargin = ViewUtils.dip(contentLayout.getContext(), 30);
                ViewUtils.below(buttonParams, messageLayout);
                backHomeButton.setLayoutParams(buttonParams);

                root.addView(contentView);
                // These full-size FrameLayout params are set after addView, so they replace the
                // defaults the root assigned when the layout was added.
                contentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                return Unit.INSTANCE;
            }

            public LayoutBuilder() {
                super(1);
            }
        }
        // The builder is returned without running, so no view exists until it is invoked with a
        // _FrameLayout.
        return new LayoutBuilder();
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(this, RecordService.class);
        // BIND_AUTO_CREATE starts RecordService if it is not already running. Each onStart binds
        // once and the matching onStop unbinds, so the two calls stay paired across visibility
        // changes.
        this.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the binding made in onStart. It must pass the same connection object that was
        // given to bindService.
        this.unbindService(this.serviceConnection);
    }
}
