/*
 * Shows a web page under a top bar with pull-to-refresh, taking the page URL and the bar title
 * from the launching intent. createLayout returns a builder that, when invoked, stacks the bar
 * above a content area, stores the bar and the refresh layout in fields, hands the refresh layout
 * and the content area to setup helpers, and ends by calling loadPage. loadPage needs
 * swipeRefreshLayout, errorLayout and webView to be set, and throws an uninitialized-property
 * exception if any is null, so it may only run once the layout is built. handleJsCommand reacts to
 * two page commands, and addJsInterface registers JsInterface objects on a web view.
 */
package com.bralarex.luping.ui.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.AnkoScrActivity;
import com.bralarex.luping.component.js.JsInterface;
import com.bralarex.luping.data.bo.WebInfo;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder;
import com.screenrec.main.component.ShareDaoHolder;
import app.contract.ActivityResultHandler;
import app.prefs.hook.MethodHookProxy;
import app.dialog.ShareDialogBuilder;
import app.account.ui.BackClickListener;
import app.account.ui.RefreshListener;
import app.account.ui.RefreshRunnable;
import app.account.ui.WebActHolder;
import app.account.ui.ShareClickHandler;
import com.screenrec.main.ui.page.WebContentSetup;
import app.account.ui.WebTextButtonClickHandler;
import app.account.ui.WebIconButtonClickHandler;
import app.account.ui.WebViewSetup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;

import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.support.v4.C$$Anko$Factories$SupportV4ViewGroup;
import app.view.ViewUtils;

public final class BaseWebAct extends AnkoScrActivity {
    /**
     * Read from the ROUTINE_URL extra when the layout is created; if the extra is missing it stays
     * null and loadPage passes that null to loadUrl as it is.
     */
    public String url;
    public String title;
    public boolean hasError;
    public WebView webView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Not assigned in this class, yet loadPage throws unless it has been set before the page
     * loads.
     */
    public ViewGroup errorLayout;
    public QMUITopBar topBar;

    /**
     * Static accessor with lateinit semantics: it throws an uninitialized-property exception
     * instead of returning null.
     */
    public static final SwipeRefreshLayout getSwipeRefreshLayout(BaseWebAct baseWebAct) {
        SwipeRefreshLayout layout = baseWebAct.swipeRefreshLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
            throw null;
        }
        return layout;
    }

    public static final WebView getWebView(BaseWebAct baseWebAct) {
        WebView view = baseWebAct.webView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        return view;
    }

    public ActivityResultHandler getShareDao() {
        // Each call wraps the held share handler in a new MethodHookProxy that implements
        // ActivityResultHandler; the following check throws if create returns null.
        Object shareDao = new MethodHookProxy<>((ActivityResultHandler) ShareDaoHolder.shareDao.getValue()).create(ActivityResultHandler.class);
        Intrinsics.checkExpressionValueIsNotNull(shareDao, "AopInvocation<IShareDao>\u2026   IShareDao::class.java)");
        return (ActivityResultHandler) shareDao;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded, whatever its request code, and before the superclass handles
        // it.
        getShareDao().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first. Only when no history is left does it fall
        // through to the activity's back-press dispatcher.
        WebView webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        } else if (webView.canGoBack()) {
            WebView webView2 = this.webView;
            if (webView2 != null) {
                webView2.goBack();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public Function1<_FrameLayout, Unit> createLayout() {
        // Both extras are read here rather than in a constructor, because the intent is only read
        // when the layout is built.
        this.url = getIntent().getStringExtra("ROUTINE_URL");
        this.title = getIntent().getStringExtra("TITLE");
        // Built with the activity; invoke assembles the whole view tree into the frame layout it
        // is given and returns Unit.
        final class LayoutBuilder extends WebActHolder {
            LayoutBuilder() {
                super(BaseWebAct.this);
            }

            @Override
            public Unit invoke(_FrameLayout layout) {
                View view = (View) C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(layout.getContext());
                _LinearLayout column = (_LinearLayout) view;
                BaseWebAct act = BaseWebAct.this;
                Context context = column.getContext();
                // Use the top bar theme unless the context already carries it.
                Context barContext = !(context instanceof AnkoInternals.AnkoContextThemeWrapper) || ((AnkoInternals.AnkoContextThemeWrapper) context).theme != R.style.ContentTheme
                        ? new AnkoInternals.AnkoContextThemeWrapper(context, R.style.ContentTheme) : context;
                QMUITopBar bar = new QMUITopBar(barContext);
                bar.setTitle(BaseWebAct.this.title);
                bar.setGravity(Gravity.CENTER);
                bar.addLeftBackImageButton().setOnClickListener(new BackClickListener(this));
                // Any H5BO extra that is missing or not a WebInfo becomes null, and then no
                // right-hand view is added to the bar.
                Serializable serializableExtra = BaseWebAct.this.getIntent().getSerializableExtra("H5BO");
                WebInfo info = (WebInfo) (!(serializableExtra instanceof WebInfo) ? null : serializableExtra);
                if (info != null) {
                    Ref.ObjectRef<TextView> textButton = new Ref.ObjectRef<>();
                    textButton.element = null;
                    Ref.ObjectRef<ImageView> iconButton = new Ref.ObjectRef<>();
                    iconButton.element = null;
                    if (info.getContent() != null) {
                        TextView textView = new TextView(bar.getContext());
                        textView.setText(info.getContent());
                        textView.setTextColor(Color.WHITE);
                        // The handler gets the Ref, not the view; the Ref is only filled on the
                        // next line, so the handler reads the view through it when a click
                        // arrives.
                        ViewUtils.onClick(textView, 0L, new WebTextButtonClickHandler(textButton, info, bar, this), 1);
                        textButton.element = textView;
                    }
                    if (info.getIcon() != null) {
                        ImageView imageView = new ImageView(bar.getContext());
                        CommonUtils.getImageLoader().loadImage(imageView.getContext(), imageView, info.getIcon(), 0,
                                null);
                        ViewUtils.onClick(imageView, 0L, new WebIconButtonClickHandler(iconButton, info, bar, this), 1);
                        iconButton.element = imageView;
                    }
                    // The text button wins over the icon when both are given.
                    View textItem = textButton.element;
                    View rightView = textItem == null ? iconButton.element : textItem;
                    // A fresh id is generated on every build, so the right view's id is not stable
                    // across activity instances.
                    int rightViewId = View.generateViewId();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The padding is in raw pixels, 10 on each side, while the right margin below
                    // goes through dpToPx.
                    bar.setPadding(10, 10, 10, 10);
                    // The right view sits centred in the bar's height.
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.rightMargin = CommonUtils.dpToPx(16);
                    bar.addRightView(rightView, rightViewId, params);
                }
                column.addView(bar);
                Context columnContext = column.getContext();
                // The bar is 60 dip high and spans the full width of the column.
                int barHeight = ViewUtils.dip(columnContext, 60);
                bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
                act.topBar = bar;
                View contentView = (View) C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT().invoke(column.getContext());
                _RelativeLayout content = (_RelativeLayout) contentView;
                BaseWebAct contentAct = BaseWebAct.this;
                Function1<Context, SwipeRefreshLayout> swipeFactory = C$$Anko$Factories$SupportV4ViewGroup.INSTANCE.getSWIPE_REFRESH_LAYOUT();
                View swipeView = (View) swipeFactory.invoke(content.getContext());
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) swipeView;
                refreshLayout.setColorSchemeResources(R.color.refresh_spinner);
                // The refresh layout goes to WebViewSetup before it gets a listener or is added to
                // the content area.
                new WebViewSetup(BaseWebAct.this).invoke(refreshLayout);
                refreshLayout.setOnRefreshListener(new RefreshListener(this));
                content.addView(swipeView);
                SwipeRefreshLayout swipe = (SwipeRefreshLayout) swipeView;
                swipe.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                // Assigned before loadPage runs below; loadPage throws if this field is still
                // null.
                contentAct.swipeRefreshLayout = swipe;
                // Runs after the refresh layout is added, so any views it adds to the content area
                // come after it in child order.
                new WebContentSetup(BaseWebAct.this).invoke(content);
                column.addView(contentView);
                ((RelativeLayout) contentView).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                layout.addView(view);
                // Loading starts from inside the builder, once the bar and the content area are in
                // the frame.
                BaseWebAct.loadPage(BaseWebAct.this);
                return Unit.INSTANCE;
            }
        }
        return new LayoutBuilder();
    }

    // Hides the error view, shows the web view and loads the page URL.
    public static final void loadPage(BaseWebAct baseWebAct) {
        SwipeRefreshLayout swipeRefreshLayout = baseWebAct.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            // post queues the runnable on the view's message queue, so it runs after this method
            // returns, that is after loadUrl has been called.
            swipeRefreshLayout.post(new RefreshRunnable(baseWebAct));
            ViewGroup viewGroup = baseWebAct.errorLayout;
            if (viewGroup != null) {
                // The error view and the page never show together.
                viewGroup.setVisibility(View.GONE);
                WebView webView = baseWebAct.webView;
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    WebView webView2 = baseWebAct.webView;
                    if (webView2 != null) {
                        String pageUrl = baseWebAct.url;
                        webView2.loadUrl(pageUrl);
                        // The analytics helper gets the same view and URL just after the load
                        // call.
                        SensorsDataAutoTrackHelper.loadUrl2(webView2, pageUrl);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("errorLayout");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
        throw null;
    }

    // Handles commands sent from the page's JavaScript.
    public static final void handleJsCommand(BaseWebAct baseWebAct, String command) {
        // TextUtils.equals accepts null, so a null command matches neither branch; any other
        // string is ignored as well.
        if (TextUtils.equals(command, "share")) {
            QMUIBottomSheetBaseBuilder builder = new ShareDialogBuilder(baseWebAct, new ShareClickHandler(baseWebAct));
            // The share sheet has no cancel button and cannot be dragged, so it is closed only by
            // choosing an item or by the usual outside-touch and back handling of the dialog.
            builder.setAddCancelBtn(false);
            builder.setAllowDrag(false);
            builder.build().show();
        } else if (TextUtils.equals(command, "feedback")) {
            // Opens a new instance of this activity on the complaint page (a setting). No TITLE extra is passed, so
            // that bar's title is null.
            AnkoInternals.internalStartActivity(baseWebAct, BaseWebAct.class, new Pair[]{new Pair<>("ROUTINE_URL", CommonUtils.getSettings().getComplainUrl())});
        }
    }

    /**
     * Objects that are not JsInterface are ignored without error; the name the page sees comes
     * from the object's own getJsName.
     */
    public static final void addJsInterface(BaseWebAct baseWebAct, WebView webView, Object obj) {
        if (obj instanceof JsInterface) {
            webView.addJavascriptInterface(obj, ((JsInterface) obj).getJsName());
        }
    }
}
