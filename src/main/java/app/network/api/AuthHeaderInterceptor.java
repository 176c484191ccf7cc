package app.network.api;

import android.os.Build;

import com.app.recorder.common.util.ChannelUtils;
import com.app.recorder.system.AppInfoUtils;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.util.t_2;

// Adds the auth token and the app/device headers to every request.
public final class AuthHeaderInterceptor implements Interceptor {
    public final Function0<String> tokenProvider;

    public AuthHeaderInterceptor(Function0<String> tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // The token is read on every request, so a new token applies without rebuilding the
        // client.
        String token = this.tokenProvider.invoke();
        // Authorization is added only for a non-empty token; null or empty sends the request
        // without it.
        if (token != null) {
            if (token.length() > 0) {
                requestBuilder.a("Authorization", token);
            }
        }
        String channelCode = ChannelUtils.getChannelCode(t_2.b(this));
        requestBuilder.a("Appid", "YOUR_APP_ID");
        requestBuilder.a("ChannelCode", channelCode);
        // The version code is fixed at 41 and not read from the package.
        requestBuilder.a("VersionCode", String.valueOf(41));
        // Example: "Sampleapp/1.0.0 (Android 13) heilu/" followed by the app name.
        StringBuilder sb = new StringBuilder();
        sb.append("Sampleapp/1.0.0 (Android ");
        sb.append(Build.VERSION.RELEASE);
        sb.append(") heilu/");
        sb.append(AppInfoUtils.getAppName(t_2.b(this)));
        requestBuilder.a("User-Agent", sb.toString());
        return chain.proceed(requestBuilder.build());
    }
}
