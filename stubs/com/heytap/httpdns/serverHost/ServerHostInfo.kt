/*
 * Stand-in for the outside HTTP library's server-host record: one DNS server host for a domain on
 * one network (ip), with its scheme, port, weight and the time it expires at (ms).
 */
package com.heytap.httpdns.serverHost

class ServerHostInfo(val domain: String, val ip: String) {
    var host = ""
    var scheme = "http"
    var port = 0
    var weight = 0
    var expiredAt = 0L

    /** The host's address as scheme://host:port. */
    val presetHost: String
        get() = "$scheme://$host:$port"

    fun isValid(): Boolean =
        host.isNotEmpty() && (scheme == "http" || scheme == "https") && port in 1..65535

    fun isExpired(): Boolean = expiredAt < System.currentTimeMillis()

    fun isMatched(domain: String?, ip: String?): Boolean = this.domain == domain && this.ip == ip

    override fun toString(): String = "$presetHost(weight=$weight, expiredAt=$expiredAt)"
}
