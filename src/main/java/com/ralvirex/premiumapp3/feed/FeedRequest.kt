package com.ralvirex.premiumapp3.feed

import android.util.Log
import com.ralvirex.premiumapp3.BuildConfig
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.scope.Scope

/**
 * One request to the booking server: an HTTP exchange with JSON bodies, run on
 * [CoroutineUtility.WORK]. The server is `BuildConfig.HTTP_SCHEME://BuildConfig.TARGET_HOST`, unless
 * the system property `premiumapp3.server` gives another base URL (runs and tests on this machine).
 * When the scope holding the request closes, its exchanges in flight are cancelled.
 */
abstract class FeedRequest : OnScopeCallback {

    override var isCallbackRegistered = false

    private val inFlight = ConcurrentHashMap<Job, HttpURLConnection>()

    override fun onScopeClose(scope: Scope) {
        isCallbackRegistered = false
        inFlight.forEach { (job, connection) ->
            job.cancel()
            connection.disconnect()
        }
    }

    /** The server's answer: HTTP status and body. */
    protected class Reply(val status: Int, val body: ByteArray) {
        val isOk: Boolean get() = status in 200..299

        fun json() = JSONObject(String(body, Charsets.UTF_8))

        fun array() = JSONArray(String(body, Charsets.UTF_8))
    }

    /**
     * Sends [body] (if any) to [path], turns the answer into a result with [read] and calls
     * [callback] once with it; any failure gives [failure]. Once cancelled, it calls nothing back.
     */
    protected suspend fun <R> send(
        method: String,
        path: String,
        body: JSONObject?,
        failure: R,
        callback: suspend (R) -> Unit,
        read: (Reply) -> R,
    ) {
        val result = withContext(CoroutineUtility.WORK) {
            val job = coroutineContext.job
            try {
                val connection = URL(baseUrl() + path).openConnection() as HttpURLConnection
                inFlight[job] = connection
                read(exchange(connection, method, body))
            } catch (e: Exception) {
                Log.w(TAG, "$method $path failed", e)
                failure
            } finally {
                inFlight.remove(job)
            }
        }
        callback(result)
    }

    private fun exchange(connection: HttpURLConnection, method: String, body: JSONObject?): Reply {
        connection.requestMethod = method
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
        }
        val status = connection.responseCode
        val stream = if (status < 400) connection.inputStream else connection.errorStream
        return Reply(status, stream?.use { it.readBytes() } ?: ByteArray(0))
    }

    private fun baseUrl(): String =
        System.getProperty(SERVER_PROPERTY) ?: "${BuildConfig.HTTP_SCHEME}://${BuildConfig.TARGET_HOST}"

    companion object {
        /** Points the requests at another server, e.g. "http://localhost:43125". */
        const val SERVER_PROPERTY = "premiumapp3.server"
        private const val TAG = "FeedRequest"
        private const val TIMEOUT_MS = 15_000
    }
}
