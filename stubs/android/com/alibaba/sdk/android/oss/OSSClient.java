// Stand-in for the Aliyun OSS Android SDK (replacement written for this build): a small uploader.
// asyncPutObject sends the file's bytes with an HTTP PUT to <endpoint>/<bucket>/<objectKey>
// ("http://" is put in front of an endpoint without a scheme), reporting progress while streaming,
// then onSuccess on HTTP 2xx or onFailure otherwise, all on a background thread.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests go out unsigned: no Authorization header is set, unlike the SDK, which signs each
 * request with the provider's credentials.
 */
public class OSSClient implements OSS {

    private static final ExecutorService UPLOADS = Executors.newFixedThreadPool(
            new ClientConfiguration().getMaxConcurrentRequest(), new ThreadFactory() {
                private int count = 0;

                @Override
                public synchronized Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "OSS-upload-" + (++count));
                    t.setDaemon(true);
                    return t;
                }
            });

    private final String endpoint;
    private final ClientConfiguration conf = new ClientConfiguration();

    /** The context and credential provider are not needed by this uploader. */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = endpoint;
    }

    /**
     * Returns nothing here; the SDK returns an OSSAsyncTask that can be cancelled or waited on.
     */
    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        UPLOADS.execute(new Runnable() {
            @Override
            public void run() {
                PutObjectResult result;
                try {
                    result = putWithRetry(request);
                } catch (ClientException e) {
                    if (completedCallback != null) {
                        completedCallback.onFailure(request, e, null);
                    }
                    return;
                } catch (ServiceException e) {
                    if (completedCallback != null) {
                        completedCallback.onFailure(request, null, e);
                    }
                    return;
                }
                if (completedCallback != null) {
                    completedCallback.onSuccess(request, result);
                }
            }
        });
    }

    private PutObjectResult putWithRetry(PutObjectRequest request) throws ClientException, ServiceException {
        if (request.getUploadFilePath() == null) {
            throw new ClientException("upload file path is null");
        }
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            throw new ClientException("file does not exist: " + file.getPath());
        }
        URL url = objectUrl(request);
        int attempt = 0;
        while (true) {
            try {
                return put(url, file, request);
            } catch (NetworkFailure e) {
                if (attempt++ >= conf.getMaxErrorRetry()) {
                    throw new ClientException("upload to " + url + " failed: " + e.getCause(), e.getCause());
                }
            }
        }
    }

    /** An IOException on the wire (the only failure that is tried again). */
    private static final class NetworkFailure extends Exception {
        NetworkFailure(IOException cause) {
            super(cause);
        }
    }

    private PutObjectResult put(URL url, File file, PutObjectRequest request)
            throws NetworkFailure, ClientException, ServiceException {
        long total = file.length();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(conf.getConnectionTimeout());
            conn.setReadTimeout(conf.getSocketTimeout());
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            conn.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            conn.setFixedLengthStreamingMode(total);

            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            InputStream in;
            try {
                in = new FileInputStream(file);
            } catch (IOException e) {
                throw new ClientException("cannot read " + file.getPath(), e);
            }
            try {
                OutputStream out = conn.getOutputStream();
                byte[] buf = new byte[16 * 1024];
                long sent = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (progress != null && total > 0) {
                        try {
                            progress.onProgress(request, sent, total);
                        } catch (RuntimeException e) {
                            throw new ClientException("progress callback failed", e);
                        }
                    }
                }
                out.close();
            } finally {
                in.close();
            }

            int status = conn.getResponseCode();
            String requestId = conn.getHeaderField("x-oss-request-id");
            if (status >= 200 && status < 300) {
                readAll(conn.getInputStream());
                return new PutObjectResult(requestId != null ? requestId : "local-" + UUID.randomUUID());
            }
            String body = readAll(conn.getErrorStream());
            String code = element(body, "Code");
            String message = element(body, "Message");
            throw new ServiceException(status,
                    message != null ? message : "HTTP " + status + " " + conn.getResponseMessage(),
                    code != null ? code : String.valueOf(status),
                    requestId != null ? requestId : element(body, "RequestId"),
                    element(body, "HostId") != null ? element(body, "HostId") : url.getHost(),
                    body);
        } catch (IOException e) {
            throw new NetworkFailure(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private URL objectUrl(PutObjectRequest request) throws ClientException {
        if (endpoint == null || endpoint.trim().length() == 0) {
            throw new ClientException("endpoint is empty");
        }
        String base = endpoint.trim();
        if (!base.contains("://")) {
            base = "http://" + base;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String key = request.getObjectKey() == null ? "" : request.getObjectKey();
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        StringBuilder path = new StringBuilder();
        // The bucket goes in the path, giving endpoint/bucket/key, while the SDK normally puts it
        // in the host as bucket.endpoint.
        path.append('/').append(encode(String.valueOf(request.getBucketName())));
        for (String segment : key.split("/", -1)) {
            path.append('/').append(encode(segment));
        }
        try {
            return new URL(base + path);
        } catch (IOException e) {
            throw new ClientException("bad upload address: " + base + path, e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /** Text of the first <name>...</name> in an XML error answer, or null. */
    private static String element(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
        return m.find() ? m.group(1) : null;
    }
}
