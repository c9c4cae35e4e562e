/*
 * Holds the outcome of one HTTP call and turns it into answers for callers. readResponse fills
 * httpStatus, body and resultCode from an HttpURLConnection, parseJson decodes body as JSON, and
 * isSuccess, isOk and isStatus903 combine resultCode, httpStatus, requestMethod and the JSON
 * "status" field. resultCode 0 marks a completed read below 300, while -1 and -2 are failures set
 * here or by HttpRequestTask.
 */
package app.filedownload;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class HttpResponse {
    /**
     * Null until a stream is read; HttpRequestTask sets it to an empty array when offline.
     */
    public byte[] body;
    public int httpStatus;
    public int requestMethod;
    public int resultCode;

    // Reads the whole stream; on IllegalArgumentException the bytes read so far are returned
    public static byte[] readStream(InputStream inputStream) throws IOException {
        BufferedOutputStream bufferedOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream);
            while (true) {
                int read = inputStream.read();
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(read);
            }
            // Bytes pass through the BufferedOutputStream, so they reach the ByteArrayOutputStream
            // only after a flush or close, which is why toByteArray comes after those calls.
            bufferedOutputStream.flush();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
            return byteArray;
        } catch (Throwable th) {
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
            throw th;
        }
        bufferedOutputStream.close();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
        return byteArray;
    }

    public final JSONObject parseJson() {
        byte[] body = this.body;
        String text = null;
        if (body != null) {
            Charset defaultCharset = Charset.defaultCharset();
            Intrinsics.checkNotNullExpressionValue(defaultCharset, "defaultCharset(...)");
            text = new String(body, defaultCharset);
        }
        // A null body gives null, an empty body gives an empty JSONObject, and text that fails to
        // parse is logged under tag PHR and also gives an empty JSONObject, so callers cannot tell
        // empty from malformed.
        if (text == null) {
            return null;
        }
        if (!(text.length() == 0)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                Log.d("PHR", "converted to JSONObject Error:" + e);
                e.printStackTrace();
                return new JSONObject();
            } catch (Exception e) {
                Log.d("PHR", "API Response Body Error:" + e);
                e.printStackTrace();
                return new JSONObject();
            }
        } else {
            return new JSONObject();
        }
    }

    public final boolean isSuccess() {
        return this.resultCode == 0 && this.httpStatus == 200;
    }

    public final boolean isStatus903() {
        JSONObject parseJson;
        // optString turns a numeric status 903 into "903" as well, and a missing status gives an
        // empty string, which never matches.
        if (this.requestMethod != 1 || (parseJson = parseJson()) == null) {
            return false;
        }
        return Intrinsics.areEqual(parseJson.optString("status"), "903");
    }

    public final boolean isOk() {
        // For method code 1 the JSON status must also be "0", so a 200 response with
        // {"status":"903"} fails; for other methods only resultCode 0 and HTTP 200 count.
        if (this.requestMethod == 1) {
            JSONObject parseJson = parseJson();
            if (parseJson == null) {
                return false;
            }
            if (!Intrinsics.areEqual(parseJson.optString("status"), "0")) {
                return false;
            }
        }
        return this.resultCode == 0 && this.httpStatus == 200;
    }

    public final void readResponse(HttpURLConnection connection) {
        try {
            connection.getHeaderFields();
            this.httpStatus = connection.getResponseCode();
            connection.getURL().toString();
            // getInputStream throws for a status of 400 or more; that IOException is caught below,
            // so httpStatus is set while body and resultCode keep their earlier values (99 from
            // HttpRequestTask).
            InputStream inputStream2 = connection.getInputStream();
            Intrinsics.checkNotNullExpressionValue(inputStream2, "getInputStream(...)");
            this.body = readStream(inputStream2);
            inputStream2.close();
            int i = this.httpStatus;
            // For 301, 302, 303 and 307 resultCode is left untouched; other codes of 300 or more,
            // such as 304, give -1, and anything below 300 gives 0.
            if (i == 301 || i == 302 || i == 303 || i == 307) {
                connection.getResponseMessage();
                connection.getHeaderField("Location");
                return;
            } else if (i >= 300) {
                this.resultCode = -1;
            } else {
                this.resultCode = 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
