/*
 * Stand-in for the outside HTTP library's response: status code, headers (looked up ignoring
 * case, as HTTP names are) and the body text.
 */
package com.heytap.nearx.http

import java.util.TreeMap

class Response(val code: Int, headers: Map<String, String>, val body: String?) {
    private val headers: Map<String, String> =
        TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER).apply { putAll(headers) }

    fun headers(): Map<String, String> = headers
}
