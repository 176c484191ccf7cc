/*
 * Builds an invite-code page in code: a themed top bar with a back arrow, a single-line text field
 * and a rounded submit button, stacked in a vertical layout. createLayout first starts a
 * getActivityList(1) request whose after-action is an InviteCodeLoader for this activity. It then
 * returns the lambda that builds the views. That lambda stores the text field in etInvited.
 * submitInviteCode later reads that field, together with inviteCode, to send a getReward request.
 * It therefore relies on the layout lambda having run first.
 */
package com.bralarex.luping.ui.page.obtainVip;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.task.Task;
import app.ui.layout.LoadingHandler;
import app.ui.layout.MessageUtil;
import app.ui.nav.PageNavigator;
import app.util.CommonUtils;
import app.view.ViewUtils;
import app.vip.obtain.callbacks.InviteCodeLoader;
import app.vip.obtain.callbacks.InviteCodeSuccessAction;
import app.vip.obtain.callbacks.StackTracePrinter;
import app.vip.obtain.callbacks.ThrowableIgnorer;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.AnkoScrActivity;
import com.bralarex.luping.ext._QMUILinearLayout;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.layout.QMUILayoutHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;

/**
 * @desc：邀请码页面
 */
public final class InviteCodeAct extends AnkoScrActivity {
    /**
     * Starts as an empty string. submitInviteCode passes it through String.valueOf as the first
     * argument of getReward, ahead of the typed code.
     */
    public String inviteCode = "";
    /**
     * Assigned only inside the layout lambda, once the EditText has been built. It stays null
     * until createLayout's lambda has been invoked.
     */
    public EditText etInvited;

    /**
     * Not logged in: open login and stop. Logged in with no typed code: show a toast and
     * send nothing. The bind request is built only when both checks pass.
     */
    public static final void submitInviteCode(InviteCodeAct act) {
        if (!CommonUtils.getUserDao().isLoggedIn()) {
            new PageNavigator().openLogin();
        } else if (TextUtils.isEmpty(act.etInvited.getText())) {
            // Nothing typed: the resource id picks the toast text.
            String message = act.getString(R.string.invite_code_empty);
            CommonUtils.showToast(message);
        } else {
            // The typed text goes out as the second getReward argument, with no trimming or format
            // check beyond the emptiness test above.
            String invitedCode = act.etInvited.getText().toString();
            Task task = CommonUtils.getActivityApi().getReward(String.valueOf(act.inviteCode), invitedCode);
            // The success action is bound to this activity, so it can act on the page once the
            // code is accepted.
            CommonUtils.onSuccess(task, new InviteCodeSuccessAction(act));
            // The loading sink shows a failure's message (a rejected code, a network error), so
            // the user learns that the code was not bound.
            task.sink = new LoadingHandler<>(act);
            // The sink is set before the error callback is attached, and both are set before
            // start, so neither is missing when the request runs.
            CommonUtils.onError(task, ThrowableIgnorer.INSTANCE);
            task.start(act);
        }
    }

    /**
     * Starts the activity-list request before any view exists, then returns a lambda that the base
     * class invokes with the root frame to build the page.
     */
    @Override
    public Function1<_FrameLayout, Unit> createLayout() {
        Task task = CommonUtils.getActivityApi().getActivityList(1);
        // InviteCodeLoader receives the list result for this activity. The request runs alongside
        // the view building rather than after it.
        task.setAfterAction(new InviteCodeLoader<>(this));
        // Failures of the list request only go to StackTracePrinter; the user is not told.
        task.setErrorAction(StackTracePrinter.INSTANCE);
        task.start(this);
        // Kotlin arity-1 lambda. The Object bridge casts the receiver to _FrameLayout, calls the
        // typed invoke and returns Unit.
        final class LayoutLambda extends Lambda implements Function1 {
            @Override
            public Object invoke(Object receiver) {
                this.invoke((_FrameLayout) receiver);
                return Unit.INSTANCE;
            }

            public final void invoke(_FrameLayout root) {
                // The page column is created from root's context but added to root only at the
                // end, after all its children are attached.
                View view = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(root.getContext());
                _LinearLayout page = (_LinearLayout) view;
                Context context = page.getContext();
                // Wrap the context in the theme unless it already carries it
                Context topBarContext = !(context instanceof AnkoInternals.AnkoContextThemeWrapper) || ((AnkoInternals.AnkoContextThemeWrapper) context).theme != R.style.ContentTheme
                        ? new AnkoInternals.AnkoContextThemeWrapper(context, R.style.ContentTheme) : context;
                QMUITopBar topBar = new QMUITopBar(topBarContext);
                topBar.setTitle(R.string.invite_code_title);
                topBar.setGravity(Gravity.CENTER);
                ImageView backView = new ImageView(topBar.getContext());
                backView.setImageResource(R.drawable.ic_back_arrow);
                // Back-arrow clicks go to InviteCodeClickAction with code 0; the submit button
                // uses code 1 on the same holder type.
                ViewUtils.onClick(backView, 0L, new InviteCodeClickAction(0, new InviteCodeActHolder(InviteCodeAct.this)), 1);
                // A freshly generated id gives the arrow a unique id for addLeftView, so it cannot
                // clash with other ids in the bar.
                int viewId = View.generateViewId();
                // -2 is WRAP_CONTENT. The arrow sits vertically centred, 16 dp from the left.
                RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(-2, -2);
                backParams.addRule(RelativeLayout.CENTER_VERTICAL);
                backParams.leftMargin = CommonUtils.dpToPx(16);
                topBar.addLeftView(backView, viewId, backParams);
                page.addView(topBar);
                Context barContext = page.getContext();
                int barHeight = ViewUtils.dip(barContext, 60);
                // The bar spans the full width (-1) and is 60 dp tall, converted with the page's
                // context.
                topBar.setLayoutParams(new LinearLayout.LayoutParams(-1, barHeight));
                Context inputBaseContext = page.getContext();
                // Same theme-wrapping test as for the top bar, repeated against the page context
                // so the input row also gets ContentTheme.
                Context inputContext = !(inputBaseContext instanceof AnkoInternals.AnkoContextThemeWrapper)
                        || ((AnkoInternals.AnkoContextThemeWrapper) inputBaseContext).theme != R.style.ContentTheme
                        ? new AnkoInternals.AnkoContextThemeWrapper(inputBaseContext, R.style.ContentTheme) : inputBaseContext;
                _QMUILinearLayout inputLayout = new _QMUILinearLayout(inputContext);
                // White at alpha factor 0.1 over the input row.
                inputLayout.setBackgroundColor(CommonUtils.withAlpha(Color.WHITE, 0.1F));
                inputLayout.setGravity(Gravity.CENTER_VERTICAL);
                InviteCodeAct act = InviteCodeAct.this;
                // The EditText is created with the input row's themed context, so it inherits
                // ContentTheme.
                View editView = C$$Anko$Factories$Sdk25View.INSTANCE.getEDIT_TEXT().invoke(inputLayout.getContext());
                EditText editText = (EditText) editView;
                CommonUtils.setTextSize(editText, 16);
                editText.setSingleLine(true);
                // A null background removes the platform EditText's default underline drawable,
                // leaving only the row's tinted background.
                editText.setBackground(null);
                editText.setTextColor(Color.WHITE);
                editText.setHintTextColor(CommonUtils.withAlpha(Color.WHITE, 0.6F));
                // The hint reuses the title string rather than a separate hint resource.
                editText.setHint(MessageUtil.getString(InviteCodeAct.this, R.string.invite_code_title));
                ViewUtils.setHorizontalPadding(editText, CommonUtils.dpToPxWidth(19));
                inputLayout.addView(editView);
                // The field fills the row in both directions (-1, -1), so its height is the row's
                // 50-unit height.
                editText.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                // Keeps the field so submitInviteCode can read its text later.
                act.etInvited = editText;
                page.addView(inputLayout);
                int inputHeight = CommonUtils.dpToPxHeight(50);
                // Row geometry: 50 units tall, 32 above, 16 on each side, using the height and
                // width conversion helpers respectively.
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-1, inputHeight);
                inputParams.topMargin = CommonUtils.dpToPxHeight(32);
                CustomLayoutPropertiesKt.setHorizontalMargin(inputParams, CommonUtils.dpToPxWidth(16));
                inputLayout.setLayoutParams(inputParams);
                Context buttonBaseContext = page.getContext();
                Context buttonContext = !(buttonBaseContext instanceof AnkoInternals.AnkoContextThemeWrapper)
                        || ((AnkoInternals.AnkoContextThemeWrapper) buttonBaseContext).theme != R.style.ContentTheme
                        ? new AnkoInternals.AnkoContextThemeWrapper(buttonBaseContext, R.style.ContentTheme) : buttonBaseContext;
                QMUIButton button = new QMUIButton(buttonContext);
                // RADIUS_OF_HALF_VIEW_HEIGHT sets the corner radius to half the button's height,
                // which gives round ends at any size.
                button.setRadius(QMUILayoutHelper.RADIUS_OF_HALF_VIEW_HEIGHT);
                button.setText(MessageUtil.getString(InviteCodeAct.this, R.string.invite_code_submit));
                button.setTextColor(Color.WHITE);
                CommonUtils.setTextSize(button, 16);
                button.setBackgroundResource(R.drawable.bg_submit_btn);
                // Submits through InviteCodeClickAction(1, this), the counterpart of the back button's
                // InviteCodeClickAction(0, this).
                ViewUtils.onClick(button, 0L, new InviteCodeClickAction(1, new InviteCodeActHolder(InviteCodeAct.this)), 1);
                page.addView(button);
                int buttonHeight = CommonUtils.dpToPxHeight(48);
                // The button is full width minus 16-unit side margins, 48 units tall, and 24 below
                // the input row.
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, buttonHeight);
                CustomLayoutPropertiesKt.setHorizontalMargin(buttonParams, CommonUtils.dpToPxWidth(16));
                buttonParams.topMargin = CommonUtils.dpToPxHeight(24);
                button.setLayoutParams(buttonParams);
                // Attaching the fully built column last adds the whole page to root in a single
                // step.
                root.addView(view);
            }

            public LayoutLambda() {
                // The 1 declares the lambda's arity to the Kotlin runtime.
                super(1);
            }
        }
        return new LayoutLambda();
    }
}
