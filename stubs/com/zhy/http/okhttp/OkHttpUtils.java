/* Replacement for okhttputils (com.zhy.http.okhttp), which no registry serves: form POSTs through
 * OkHttp 3, answered on the main thread. */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static OkHttpClient client = new OkHttpClient();

    public static void initClient(OkHttpClient okHttpClient) {
        // The client is replaced on every call, while okhttputils keeps the first client it was
        // built with and ignores later ones.
        client = okHttpClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private final FormBody.Builder form = new FormBody.Builder();
        private String url;

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            form.add(key, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(client.newCall(new Request.Builder().url(url).post(form.build()).build()));
        }
    }

    public static class RequestCall {
        private final Call call;
        private final Handler main = new Handler(Looper.getMainLooper());

        RequestCall(Call call) {
            this.call = call;
        }

        /**
         * The callback gets no onBefore or onAfter around the request, unlike okhttputils, whose
         * execute calls both on the main thread.
         */
        public void execute(final StringCallback callback) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String body = response.body().string();
                        if (response.isSuccessful()) {
                            main.post(() -> callback.onResponse(body, 0));
                        } else {
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    } catch (IOException e) {
                        onFailure(call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
