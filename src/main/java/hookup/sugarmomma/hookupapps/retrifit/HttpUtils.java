/*
 * Thin client for the app's JSON API. Each public method chooses an endpoint path and a body, then
 * hands both to post. post adds the stored token header, sends the request asynchronously on one
 * shared OkHttpClient and delivers the result to a RequestBack on the main thread. Network
 * failures and non-2xx statuses end in error. Any 2xx body is parsed as BaseJson and passed to
 * success, even when its code reports a failure.
 */
package hookup.sugarmomma.hookupapps.retrifit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import hookup.sugarmomma.hookupapps.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Calls to the app's server. Each sends the stored "token" header and calls back on the main thread.
 */
public class HttpUtils {
    /** The server's address (a setting: tests and the start command point it at the stand-in server). */
    public static String BaseUrl = "http://localhost:8080/";
    /**
     * Sent as pageSize with every paged request.
     */
    private static final int PAGE_SIZE = 10;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client is shared by all calls, so OkHttp reuses its connections and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void getLoginData(RequestBody body, RequestBack back) {
        post("api/login", body, back);
    }

    public static void getupTokenData(RequestBack back) {
        // An empty JSON object is sent because an OkHttp POST needs a non-null body.
        post("api/upload/token", RequestBody.create(JSON, "{}"), back);
    }

    public static void getupdateinfoData(RequestBody body, RequestBack back) {
        post("api/user/update", body, back);
    }

    public static void getfeedbackData(RequestBody body, RequestBack back) {
        post("api/feedback", body, back);
    }

    public static void getQuestionsToMe(int page, RequestBack back) {
        // page goes straight into pageNum with no range check.
        post("api/question/toMe", pageBody(page), back);
    }

    public static void getMyQuestion(int page, RequestBack back) {
        post("api/question/mine", pageBody(page), back);
    }

    public static void getAnswerToMe(int page, RequestBack back) {
        post("api/answer/toMe", pageBody(page), back);
    }

    public static void getAnswerToOther(int page, RequestBack back) {
        post("api/answer/toOther", pageBody(page), back);
    }

    /** Answers question questionId, asked by userId, with the chosen key. */
    public static void answer(String key, int questionId, int userId, RequestBack back) {
        Map<String, Object> map = new HashMap<>();
        map.put("key", key);
        map.put("questionId", questionId);
        map.put("userId", userId);
        // JSONObject takes its key order from the HashMap, so the order of fields in the body is
        // not fixed.
        post("api/question/answer", RequestBody.create(JSON, new JSONObject(map).toString()), back);
    }

    private static RequestBody pageBody(int page) {
        Map<String, Object> map = new HashMap<>();
        // Example: page 3 gives {"pageNum":3,"pageSize":10}, with the two keys in either order.
        map.put("pageNum", page);
        map.put("pageSize", PAGE_SIZE);
        return RequestBody.create(JSON, new JSONObject(map).toString());
    }

    private static void post(String path, RequestBody body, final RequestBack back) {
        // BaseUrl is read on every call and path is appended directly, so the base must end in
        // "/". The token is read from preferences per request, with an empty value when none is
        // stored, so a token saved later is used by the next call.
        Request request = new Request.Builder().url(BaseUrl + path)
                .addHeader("token", String.valueOf(SharedPreferencesUtil.getData("token", "")))
                .post(body).build();
        // OkHttp runs its callbacks on worker threads; posting through a main-looper handler lets
        // RequestBack touch views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // getMessage can be null, and it is passed on as is.
                        back.error(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body here on the worker thread, so the main thread
                // does no network I/O.
                final String text = response.body().string();
                final boolean ok = response.isSuccessful();
                final int status = response.code();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success depends only on the HTTP status, so callers must still check
                        // getCode on the parsed reply.
                        if (ok)
                            back.success(new Gson().fromJson(text, BaseJson.class));
                        else
                            back.error("HTTP " + status);
                    }
                });
            }
        });
    }
}
