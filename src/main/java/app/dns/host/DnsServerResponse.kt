package app.dns.host

import app.common.Logger
import app.dns.DnsTypes
import com.heytap.nearx.http.Response

/** A DNS server's answer: the response it came from (null when none came), success, body and a message. */
class DnsServerResponse(
    private val response: Response?,
    private val success: Boolean,
    private val body: String?,
    private val message: String?
) {
    fun isSuccess(): Boolean = success
    fun body(): String? = body
    fun message(): String? = message

    companion object {
        /**
         * With verify, only a 2xx status is a success; without it any response is. The body is
         * logged outside release only.
         */
        fun create(
            tag: String, url: String, response: Response?, verify: Boolean,
            env: DnsTypes.EnvVariant, logger: Logger?
        ): DnsServerResponse {
            if (response == null) {
                logger?.w(tag, "no response from $url")
                return DnsServerResponse(null, false, null, "no response")
            }
            val message = "code:" + response.code
            logger?.d(tag, "response from $url $message" + if (env.isRelease()) "" else " body:" + response.body)
            return DnsServerResponse(response, !verify || response.code in 200..299, response.body, message)
        }
    }
}
