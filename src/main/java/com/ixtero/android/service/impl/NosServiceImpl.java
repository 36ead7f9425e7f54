/*
 * Uploads local files to the API gateway's file service over OkHttp. The static upload does the
 * work and reports through UploadListener, so MsgServiceImpl can upload attachments without a
 * future. The instance upload wraps it: it turns progress into observeNosTransferProgress events
 * keyed by file path, and the final code into the InvocationTx result. FileBody streams the file
 * and raises progress while OkHttp writes the request. onDone is called exactly once per upload,
 * either synchronously for a missing file or gateway, or later on an OkHttp thread.
 */
package com.ixtero.android.service.impl;

import android.text.TextUtils;

import com.ixtero.android.event.EventDispatcher;
import com.ixtero.android.invocation.InvocationServiceBase;
import com.ixtero.android.invocation.InvocationTx;
import com.ixtero.android.log.LogWrapper;
import com.ixtero.android.retrofitnetwork.ApiGatewayUtils;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.nos.NosService;
import com.ixtero.android.sdk.nos.NosServiceObserve;
import com.ixtero.android.sdk.nos.model.NosTransferProgress;
import com.ixtero.android.session.RequestDispatcher;
import com.ixtero.android.session.SdkSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * Uploads go to fileservice/upload on the API gateway as multipart/form-data (part "file") with
 * the token header; the server answers JSON {code, url, md5, size}. The future gets the url, or
 * the failure code: the HTTP status, the reply's code, 404 for a missing file, 500 for an
 * unreadable reply, RequestDispatcher.RES_OFFLINE when the server can't be reached.
 */
public class NosServiceImpl extends InvocationServiceBase implements NosService {

    private static final String TAG = "NosServiceImpl";

    /**
     * Joined to the gateway base with exactly one "/" between them.
     */
    private static final String UPLOAD_PATH = "fileservice/upload";

    /**
     * All uploads share one client, and so its connection pool and dispatcher. The write and read
     * timeouts apply to each socket operation, not to the whole upload.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /** What the server keeps of an uploaded file. */
    public static final class Uploaded {
        public final String url;
        /**
         * md5 is null when the reply has none, and size is 0 when the reply omits it.
         */
        public final String md5;
        public final long size;

        Uploaded(String url, String md5, long size) {
            this.url = url;
            this.md5 = md5;
            this.size = size;
        }
    }

    /** Told of an upload's progress and its end, on the upload's thread. */
    public interface UploadListener {
        void onProgress(long transferred, long total);

        /**
         * @param code   200, or the failure code
         * @param result the stored file on 200, else null
         */
        void onDone(int code, Uploaded result);
    }

    @Override
    public AbortableFuture<String> upload(File file, String mimeType) {
        final InvocationTx tx = getInvocationTx();
        // Progress events are keyed by the file's path, or by null when no file is given.
        final String key = file == null ? null : file.getPath();
        upload(file, mimeType, new UploadListener() {
            @Override
            public void onProgress(long transferred, long total) {
                EventDispatcher.notifyObservers(NosServiceObserve.class.getSimpleName() + "/observeNosTransferProgress",
                        new NosTransferProgress(key, transferred, total));
            }

            @Override
            public void onDone(int code, Uploaded result) {
                // On 200 the result is never null, so its url becomes the future's value.
                if (code == 200) {
                    tx.setSuccessResult(result.url).processResult();
                } else {
                    tx.setResultCode(code).processResult();
                }
            }
        });
        return null;
    }

    /**
     * Uploads the file on an HTTP worker thread; a missing file or gateway ends at once.
     */
    public static void upload(File file, String mimeType, final UploadListener listener) {
        // Checked before any network use; a directory also counts as missing.
        if (file == null || !file.isFile()) {
            listener.onDone(404, null);
            return;
        }
        String base;
        // Any runtime failure while resolving the gateway is treated like having no gateway, so
        // the caller gets RES_OFFLINE rather than an exception.
        try {
            base = ApiGatewayUtils.getApiGatewayUrl();
        } catch (RuntimeException e) {
            base = null;
        }
        if (TextUtils.isEmpty(base)) {
            LogWrapper.info(TAG, "no API gateway to upload " + file);
            listener.onDone(RequestDispatcher.RES_OFFLINE, null);
            return;
        }
        // A null or empty mime type falls back to application/octet-stream.
        MediaType type = MediaType.parse(TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), new FileBody(file, type, listener))
                .build();
        Request request = new Request.Builder()
                .url(base.endsWith("/") ? base + UPLOAD_PATH : base + "/" + UPLOAD_PATH)
                .header("token", SdkSettings.getToken())
                .post(body)
                .build();
        // enqueue runs these callbacks on OkHttp's dispatcher threads, not on the calling thread.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogWrapper.info(TAG, "upload failed: " + e);
                listener.onDone(RequestDispatcher.RES_OFFLINE, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path; reply.string() reads it fully
                // first.
                try (ResponseBody reply = response.body()) {
                    if (!response.isSuccessful() || reply == null) {
                        listener.onDone(response.code(), null);
                        return;
                    }
                    JSONObject o = new JSONObject(reply.string());
                    // A reply with no code counts as 500, and a 200 with no url is also turned
                    // into 500, so success always comes with a url. For example, {"code":403}
                    // gives 403 and {"code":200} gives 500.
                    int code = o.optInt("code", 500);
                    String url = o.optString("url", null);
                    if (code != 200 || TextUtils.isEmpty(url)) {
                        listener.onDone(code == 200 ? 500 : code, null);
                        return;
                    }
                    listener.onDone(200, new Uploaded(url, o.optString("md5", null), o.optLong("size")));
                } catch (IOException | JSONException e) {
                    LogWrapper.info(TAG, "unreadable upload reply: " + e);
                    listener.onDone(500, null);
                }
            }
        });
    }

    /** The file's bytes, reporting progress at each whole percent. */
    private static final class FileBody extends RequestBody {
        private final File file;
        private final MediaType type;
        private final UploadListener listener;

        FileBody(File file, MediaType type, UploadListener listener) {
            this.file = file;
            this.type = type;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The length is read once here and used both for the percentages and for the totals
            // passed to the listener.
            long total = file.length();
            long sent = 0;
            long reported = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    sink.write(buf, 0, n);
                    sent += n;
                    // A 20000-byte file sent in 8192-byte chunks reports 40, 81 and then 100. An
                    // empty file never enters the loop, so it reports nothing.
                    long percent = total > 0 ? sent * 100 / total : 100;
                    if (percent != reported) {
                        reported = percent;
                        listener.onProgress(sent, total);
                    }
                }
            }
        }
    }
}
