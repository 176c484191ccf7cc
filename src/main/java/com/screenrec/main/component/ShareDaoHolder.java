package com.screenrec.main.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.contract.ActivityResultHandler;
import app.login.UserDao;
import app.util.CommonUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * The one share DAO, made on first use. BaseWebAct wraps it in a MethodHookProxy, which proxies
 * only the interfaces a class declares itself: ShareDao declares ActivityResultHandler.
 */
public final class ShareDaoHolder {
    public static final Lazy<ShareDao> shareDao = LazyKt.lazy(new Function0<ShareDao>() {
        @Override
        public ShareDao invoke() {
            return new ShareDao();
        }
    });

    /**
     * Shares a web page: to a WeChat chat (onEvent), to WeChat Moments (onShare) or to QQ
     * (onSelect); each takes the page's URL and title.
     */
    public static final class ShareDao implements ActivityResultHandler {

        // A share leaves the app and reports nothing back through an activity result.
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onShare(String url, String title) {
            shareToWechat(url, title, SendMessageToWX.Req.WXSceneTimeline);
        }

        @Override
        public void onEvent(String url, String title) {
            shareToWechat(url, title, SendMessageToWX.Req.WXSceneSession);
        }

        // The QQ SDK is not in the app: the link goes to QQ's own share screen as text.
        @Override
        public void onSelect(String url, String title) {
            Context context = CommonUtils.requireApplication(null);
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            } catch (PackageManager.NameNotFoundException e) {
                CommonUtils.showToast("请您先安装QQ");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.tencent.mobileqq");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        public void shareToWechat(String url, String title, int scene) {
            IWXAPI api = WXAPIFactory.createWXAPI(CommonUtils.requireApplication(null), UserDao.WX_APP_ID, true);
            if (!api.isWXAppInstalled()) {
                CommonUtils.showToast("请您先安装微信");
                return;
            }
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
            message.title = title;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = message;
            req.scene = scene;
            api.sendReq(req);
        }
    }
}
