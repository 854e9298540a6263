/*
 * Wraps the Qiniu upload SDK. init switches off the SDK's log recording and sending. uploadPic
 * builds a fresh configuration aimed at UPLOAD_HOST over plain HTTP, uploads one file under the
 * given key with a caller-supplied upload token, and reports the outcome through UploadCallBack.
 */
package hookup.sugarmomma.hookupapps.utils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

/**
 * Uploads pictures with the Qiniu SDK to the upload host UPLOAD_HOST (a setting, host:port, read at
 * each upload).
 */
public class QnUploadHelper {
    public static String UPLOAD_HOST = "localhost:8080";

    /** Keeps the SDK's upload logs on this machine (they would go to Qiniu's log host). */
    public static void init() {
        // These are static flags, so they affect every upload in the process; call init before the
        // first upload.
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
    }

    /** Uploads the file at path under key; success gets the stored file's key. */
    public static void uploadPic(String path, String key, String token, final UploadCallBack callBack) {
        // A new configuration is built on every call, so a changed UPLOAD_HOST takes effect on the
        // next upload.
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{UPLOAD_HOST}))
                .useHttps(false)
                .build();
        // The final null means no extra upload options.
        new UploadManager(config).put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // info.isOK decides the branch. On success the "key" in the reply is preferred,
                // and the requested key is used when the reply has none.
                if (info.isOK())
                    callBack.success(response.optString("key", key));
                else
                    callBack.fail(key, info);
            }
        }, null);
    }

    public interface UploadCallBack {
        void success(String key);

        void fail(String key, ResponseInfo info);
    }
}
