/*
 * Stand-in for the outside HTTP library's statistics helper: each HTTP-DNS fetch outcome goes to
 * the log. Open, so that a caller can send the reports elsewhere.
 */
package com.heytap.nearx.taphttp.statitics

import android.util.Log

open class HttpStatHelper {
    open fun reportHttpDns(
        success: Boolean, domain: String, ip: String, region: String,
        networkType: String, statTag: String, msg: String
    ) {
        Log.i("HttpStatHelper", "httpdns success=$success domain=$domain ip=$ip region=$region " +
                "network=$networkType tag=$statTag msg=$msg")
    }
}
