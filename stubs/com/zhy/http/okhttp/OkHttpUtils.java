// Small stand-in for the okhttputils library (com.zhy.http.okhttp), written from its callers:
// postString().url().content().addHeader().mediaType().build().execute(StringCallback) makes one
// OkHttp POST and calls back on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class PostStringBuilder {
        private final Request.Builder request = new Request.Builder();
        private String content = "";
        private MediaType mediaType;

        public PostStringBuilder url(String url) {
            request.url(url);
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PostStringBuilder addHeader(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /**
         * Without a mediaType() call, this stub sends the body with no Content-Type. okhttputils
         * falls back to text/plain;charset=utf-8 instead.
         */
        public RequestCall build() {
            return new RequestCall(request.post(RequestBody.create(mediaType, content)).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * This stub always passes 0 as the callback id, where okhttputils passes the id set on the
         * builder. It also never calls onBefore, inProgress or onAfter, which okhttputils calls
         * around the request.
         */
        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    final String text = response.body().string();
                    final int status = response.code();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (status >= 200 && status < 300)
                                callback.onResponse(text, 0);
                            else
                                callback.onError(call, new IOException("HTTP " + status), 0);
                        }
                    });
                }
            });
        }
    }
}
