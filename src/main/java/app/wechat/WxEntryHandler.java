/*
 * Receives WeChat SDK callbacks for a host activity and turns each result into user feedback.
 * buildWaitingView hands the incoming intent to the SDK with this handler as listener and returns
 * a builder for the waiting text, chosen by function. onResp branches first on the error code,
 * then on the response type: login success starts an access-token task whose callbacks come back
 * through showMessageAndFinish, share results delete the temporary image, and pay results go to
 * the pay manager. loadingDialog is shared state set on the login path and cleared by
 * showMessageAndFinish.
 */
package app.wechat;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.data.bo.PayResultType;
import com.bralarex.luping.data.bo.WxAccessToken;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.jetbrains.anko._FrameLayout;

import app.login.UserDao;
import app.task.Task;
import app.ui.nav.TipDialogFactory;
import app.util.CommonUtils;


import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import app.view.ViewUtils;

public final class WxEntryHandler implements IWXAPIEventHandler {

    /** host activity */
    public final ScrActivity activity;
    /** which WeChat function is in progress */
    public final WechatFunction function;

    /**
     * Set when a non-empty login code starts the token request; showMessageAndFinish dismisses it
     * and resets it to null.
     */
    public Dialog loadingDialog;

    public WxEntryHandler(ScrActivity host, WechatFunction function) {
        this.activity = host;
        this.function = function;
    }

    /**
     * 将回调交给微信SDK处理，并返回等待界面的构建器
     */
    public final Function1<_FrameLayout, Unit> buildWaitingView(Intent intent) {
        // A new IWXAPI is created per call from the application context and the shared app id;
        // handleIntent parses the intent and reports it to onReq or onResp of this handler.
        IWXAPI wxapi =
                WXAPIFactory.createWXAPI(CommonUtils.requireApplication(this), UserDao.WX_APP_ID, true);
        wxapi.handleIntent(intent, this);
        // The builder reads function when it runs, so the text matches the operation this handler
        // was created for.
        return new WaitingViewBuilder();
    }

    /**
     * Requests sent from WeChat are ignored; only responses drive this screen.
     */
    @Override public void onReq(BaseReq req) {
    }

    @Override public void onResp(BaseResp data) {
        // A null response is dropped without finishing the activity.
        if (data == null) {
            return;
        }

        // Each error-code branch then checks the command type; a response of any other type
        // matches no if and leaves the activity open.
        switch (data.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:             //-4
                if (data.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    CommonUtils.showToast("用户取消授权");
                    activity.finish();
                } else if (data.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    deleteShareTempFile();
                    CommonUtils.showToast("分享失败！");
                    activity.finish();
                } else if (data.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    CommonUtils.getPayManager().notifyPayResult(PayResultType.REFUSE, "微信支付失败");
                    CommonUtils.showToast("微信支付失败！");
                    activity.finish();
                }
                break;
            // default catches every code other than ERR_AUTH_DENIED, ERR_OK and ERR_USER_CANCEL;
            // its place before those later labels does not affect matching.
            default:
                if (data.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    CommonUtils.showToast("微信登录出现错误,请稍候再试！");
                    activity.finish();
                } else if (data.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    deleteShareTempFile();
                    CommonUtils.showToast("分享失败,请稍候再试！");
                    activity.finish();
                } else if (data.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    CommonUtils.getPayManager().notifyPayResult(PayResultType.REFUSE, "微信支付失败");
                    CommonUtils.showToast("微信支付失败,请稍候再试！");
                    activity.finish();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:                      //0
                if (data.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    // A SENDAUTH response of another class, or one with a null code, breaks out
                    // with no message and leaves the activity open.
                    SendAuth.Resp resp = data instanceof SendAuth.Resp ? (SendAuth.Resp) data : null;
                    if (resp == null) break;
                    final String code = resp.code;
                    if (code == null) break;
                    if (code.length() != 0) {
                        // The dialog is stored before the token task starts, so a later
                        // showMessageAndFinish on either callback path can dismiss it.
                        loadingDialog = new TipDialogFactory(activity).create();

                        // The code is exchanged for an access token; AccessTokenCallback then
                        // fails or fetches user info, while AccessTokenErrorHandler ends with a
                        // failure message.
                        final Task<WxAccessToken> tokenTask = CommonUtils.getUserDao().wxAccessToken(code);
                        tokenTask.setAfterAction(new AccessTokenCallback<>(this));
                        CommonUtils.onError(tokenTask, new AccessTokenErrorHandler(this));
                        tokenTask.start(this.activity);
                    } else {
                        // An empty code means no authorization; this path creates no loading
                        // dialog, so showMessageAndFinish only toasts and finishes.
                        showMessageAndFinish("登录失败:(请您先通过微信授权登录)");
                    }
                } else if (data.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    // A successful share finishes silently, after removing the temporary image as
                    // every share outcome does.
                    deleteShareTempFile();
                    activity.finish();
                } else if (data.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    // Pay outcomes reach the pay manager before the activity finishes: SUCCESS
                    // here, REFUSE for denial or other errors, USER_CANCEL on cancel.
                    CommonUtils.getPayManager().notifyPayResult(PayResultType.SUCCESS, "支付成功");
                    CommonUtils.showToast("微信支付成功！");
                    activity.finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:             //-2
                if (data.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    CommonUtils.showToast("用户取消登录");
                    activity.finish();
                } else if (data.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    deleteShareTempFile();
                    CommonUtils.showToast("用户取消分享！");
                    activity.finish();
                } else if (data.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    CommonUtils.getPayManager().notifyPayResult(PayResultType.USER_CANCEL, "用户取消支付");
                    CommonUtils.showToast("用户取消支付！");
                    activity.finish();
                }
                break;
        }
    }

    /**
     * 关闭加载框，显示提示信息并结束当前Activity
     **/
    public final void showMessageAndFinish(String msg) {
        // Dismissing before the toast and finish keeps the dialog from outliving the activity;
        // clearing the field makes a second call skip the dismiss.
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
        CommonUtils.showToast(msg);
        activity.finish();
    }

    /**
     * 删除分享时的临时文件
     */
    public final void deleteShareTempFile() {
        // Builds a fixed path under the app's external data directory from the package name; a
        // missing file is skipped and a failed delete goes unreported.
        File tmpFile =
                new File("/sdcard/Android/data/" + CommonUtils.requireApplication(this).getPackageName() + "/tmp/zphfgj_share_tmp.jpg");
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    /**
     * Builds the waiting screen as a single centred text view inside the frame supplied by the
     * caller's layout builder.
     */
    private final class WaitingViewBuilder extends Lambda implements Function1 {

        WaitingViewBuilder() {
            super(1);
        }

        @Override public Object invoke(Object obj) {
            _FrameLayout frame = (_FrameLayout) obj;
            String action;

            // Branches on ordinal, so LOGIN=0, PAY=1 and SHARE=2 must keep their declaration
            // order; a new constant would reach default and throw.
            switch (function.ordinal()) {
                case 0:
                    action = "登录";
                    break;
                case 1:
                    action = "支付";
                    break;
                case 2:
                    action = "分享";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // For PAY this reads 正在进行微信支付,请您耐心等待.
            final String loadingText = "正在进行微信" + action + ",请您耐心等待";
            // The text view comes from Anko's TEXT_VIEW factory using the frame's context and is
            // added to the frame before its layout params are set.
            TextView textView = (TextView) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(frame.getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            ViewUtils.setTextColorRes(textView, R.color.color_cc);
            CommonUtils.setTextSize(textView, 20);
            textView.setText(loadingText);
            frame.addView(textView);
            // -2 is WRAP_CONTENT for width and height, so the view sizes to its text and
            // Gravity.CENTER puts it in the middle of the frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            return Unit.INSTANCE;
        }
    }
}
