package app.dns.host

import app.dns.DnsTypes

object DnsServerConstants {
    /** The DNS server's base URL, which the caller's environment gives. */
    fun baseUrl(env: DnsTypes.EnvVariant): String = env.baseUrl()

    object ServerHostApi {
        fun path(): String = "/v1/server_host"
    }

    /** The protocol version each request carries. */
    object VersionHeader {
        fun key(): String = "Dns-Version"
        fun value(): String = "1"
    }
}
