/*
 * Keeps the list of DNS server hosts per domain, fetched from a fixed API, cached in memory and in
 * the database, with the next expiry time kept in shared preferences. requestServerHosts fetches
 * and parses a newline-separated body, stores the hosts and records the earliest expiry.
 * resolveServerHosts reads the cache, which loads from the database on a miss, sorts the entries
 * by validity and expiry, and schedules a background refresh through refreshIfExpired when the
 * result is stale or missing. refreshHosts lets only one refresh per domain run at a time, and
 * every fetch outcome is reported to the optional stat helper.
 */
package app.dns.host

import android.content.SharedPreferences
import app.common.Logger
import app.common.MemoryCache
import app.common.cache.CacheResult
import app.common.iinterface.IDeviceInfo
import app.common.iinterface.IPackageInfo
import app.common.iinterface.IRequestHandler
import app.common.util.TimeUtil
import app.dns.DatabaseHelper
import app.dns.DnsTypes
import com.heytap.httpdns.serverHost.ServerHostInfo
import com.heytap.nearx.http.Request
import com.heytap.nearx.http.Response
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet

class ServerHostManager(
    private val env: DnsTypes.EnvVariant,
    private val dnsConfig: DnsTypes.DnsConfig,
    private val deviceResource: DnsTypes.DeviceResource,
    private val databaseHelper: DatabaseHelper,
    private val statHelper: HttpStatHelper?
) {
    /**
     * These hooks have the same roles as in the client: the supplier's value is sent as a header,
     * and the callback gets the response's header value. Both stay null until set.
     */
    private var tapGlsbKeySupplier: (() -> String)? = null
    private var tapGlsbKeyCallback: ((String?) -> Unit)? = null

    companion object {
        const val TIMEOUT_MS = 3000
    }

    /**
     * The cache is created on first use. getCache always returns this same instance, so entries
     * put by requestServerHosts are seen by resolveServerHosts.
     */
    private val cacheLazy: MemoryCache<ServerHostInfo> by lazy {
        MemoryCache.create()
    }
    /**
     * Holds the domains whose refresh is in progress. It is a concurrent set because refreshes run
     * on the device executor.
     */
    private val refreshingDomains = CopyOnWriteArraySet<String>()

    private val sharedPreferencesLazy: SharedPreferences by lazy {
        deviceResource.sharedPreferences()
    }

    private val loggerLazy: Logger by lazy {
        deviceResource.logger()
    }

    private val hostRequestConfigLazy: IDeviceInfo by lazy {
        deviceResource.deviceInfo()
    }

    fun getCache(): MemoryCache<ServerHostInfo> = cacheLazy
    fun getSharedPreferences(): SharedPreferences = sharedPreferencesLazy
    fun getLogger(): Logger = loggerLazy
    fun getHostRequestConfig(): IDeviceInfo = hostRequestConfigLazy

    /**
     * Reports one fetch outcome with the current region, network type and stat tag. Nothing is
     * reported when statHelper is null.
     */
    private fun reportHttpDnsSuccess(domain: String, ip: String, msg: String) {
        statHelper?.reportHttpDns(
            true,
            domain,
            ip,
            env.region(),
            deviceResource.deviceInfo().networkType(),
            dnsConfig.statTag(),
            msg
        )
    }

    private fun reportHttpDnsFailure(domain: String, ip: String, msg: String) {
        statHelper?.reportHttpDns(
            false,
            domain,
            ip,
            env.region(),
            deviceResource.deviceInfo().networkType(),
            dnsConfig.statTag(),
            msg
        )
    }

    /**
     * Returns at once if the domain is already being refreshed, so overlapping expiry checks issue
     * one request per domain. The fetched list is discarded; the refresh takes effect through the
     * cache, the database and the preferences.
     */
    private fun refreshHosts(domain: String, ip: String?) {
        if (!refreshingDomains.add(domain)) return
        try {
            requestServerHosts(domain, ip)
        } finally {
            refreshingDomains.remove(domain)
        }
    }

    /**
     * Unlike the client's version, no interceptor is consulted; the handler is called directly.
     */
    @Throws(IOException::class)
    fun Request.sendRequest(): Response {
        val service = HeyCenter.getService(IRequestHandler::class.java)
                as IRequestHandler
        return service.doRequest(this)
    }

    /**
     * Returns the parsed hosts, or null on a failed request, an empty body or no valid lines. The
     * domain only keys the storage and decides forceHttps. The URL is the same base URL, path and
     * region for every domain.
     */
    fun requestServerHosts(domain: String, ip: String?): List<ServerHostInfo>? {
        val sb = StringBuilder()
        sb.append(DnsServerConstants.baseUrl(env))
        sb.append(DnsServerConstants.ServerHostApi.path())
        sb.append("?region=" + env.region())
        val requestBuilder = Request.Builder().url(sb.toString())
        requestBuilder.timeout(TIMEOUT_MS, TIMEOUT_MS, TIMEOUT_MS)
        requestBuilder.header("Connection", "Close")
        requestBuilder.header(DnsServerConstants.VersionHeader.key(), DnsServerConstants.VersionHeader.value())
        requestBuilder.header(
            "Package-Name",
            HeyCenter.getService(IPackageInfo::class.java)!!.packageName()
        )
        val supplier = tapGlsbKeySupplier
        if (supplier != null) {
            requestBuilder.header("TAP-GSLB-KEY", supplier.invoke())
        }
        // The check ignores case, so an uppercase scheme also sets forceHttps.
        if (domain.startsWith("https:", true)) {
            requestBuilder.header("forceHttps", "1")
        }

        getLogger().d(
            "DnsServerHost.Manager",
            "request host server. url:$sb ,header:" + requestBuilder.headers()
        )

        var responseBodyStr: String?
        var port: Int? = null
        val response = try {
            val httpResponse = requestBuilder.build().sendRequest()
            val callback = tapGlsbKeyCallback
            if (callback != null) {
                val glsbKey = httpResponse.headers()["TAP-GSLB-KEY"]
                getLogger().d(
                    "DnsServerHost.Manager",
                    "tap_glsb_key:$glsbKey"
                )
                callback.invoke(glsbKey)
            }
            // A missing or non-numeric debug port header leaves port null. The header is read in
            // every environment but applied only outside release.
            port = httpResponse.headers()["httpdns_debug_port"]?.toIntOrNull()
            DnsServerResponse.create(
                "DnsServerHost.Manager",
                sb.toString(), httpResponse, true,
                env, getLogger()
            )
        } catch (e: Exception) {
            getLogger().e(
                "DnsServerHost.Client", "request server ip failed", e
            )
            DnsServerResponse(null, false, null, e.toString())
        }
        // On failure the method returns before the body is read, so the cache, the database and
        // the stored expiry stay unchanged.
        if (!response.isSuccess()) {
            reportHttpDnsFailure(
                DnsServerConstants.ServerHostApi.path(),
                "", response.message().orEmpty()
            )
            getLogger().w(
                "DnsServerHost.Manager",
                "updateServerHostThread failed. msg:" + response.message().orEmpty()
            )
            return null
        }
        reportHttpDnsSuccess(
            DnsServerConstants.ServerHostApi.path(),
            "", response.message().orEmpty()
        )
        responseBodyStr = response.body()
        if (responseBodyStr.isNullOrEmpty()) {
            getLogger().i(
                "DnsServerHost.Manager",
                "updateServerHostThread success but body empty. msg:" + response.message().orEmpty()
            )
            return null
        }
        // Before parsing, the expiry is pushed 300000 ms ahead. A body with no valid line
        // therefore still holds off the next refresh for that long.
        getSharedPreferences().edit()
            .putLong(
                "server_host.expired_at$domain",
                TimeUtil.now() + 300000
            ).apply()

        // minExpiredAt becomes the earliest expiry among the parsed hosts. For example, lines
        // expiring in 60 s and 600 s give now+60000.
        var minExpiredAt = Long.MAX_VALUE
        val list = mutableListOf<ServerHostInfo>()
        for (item in responseBodyStr.split("\\r?\\n".toRegex())) {
            val parsed = parseServerHost(domain, ip.orEmpty(), item)
            if (parsed != null) {
                if (parsed.isValid()) {
                    // the debug port from the response header only applies outside release
                    if (!env.isRelease())
                        if (port != null) {
                            parsed.port = port
                        }
                    list.add(parsed)
                    if (minExpiredAt > parsed.expiredAt) {
                        minExpiredAt = parsed.expiredAt
                    }
                }
            }
        }

        if (list.isNotEmpty()) {
            getCache().editor().put(domain, list)
            databaseHelper.saveServerHosts(domain, ip, list)
            // The stored expiry is then lowered to the earliest expiry among all hosts returned by
            // allServerHosts, so a refresh is triggered once any of them expires.
            val storedHosts = databaseHelper.allServerHosts()
            if (storedHosts != null) {
                for (info in storedHosts) {
                    if (info.expiredAt < minExpiredAt) {
                        minExpiredAt = info.expiredAt
                    }
                }
            }
            if (minExpiredAt != Long.MAX_VALUE) {
                getSharedPreferences().edit().putLong(
                    "server_host.expired_at$domain",
                    minExpiredAt
                ).apply()
            }
            return list
        }
        return null
    }

    /**
     * Each line has the form host,expired_in,protocol, with trailing empty fields dropped. Fewer
     * than three fields, a non-integer field or expired_in <= 0 gives null. For example, "h,600,1"
     * yields scheme https, port 443, weight 1 and expiredAt now+600000; any protocol other than 1
     * means http on port 80.
     */
    fun parseServerHost(domain: String, ip: String, line: String): ServerHostInfo? {
        if (line.isEmpty()) return null
        val fields = line.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (fields.size < 3) return null
        val info = ServerHostInfo(domain, ip)
        info.host = fields[0]
        try {
            // host 主机 ip
            // expired_in int  域名过期时间，单位秒
            // protocol int  0：使用 http 协议请求 1：使用 https协议请求

            val expired_in = fields[1].toInt()
            if (expired_in <= 0) {
                return null
            }
            info.expiredAt = expired_in * 1000L + TimeUtil.now()
            val protocol = fields[2].toInt()
            info.scheme = if (protocol == 1) "https" else "http"
        } catch (e: Throwable) {
            return null
        }
        info.port = if ("https" == info.scheme) 443 else 80
        info.weight = 1
        return info
    }

    /**
     * Only hosts matching both domain and ip are sorted. Invalid ones are removed from the passed
     * list itself. Valid unexpired hosts are returned with expired false; otherwise the expired
     * matching hosts are returned, possibly none, with expired true. For a null or empty list, the
     * CacheResult is returned with nothing set.
     */
    private fun filterServerHosts(
        domain: String?, ip: String?,
        result: MutableList<ServerHostInfo>?
    ): CacheResult<ServerHostInfo> {
        val hostResult = CacheResult<ServerHostInfo>()

        if (!result.isNullOrEmpty()) {

            val validHosts = ArrayList<ServerHostInfo>()
            val invalidHosts = ArrayList<ServerHostInfo>()
            val expiredHosts = ArrayList<ServerHostInfo>()

            for (host in result) {
                if (host.isMatched(domain, ip)) {
                    if (!host.isValid()) {
                        invalidHosts.add(host)
                    } else if (!host.isExpired()) {
                        validHosts.add(host)
                    } else {
                        expiredHosts.add(host)
                    }
                }
            }

            for (it in invalidHosts) {
                result.remove(it)
            }

            val isExpired = if (validHosts.isNotEmpty()) {
                hostResult.setData(validHosts)
                false
            } else {
                hostResult.setData(expiredHosts)
                true
            }

            hostResult.setExpired(isExpired)
        }
        return hostResult
    }

    fun resolveServerHosts(domain: String?): List<ServerHostInfo>? {
        if (domain.isNullOrEmpty()) return null
        val hostResult = filterServerHosts(
            domain,
            getHostRequestConfig().networkName().orEmpty(),
            getCache().loader { databaseHelper.queryServerHosts(domain) ?: emptyList() }
                .key(domain).get().toMutableList()
        )
        if (!hostResult.data().isNullOrEmpty()) {
            val hostNames = hostResult.data()?.map { it.host }?.distinct()?.toList()
            if (hostNames != null) {
                DnsTypes.KnownHosts.hosts.addAll(hostNames)
            }
            val presetHosts = hostResult.data()
                ?.filter { "https" != it.scheme }
                ?.map { it.presetHost.replace("http://", "") }
            if (presetHosts != null) {
                DnsTypes.KnownHosts.hosts.addAll(presetHosts)
            }
        }
        getLogger().d(
            "DnsServerHost.Manager",
            "get ip list " + domain + " from cache:" + hostResult.data() + "," + hostResult
        )
        // a host name containing "-" makes the cached result unusable
        if (!hostResult.isExpired() && !hostResult.data().isNullOrEmpty()) {
            if (hostResult.data()?.any { it.host.contains("-") } == true) {
                return null
            }
        } else {
            // A stale or empty result schedules a background refresh but does not wait for it.
            // Null or empty data gives null, and expired hosts are still returned unless one
            // contains "-".
            refreshIfExpired(domain)
            if (hostResult.data() == null) {
                return null
            }
            if (hostResult.data().isNullOrEmpty()) {
                return null
            }
            if (hostResult.isExpired()) {
                if (hostResult.data()?.any { it.host.contains("-") } == true) {
                    return null
                }
            }
        }
        return hostResult.data()
    }

    fun refreshIfExpired(domain: String) {
        // The default of 0 means the first call for a domain always refreshes. The network name is
        // read here, on the caller's thread, and passed to the background task.
        val expiredAt = getSharedPreferences().getLong("server_host.expired_at$domain", 0L)
        val expired = expiredAt < TimeUtil.now()

        if (expired) {
            val ip = getHostRequestConfig().networkName()
            deviceResource.executor()
                .execute(Runnable { refreshHosts(domain, ip) })
        }
    }

    fun setTapGlsbKeySupplier(supplier: () -> String) {
        tapGlsbKeySupplier = supplier
    }

    fun setTapGlsbKeyCallback(setter: (String?) -> Unit) {
        tapGlsbKeyCallback = setter
    }
}
