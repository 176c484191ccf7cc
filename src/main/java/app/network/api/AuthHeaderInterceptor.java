/*
 * OkHttp interceptor that rebuilds each outgoing request as a copy carrying the auth, app and
 * device headers, then passes that copy down the chain. The token is read from the supplied
 * function on every request, so a changed or cleared token takes effect on the next call without
 * rebuilding the client.
 */
package app.network.api;

import android.net.Uri;
import android.os.Build;

import com.app.recorder.common.util.ChannelUtils;
import com.app.recorder.system.AppInfoUtils;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.util.CommonUtils;

// Adds the auth token and the app/device headers to every request.
public final class AuthHeaderInterceptor implements Interceptor {
    /**
     * Called once per request. If it returns null or an empty string, any Authorization header the
     * request already had stays as it was, such as the explicit one logout sends.
     */
    public final Function0<String> tokenProvider;

    public AuthHeaderInterceptor(Function0<String> tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        String token = this.tokenProvider.invoke();
        if (token != null) {
            if (token.length() > 0) {
                requestBuilder.header("Authorization", token);
            }
        }
        // header() replaces any value of the same name, so these headers override any that an API
        // method set.
        String channelCode = ChannelUtils.getChannelCode(CommonUtils.requireApplication(this));
        requestBuilder.header("Appid", "YOUR_APP_ID");
        requestBuilder.header("ChannelCode", channelCode);
        requestBuilder.header("VersionCode", String.valueOf(41));
        // An app name with a space, such as "My App", ends up as My%20App after the final segment.
        StringBuilder sb = new StringBuilder();
        sb.append("Sampleapp/1.0.0 (Android ");
        sb.append(Build.VERSION.RELEASE);
        sb.append(") heilu/");
        // Header values must be ASCII, so the app name is percent-encoded.
        sb.append(Uri.encode(AppInfoUtils.getAppName(CommonUtils.requireApplication(this))));
        requestBuilder.header("User-Agent", sb.toString());
        return chain.proceed(requestBuilder.build());
    }
}
