package app.network

import com.heytap.nearx.http.Request
import com.heytap.nearx.http.Response

/**
 * Answers a request first, given by the library's caller; null lets the request go to the
 * registered handler. fallback sends the request through that handler.
 */
fun interface RequestInterceptor {
    fun intercept(request: Request, method: String, fallback: () -> Response?): Response?
}
