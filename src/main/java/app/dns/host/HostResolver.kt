/*
 * Resolves a DNS-server request by trying the container's hosts one at a time until a parsed
 * result passes the request's validator, then falling back to the container's domain. requestHost
 * builds the URL from a host address plus the request's path and query parameters, attaches fixed
 * and request-specific headers, and sends it through sendRequest. sendRequest lets the optional
 * interceptor answer first and otherwise uses the registered request handler. The two optional
 * hooks share a key: the supplier's value is sent on every request, and the callback receives the
 * value echoed in the response header.
 */
package app.dns.host

import app.common.Logger
import app.common.http.UrlBuilder
import app.common.iinterface.IPackageInfo
import app.common.iinterface.IRequestHandler
import app.common.util.WeightedRandom
import app.dns.DnsTypes
import app.network.RequestInterceptor
import com.heytap.nearx.http.Request
import com.heytap.nearx.http.Response
import com.heytap.nearx.taphttp.core.HeyCenter
import java.io.IOException

class HostResolver(
    private val env: DnsTypes.EnvVariant,
    private val logger: Logger?,
    private val fallbackClient: RequestInterceptor?,
    private val hostContainer: HostContainer
) {
    private var tapGlsbKeySupplier: (() -> String)? = null
    private var tapGlsbKeyCallback: ((String?) -> Unit)? = null

    /**
     * ip is the address prefix that the path is appended to. When domain is non-null it goes into
     * the Host header, so the server sees the intended name even though the URL targets an
     * address.
     */
    private fun <RESULT> requestHost(
        ip: String,
        domain: String?,
        request: DnsServerRequest<RESULT>
    ): DnsServerResponse {
        val sb = StringBuilder()
        sb.append(ip)
        sb.append(request.path())
        val builder = UrlBuilder.from(sb.toString())
        for ((key, value) in request.queryParams()) {
            builder.addParam(key, value)
        }
        val httpUrl = builder.build()
        val requestBuilder = Request.Builder().url(httpUrl)
        if (domain != null) {
            requestBuilder.header("Host", domain)
        }
        requestBuilder.header("Connection", "Close")
        requestBuilder.header(DnsServerConstants.VersionHeader.key(), DnsServerConstants.VersionHeader.value())
        val service = HeyCenter.getService(IPackageInfo::class.java)!!
        requestBuilder.header("Package-Name", service.packageName())
        val supplier = tapGlsbKeySupplier
        if (supplier != null) {
            requestBuilder.header("TAP-GSLB-KEY", supplier.invoke())
        }
        for ((key, value) in request.headers()) {
            requestBuilder.header(key, value)
        }
        // All three timeouts are 2000, so a slow host fails quickly and resolve can move on to the
        // next one.
        requestBuilder.timeout(2000, 2000, 2000)
        logger?.d(
            "DnsServerHost.Client",
            "request dns server: " + builder.build() + " ,header:" + requestBuilder.headers() + ", hostInHeader:" + domain + ", fast:true"
        )
        // Any exception, including one thrown by the interceptor or the callback, is caught and
        // turned into a failed response carrying its text; nothing propagates to resolve.
        try {
            val response = requestBuilder.build().sendRequest()
            val callback = tapGlsbKeyCallback
            if (callback != null) {
                callback.invoke(response?.headers()?.get("TAP-GSLB-KEY"))
            }
            return DnsServerResponse.create("DnsServerHost.Client", httpUrl, response, request.verify(), env, logger)
        } catch (e: Exception) {
            logger?.d("DnsServerHost.Client", "dns server failed " + e)
            return DnsServerResponse(null, false, null, e.toString())
        }
    }

    @Throws(IOException::class)
    fun Request.sendRequest(): Response? {
        val service = HeyCenter.getService(IRequestHandler::class.java) as IRequestHandler
        val interceptor = fallbackClient
        // The lambda lets the interceptor fall back to the same handler itself. A null result from
        // the interceptor means the request is sent directly instead.
        if (interceptor != null) {
            val intercepted = interceptor.intercept(this, "GET") { service.doRequest(this) }
            if (intercepted != null) {
                return intercepted
            }
        }
        return service.doRequest(this)
    }

    /**
     * Hosts are drawn by weighted random pick and removed from a working copy, so each host is
     * tried at most once, and a host without an address is skipped. Only a result accepted by the
     * validator returns early. Otherwise the domain is queried without a Host header, and its
     * parsed response is returned unvalidated. If the domain is empty, the parser gets the last
     * host's response, or null when no host was tried.
     */
    fun <RESULT> resolve(request: DnsServerRequest<RESULT>): RESULT? {
        var response: DnsServerResponse? = null
        val hosts = hostContainer.hosts().toMutableList()
        var result: RESULT?
        if (hosts.isNotEmpty()) {
            do {
                if (hosts.size <= 0) break
                val nextHost = WeightedRandom.pick(hosts)!!
                hosts.remove(nextHost)
                val address = hostContainer.address(nextHost)
                if (address != null) {
                    response = requestHost(address.first, address.second, request)
                    val parser = request.parser()
                    result = if (parser != null) parser.invoke(response) else null
                    if (request.validator()!!.invoke(result as RESULT)) {
                        return result
                    }
                }
            } while (hosts.size > 0)
        }
        val domain = hostContainer.domain()
        if (domain.isNotEmpty()) {
            logger?.d("DnsServerHost.Client", "get " + domain + " ip info is null and retry use domain ")
            response = requestHost(domain, null, request)
        }
        val parser = request.parser()
        return if (parser != null) parser.invoke(response) else null
    }

    fun setTapGlsbKeySupplier(supplier: () -> String) {
        tapGlsbKeySupplier = supplier
    }

    fun setTapGlsbKeyCallback(setter: (String?) -> Unit) {
        tapGlsbKeyCallback = setter
    }
}
