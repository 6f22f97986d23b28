/*
 * Stand-in for the outside HTTP library's request: a URL, headers and the three timeouts, built
 * through Builder. Whatever IRequestHandler is registered in HeyCenter sends it.
 */
package com.heytap.nearx.http

class Request private constructor(
    val url: String,
    val headers: Map<String, String>,
    val connectTimeout: Int,
    val readTimeout: Int,
    val writeTimeout: Int
) {
    class Builder {
        private var url = ""
        private val headers = LinkedHashMap<String, String>()
        private var timeouts = intArrayOf(0, 0, 0)

        fun url(url: String): Builder = apply { this.url = url }

        fun header(key: String, value: String): Builder = apply { headers[key] = value }

        fun headers(): Map<String, String> = headers

        fun timeout(connect: Int, read: Int, write: Int): Builder =
            apply { timeouts = intArrayOf(connect, read, write) }

        fun build(): Request = Request(url, LinkedHashMap(headers), timeouts[0], timeouts[1], timeouts[2])
    }
}
