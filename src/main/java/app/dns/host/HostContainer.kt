package app.dns.host

import com.heytap.httpdns.serverHost.ServerHostInfo
import java.net.URI

/**
 * The DNS servers of one domain (a base URL such as "https://dns.example.com"): its hosts, as
 * ServerHostManager resolves them, and each host's address.
 */
class HostContainer(private val domain: String, private val manager: ServerHostManager) {
    fun domain(): String = domain

    fun hosts(): List<ServerHostInfo> = manager.resolveServerHosts(domain).orEmpty()

    /** scheme://host:port to send to, and the domain's name for the Host header; null without a host. */
    fun address(host: ServerHostInfo): Pair<String, String?>? {
        if (host.host.isEmpty()) return null
        return Pair("${host.scheme}://${host.host}:${host.port}", URI(domain).host ?: domain)
    }
}
