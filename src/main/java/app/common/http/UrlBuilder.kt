/*
 * Builds a URL from a base and the query parameters added to it, in the order they were added,
 * with each key and value URL-encoded as UTF-8.
 */
package app.common.http

import java.net.URLEncoder

/** Appends URL-encoded query parameters to a URL. */
class UrlBuilder private constructor(private val base: String) {
    private val params = ArrayList<Pair<String, String>>()

    fun addParam(key: String, value: String): UrlBuilder = apply { params.add(key to value) }

    fun build(): String {
        if (params.isEmpty()) return base
        val query = params.joinToString("&") { (k, v) -> enc(k) + "=" + enc(v) }
        // A base that already contains '?' has a query, so the new pairs join it with '&'; for
        // example, "/a?x=1" plus ("k", "a b") gives "/a?x=1&k=a+b".
        return base + (if (base.contains('?')) "&" else "?") + query
    }

    private fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

    companion object {
        fun from(url: String): UrlBuilder = UrlBuilder(url)
    }
}
