/*
 * Shared setup for the DNS host tests. FakeServer answers the host-list and query paths and
 * records every request. The Fixture constructor registers that server and a fixed package name
 * with HeyCenter, then builds a ServerHostManager over a real DatabaseHelper. That manager gets a
 * device reporting WIFI on network NET, a stat helper that appends each report as one line to
 * stats, and an executor that runs tasks inline. host() builds cached ServerHostInfo rows, and
 * expiry() reads the per-domain expiry preference.
 */
package app.dns.host

import app.common.Logger
import app.common.iinterface.IDeviceInfo
import app.common.iinterface.IPackageInfo
import app.common.iinterface.IRequestHandler
import app.dns.DatabaseHelper
import app.dns.DnsTypes
import com.heytap.httpdns.serverHost.ServerHostInfo
import com.heytap.nearx.http.Request
import com.heytap.nearx.http.Response
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import org.robolectric.RuntimeEnvironment
import java.net.URI

const val DOMAIN = "https://localhost"
const val NET = "wifi-home"

/**
 * Plays the DNS server behind HeyCenter as the caller wires it: the host-list API answers
 * [hostLines] for region CN, a host's "/d" query answers "<host> <query>", other paths 404.
 */
class FakeServer : IRequestHandler {
    val requests = mutableListOf<Request>()
    var status = 200
    var hostLines = ""
    var headers = mapOf<String, String>()
    var onRequest: (Request) -> Unit = {}

    override fun doRequest(request: Request): Response {
        // The request is recorded before onRequest runs. A hook that throws still counts as a
        // request, and a hook may change status before the response is built.
        requests += request
        onRequest(request)
        val uri = URI(request.url)
        return when (uri.path) {
            "/v1/server_host" -> Response(if (uri.query == "region=CN") status else 400, headers, hostLines)
            "/d" -> Response(status, headers, "${uri.host} ${uri.query}")
            else -> Response(404, headers, null)
        }
    }
}

class Fixture(release: Boolean = false) {
    val app = RuntimeEnvironment.getApplication()
    val server = FakeServer()
    val db = DatabaseHelper(app)
    val stats = mutableListOf<String>()
    /**
     * The release flag is passed to the environment. Tests use it to see whether a debug port from
     * a response header is applied.
     */
    val env = DnsTypes.EnvVariant("http://localhost:18080", "CN", release)
    val manager: ServerHostManager
    /**
     * A getter, so each read goes through the manager's preferences.
     */
    val prefs get() = manager.getSharedPreferences()

    init {
        HeyCenter.addService(IRequestHandler::class.java, server)
        HeyCenter.addService(IPackageInfo::class.java, IPackageInfo { "com.example.game" })
        val device = object : IDeviceInfo {
            override fun networkType() = "WIFI"
            override fun networkName() = NET
        }
        val statHelper = object : HttpStatHelper() {
            override fun reportHttpDns(
                success: Boolean, domain: String, ip: String, region: String,
                networkType: String, statTag: String, msg: String
            ) {
                stats += "$success $domain $region $networkType $statTag"
            }
        }
        manager = ServerHostManager(
            env, DnsTypes.DnsConfig("dns-test"),
            DnsTypes.DeviceResource(app, Logger(), device) { it.run() }, db, statHelper
        )
    }

    fun host(name: String, expiresIn: Long, scheme: String = "http", weight: Int = 1, net: String = NET) =
        ServerHostInfo(DOMAIN, net).apply {
            host = name
            this.scheme = scheme
            // The port follows the scheme only: 443 for "https", 80 for anything else.
            port = if (scheme == "https") 443 else 80
            this.weight = weight
            // expiresIn is in milliseconds from now. A negative value builds a host that has
            // already expired.
            expiredAt = System.currentTimeMillis() + expiresIn
        }

    /**
     * The key is the prefix with the domain appended and no separator between them. The result is
     * -1 when nothing is stored for that domain.
     */
    fun expiry(domain: String = DOMAIN) = prefs.getLong("server_host.expired_at$domain", -1)
}
