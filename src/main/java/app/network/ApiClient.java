package app.network;

import app.network.api.AuthHeaderInterceptor;
import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * The one Retrofit of the app: the server's base URL, an OkHttp client that adds the auth and app
 * headers, Gson bodies and RxJava 1 calls run on the io scheduler. It creates the app.network.api
 * interfaces.
 */
public final class ApiClient {
    private static ApiClient instance;

    public final String baseUrl;
    public final Retrofit retrofit;

    private ApiClient(String baseUrl, Function0<String> tokenProvider) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthHeaderInterceptor(tokenProvider))
                .build();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    /**
     * The client for this base URL: a new one when the URL setting has changed.
     */
    public static synchronized ApiClient getInstance(String baseUrl, Function0<String> tokenProvider) {
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new ApiClient(baseUrl, tokenProvider);
        }
        return instance;
    }

    public <T> T create(Class<T> api) {
        return retrofit.create(api);
    }
}
