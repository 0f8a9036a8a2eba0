package network;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each download request and its answer (debug builds made for the client only).
 */
public final class DebugInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Log.d("DebugInterceptor", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d("DebugInterceptor", response.code() + " " + request.url());
        return response;
    }
}
