/*
 * Tests ServerHostManager: fetching the host list for a domain from the fake server, parsing each
 * line into a ServerHostInfo, storing the hosts and an expiry, resolving hosts from the database,
 * and refreshing them once the stored expiry has passed. Each test builds a fresh Fixture, whose
 * inline executor finishes any refresh before the call returns. The expiry checks allow 2 seconds
 * of drift through near(). The last tests show that a refresh runs only when it is due, recovers
 * after an exception, and runs once per domain at a time.
 */
package app.dns.host

import app.dns.DnsTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// the library part runs in any app, without the SDK's Application
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerHostManagerTest {
    private val f = Fixture()

    /**
     * Times come from System.currentTimeMillis() on both sides, so results are compared within 2
     * seconds instead of exactly.
     */
    private fun near(expected: Long, actual: Long) =
        assertTrue("$actual not near $expected", Math.abs(actual - expected) < 2000)

    @Test
    fun requestFetchesParsesAndStores() {
        // Lines split on "\r\n" or "\n". A third field of 1 gives https on 443, while 0 gives http
        // on 80. The blank line and "bad line" are dropped, and the expiry becomes the earliest
        // lifetime, 60 s.
        f.server.hostLines = "a.localhost,600,1\r\nb.localhost,60,0\n\nbad line"
        // The response header name here is lowercase, unlike the one the resolver test sends back.
        f.server.headers = mapOf("tap-gslb-key" to "echoed")
        var echoed: String? = null
        f.manager.setTapGlsbKeySupplier { "sent" }
        f.manager.setTapGlsbKeyCallback { echoed = it }

        val hosts = f.manager.requestServerHosts(DOMAIN, NET)!!

        val req = f.server.requests.single()
        assertEquals("http://localhost:18080/v1/server_host?region=CN", req.url)
        assertEquals("com.example.game", req.headers["Package-Name"])
        assertEquals("1", req.headers["Dns-Version"])
        assertEquals("sent", req.headers["TAP-GSLB-KEY"])
        // forceHttps is "1" for an https domain. The plain-domain test below shows it is absent
        // for http.
        assertEquals("1", req.headers["forceHttps"])
        assertEquals(3000, req.readTimeout)
        assertEquals("echoed", echoed)
        assertEquals(listOf("https://a.localhost:443", "http://b.localhost:80"), hosts.map { it.presetHost })
        // Each stat line reads: success, path, region, network type, then the config tag.
        assertEquals(listOf("true /v1/server_host CN WIFI dns-test"), f.stats)
        // earliest expiry among the hosts
        near(System.currentTimeMillis() + 60_000, f.expiry())
        assertEquals(2, f.db.queryServerHosts(DOMAIN).size)
        // After the fetch, resolve is served from the stored hosts without a second request.
        assertEquals(hosts, f.manager.resolveServerHosts(DOMAIN))
        assertEquals(1, f.server.requests.size)
    }

    @Test
    fun failureAndEmptyBodyChangeNothing() {
        // Sequence: a 500 gives null and a false stat; a 200 with an empty body gives null but a
        // true stat; an IOException gives null and a false stat. Nothing is stored, and the expiry
        // stays at -1.
        f.server.status = 500
        assertNull(f.manager.requestServerHosts(DOMAIN, NET))
        assertEquals("false /v1/server_host CN WIFI dns-test", f.stats.single())
        f.server.status = 200
        assertNull(f.manager.requestServerHosts(DOMAIN, NET))
        f.server.onRequest = { throw java.io.IOException("down") }
        assertNull(f.manager.requestServerHosts(DOMAIN, NET))
        assertEquals(-1L, f.expiry())
        assertTrue(f.db.allServerHosts().isEmpty())
        assertEquals(listOf(false, true, false), f.stats.map { it.startsWith("true") })
    }

    @Test
    fun noValidLineStillPushesExpiry() {
        // Each line is rejected: a zero lifetime, an empty host, a missing field. Even so, the
        // expiry moves about 300 s ahead.
        f.server.hostLines = "a.localhost,0,1\n,600,1\nb.localhost,600"
        assertNull(f.manager.requestServerHosts(DOMAIN, NET))
        near(System.currentTimeMillis() + 300_000, f.expiry())
        assertTrue(f.db.allServerHosts().isEmpty())
    }

    @Test
    fun expiryLoweredToEarliestStoredHost() {
        // A host stored under another domain with a 30 s lifetime lowers the new domain's expiry
        // from 600 s to 30 s. Expiry is taken across all stored hosts.
        f.db.saveServerHosts("https://other", NET, listOf(f.host("o.localhost", 30_000)))
        f.server.hostLines = "a.localhost,600,1"
        f.manager.requestServerHosts("http://plain", NET)
        near(System.currentTimeMillis() + 30_000, f.expiry("http://plain"))
        // no forceHttps for a plain domain
        assertNull(f.server.requests.single().headers["forceHttps"])
    }

    @Test
    fun debugPortAppliesOutsideReleaseOnly() {
        for (release in listOf(false, true)) {
            val g = Fixture(release)
            g.server.hostLines = "a.localhost,600,1"
            g.server.headers = mapOf("httpdns_debug_port" to "8443")
            // The "httpdns_debug_port" header replaces the port only when release is false. In a
            // release build the https port stays 443.
            assertEquals(if (release) 443 else 8443, g.manager.requestServerHosts(DOMAIN, NET)!![0].port)
        }
    }

    @Test
    fun parseServerHostLineRules() {
        val now = System.currentTimeMillis()
        // Trailing empty fields after the third are accepted.
        val https = f.manager.parseServerHost(DOMAIN, NET, "h.localhost,600,1,,")!!
        assertEquals(listOf("h.localhost", "https", 443, 1), listOf(https.host, https.scheme, https.port, https.weight))
        near(now + 600_000, https.expiredAt)
        // 30 days, past what an Int of milliseconds holds
        near(now + 2_592_000_000L, f.manager.parseServerHost(DOMAIN, NET, "h.localhost,2592000,1")!!.expiredAt)
        assertTrue(https.isMatched(DOMAIN, NET))
        val http = f.manager.parseServerHost(DOMAIN, NET, "h.localhost,600,7")!!
        assertEquals("http://h.localhost:80", http.presetHost)
        // Rejected in turn: an empty line, two fields, an empty third field, a non-numeric
        // lifetime, a zero or negative lifetime, and a non-numeric third field.
        for (bad in listOf("", "h.localhost,600", "h.localhost,600,,", "h.localhost,x,1", "h.localhost,0,1",
            "h.localhost,-5,1", "h.localhost,600,s")) {
            assertNull(bad, f.manager.parseServerHost(DOMAIN, NET, bad))
        }
    }

    @Test
    fun resolveLoadsDatabaseOnMissAndFiltersHosts() {
        f.prefs.edit().putLong("server_host.expired_at$DOMAIN", Long.MAX_VALUE).apply()
        // The expired host and the empty-named host are dropped. The host on "other-net" is not
        // returned, because the device reports NET. The valid host is added to KnownHosts both
        // bare and with ":80".
        f.db.saveServerHosts(DOMAIN, NET, listOf(f.host("v.localhost", 600_000), f.host("e.localhost", -1000), f.host("", 600_000)))
        f.db.saveServerHosts(DOMAIN, "other-net", listOf(f.host("n.localhost", 600_000, net = "other-net")))

        val hosts = f.manager.resolveServerHosts(DOMAIN)!!

        assertEquals(listOf("v.localhost"), hosts.map { it.host })
        assertTrue(DnsTypes.KnownHosts.hosts.containsAll(listOf("v.localhost", "v.localhost:80")))
        assertTrue(f.server.requests.isEmpty())
        // An empty domain resolves to null.
        assertNull(f.manager.resolveServerHosts(""))
    }

    @Test
    fun resolveReturnsExpiredHostsAndRefreshes() {
        // No expiry is stored, so resolve both returns the stale host and starts one refresh
        // request. The next resolve sees the refreshed host.
        f.db.saveServerHosts(DOMAIN, NET, listOf(f.host("e.localhost", -1000)))
        f.server.hostLines = "a.localhost,600,1"
        assertEquals(listOf("e.localhost"), f.manager.resolveServerHosts(DOMAIN)!!.map { it.host })
        assertEquals(1, f.server.requests.size)
        // the refresh put fresh hosts into the cache
        assertEquals(listOf("a.localhost"), f.manager.resolveServerHosts(DOMAIN)!!.map { it.host })
    }

    @Test
    fun resolveWithoutHostsRefreshesAndGivesNull() {
        f.server.status = 500
        // With no stored hosts and a failing refresh, the result is null after exactly one
        // request.
        assertNull(f.manager.resolveServerHosts(DOMAIN))
        assertEquals(1, f.server.requests.size)
    }

    @Test
    fun hostWithDashMakesResultUnusable() {
        f.prefs.edit().putLong("server_host.expired_at$DOMAIN", Long.MAX_VALUE).apply()
        // One host name containing '-' makes the whole result null, even next to a valid host. The
        // same holds for expired hosts under another domain.
        f.db.saveServerHosts(DOMAIN, NET, listOf(f.host("v.localhost", 600_000), f.host("my-host.localhost", 600_000)))
        assertNull(f.manager.resolveServerHosts(DOMAIN))
        f.db.saveServerHosts("https://b", NET, listOf(f.host("old-host.localhost", -1000)))
        assertNull(f.manager.resolveServerHosts("https://b"))
    }

    @Test
    fun refreshIfExpiredOnlyWhenStoredExpiryPassed() {
        f.server.hostLines = "a.localhost,600,1"
        // A future expiry sends nothing. A past expiry sends one request and stores its single
        // host.
        f.prefs.edit().putLong("server_host.expired_at$DOMAIN", System.currentTimeMillis() + 60_000).apply()
        f.manager.refreshIfExpired(DOMAIN)
        assertTrue(f.server.requests.isEmpty())
        f.prefs.edit().putLong("server_host.expired_at$DOMAIN", System.currentTimeMillis() - 1).apply()
        f.manager.refreshIfExpired(DOMAIN)
        assertEquals(1, f.server.requests.size)
        assertEquals(1, f.db.queryServerHosts(DOMAIN).size)
    }

    @Test
    fun aFailedRefreshLetsTheNextOneRun() {
        f.server.hostLines = "a.localhost,600,1"
        f.manager.setTapGlsbKeySupplier { throw IllegalStateException("no key") }
        // The supplier's exception comes out of refreshIfExpired. The next call still sends its
        // request, so the failed refresh leaves no domain marked as in flight.
        assertThrows(IllegalStateException::class.java) { f.manager.refreshIfExpired(DOMAIN) }
        f.manager.setTapGlsbKeySupplier { "key" }
        f.manager.refreshIfExpired(DOMAIN)
        assertEquals(1, f.server.requests.size)
    }

    @Test
    fun oneRefreshPerDomainAtATime() {
        f.server.hostLines = "a.localhost,600,1"
        // while the first refresh is in flight, more expiry checks come in for it and another domain
        f.server.onRequest = {
            f.manager.refreshIfExpired(DOMAIN)
            if (f.server.requests.size == 1) f.manager.refreshIfExpired("https://other")
        }
        f.manager.refreshIfExpired(DOMAIN)
        assertEquals(2, f.server.requests.size)
        assertTrue(f.expiry() > 0 && f.expiry("https://other") > 0)
    }
}
