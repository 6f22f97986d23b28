package app.common.iinterface

import com.heytap.nearx.http.Request
import com.heytap.nearx.http.Response
import java.io.IOException

/** Sends a request; the library's caller registers it in HeyCenter. */
fun interface IRequestHandler {
    @Throws(IOException::class)
    fun doRequest(request: Request): Response
}
