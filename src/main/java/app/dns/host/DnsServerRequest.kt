package app.dns.host

/**
 * One query to the DNS servers: the path and query parameters put after a host's address, extra
 * headers, whether the HTTP status must be 2xx (verify), the parser of the response (null when no
 * server answered) and the validator that accepts a host's parsed result.
 */
class DnsServerRequest<RESULT>(
    private val path: String,
    private val parser: (DnsServerResponse?) -> RESULT,
    private val validator: (RESULT) -> Boolean = { it != null },
    private val queryParams: Map<String, String> = emptyMap(),
    private val headers: Map<String, String> = emptyMap(),
    private val verify: Boolean = true
) {
    fun path(): String = path
    fun parser(): ((DnsServerResponse?) -> RESULT)? = parser
    fun validator(): ((RESULT) -> Boolean)? = validator
    fun queryParams(): Map<String, String> = queryParams
    fun headers(): Map<String, String> = headers
    fun verify(): Boolean = verify
}
