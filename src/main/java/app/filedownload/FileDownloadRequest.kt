/*
 * Sends a file-download request as a JSON POST and hands the open connection back to the caller.
 * post() first serializes the three identifying fields through toJson(), then resolves the context
 * and builds the endpoint URL from string resources. It sets the JSON, user-agent and WebView
 * cookie headers and writes the body. The response is not read here: the caller gets the
 * connection with the request already sent and reads the status and data from it.
 */
package app.filedownload

import android.content.Context
import android.util.Log
import android.webkit.CookieManager
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject
import app.useragent.UserAgentProvider
import jp.co.zaldalio.WithWellness.R

data class FileDownloadRequest(
    val context : Context,

    val medicalFacilityId : String,

    val fileId : String,

    val acquiredType : String
) : ApiRequest(context) {
    /**
     * Returns the connection after the body has been sent, so reading the response and
     * disconnecting are left to the caller.
     */
    @Throws(IOException::class, JSONException::class)
    fun post() : HttpURLConnection {
        val json = toJson()
        Log.d("PHR_IF", "request FileDownload:" + json)

        try {
            // contextRef is read on each call, and a null result aborts before any network work
            // starts.
            val context = contextRef.get()
            if (context == null) {
                throw IllegalStateException("Context is null")
            }
            // server address followed by the endpoint path
            val url = context.getString(R.string.url_base) + context.getString(R.string.file_download_path)
            // openConnection does not connect yet, so the headers below must be set before
            // outputStream is first touched, because that access starts the request.
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            // doOutput must be true before outputStream can be used for the POST body.
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("User-Agent", UserAgentProvider.getUserAgent())
            val cookieManager = CookieManager.getInstance()
            val resources = context.resources
            // Cookies that the WebView CookieManager holds for the base URL are copied onto this
            // request, so it carries the same cookies as pages loaded from that server.
            connection.setRequestProperty("Cookie", cookieManager.getCookie(resources?.getString(R.string.url_base)))
            val body = json.toString()
            val outputStream: OutputStream = connection.outputStream
            try {
                // The JSON text is sent as UTF-8 bytes.
                outputStream.write(body.toByteArray(Charsets.UTF_8))
                outputStream.flush()
                outputStream.close()
            } catch (e: IOException) {
                // Disconnecting releases the stream and the socket the caller never gets.
                connection.disconnect()
                throw e
            }
            return connection
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Keys match the property names, so fileId "f1" becomes {"fileId":"f1"} in the object.
     */
    private fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put("medicalFacilityId", medicalFacilityId)
            json.put("fileId", fileId)
            json.put("acquiredType", acquiredType)
        } catch (e: JSONException) {
            Log.d("PHR", "Json parse Error ")
            Log.d("PHR_IF", "request FileDownload:Json parse Error")
            throw e
        }
        return json
    }
}
