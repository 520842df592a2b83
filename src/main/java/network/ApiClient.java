/*
 * Static holder of one OkHttpClient whose interceptor rewrites every request. init must run before
 * the first request, because the interceptor reads the token through the context it stores; later
 * init calls only replace that context.
 */
package network;

import android.content.Context;

import app.content.HttpClient;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client for both of its hosts. The saved login token (user_info "token") goes
 * with every request in the "token" header. When the system property news.backend names a base
 * address (such as http://127.0.0.1:8080), every request goes to that scheme, host and port
 * instead of the one in its URL.
 */
public final class ApiClient {
    public static final String BACKEND_SETTING = "news.backend";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static HttpClient client;
    private static Context context;

    private ApiClient() {
    }

    /** Keeps the application context, for the token, and makes the client once. */
    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
        // The check and the build both sit inside the synchronized init, so concurrent first calls
        // still build a single client.
        if (client == null) {
            client = new HttpClient(new OkHttpClient.Builder().addInterceptor(ApiClient::intercept).build());
        }
    }

    public static RequestBody jsonBody(String json) {
        return RequestBody.create(json, JSON);
    }

    private static Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // The property is read for each request, so a change takes effect on the next call.
        String base = System.getProperty(BACKEND_SETTING, "");
        if (!base.isEmpty()) {
            HttpUrl backend = HttpUrl.get(base);
            // Only scheme, host and port change; the path, query and headers stay, so a request
            // for /api/list?p=1 keeps that path and query on the base host. A malformed base makes
            // HttpUrl.get throw.
            builder.url(request.url().newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build());
        }
        String token = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("token", "");
        if (!token.isEmpty()) {
            builder.header("token", token);
        }
        return chain.proceed(builder.build());
    }
}
