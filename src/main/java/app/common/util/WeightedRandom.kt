package app.common.util

import com.heytap.httpdns.serverHost.ServerHostInfo
import kotlin.random.Random

object WeightedRandom {
    /** Picks one host, each with a chance in proportion to its weight; null for an empty list. */
    @JvmStatic
    fun pick(hosts: List<ServerHostInfo>): ServerHostInfo? {
        if (hosts.isEmpty()) return null
        val total = hosts.sumOf { maxOf(it.weight, 0).toLong() }
        if (total <= 0) return hosts[Random.nextInt(hosts.size)]
        var r = Random.nextLong(total)
        for (host in hosts) {
            r -= maxOf(host.weight, 0)
            if (r < 0) return host
        }
        return hosts.last()
    }
}
