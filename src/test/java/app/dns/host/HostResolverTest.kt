/*
 * Tests HostResolver, which sends a DNS query to the hosts cached for a domain and falls back to
 * the domain itself. Every resolver gets a HostContainer over the fixture's manager. The init
 * block stores the largest possible expiry for DOMAIN, so the hosts come from the database without
 * a refresh request. query() builds a "/d" request whose parser returns the body of a successful
 * response, and whose accept predicate decides whether a result stands. hosts() stores https hosts
 * with the given weights for DOMAIN on NET.
 */
package app.dns.host

import app.network.RequestInterceptor
import com.heytap.nearx.http.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// the library part runs in any app, without the SDK's Application
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HostResolverTest {
    private val f = Fixture()

    init {
        // With Long.MAX_VALUE the stored hosts never count as stale. Every server request seen in
        // these tests therefore comes from resolve.
        f.prefs.edit().putLong("server_host.expired_at$DOMAIN", Long.MAX_VALUE).apply()
    }

    private fun resolver(interceptor: RequestInterceptor? = null, domain: String = DOMAIN) =
        HostResolver(f.env, app.common.Logger(), interceptor, HostContainer(domain, f.manager))

    private fun query(accept: (String?) -> Boolean = { it != null }) = DnsServerRequest(
        "/d", { r: DnsServerResponse? -> if (r?.isSuccess() == true) r.body() else null }, accept,
        queryParams = mapOf("dn" to "game.localhost"), headers = mapOf("X-Req" to "1")
    )

    private fun hosts(vararg h: Pair<String, Int>) =
        f.db.saveServerHosts(DOMAIN, NET, h.map { f.host(it.first, 600_000, "https", it.second) })

    @Test
    fun resolveAsksAHostWithTheDomainInHostHeader() {
        hosts("a.localhost" to 1)
        val r = resolver()
        r.setTapGlsbKeySupplier { "sent" }
        var echoed: String? = null
        r.setTapGlsbKeyCallback { echoed = it }
        f.server.headers = mapOf("TAP-GSLB-KEY" to "back")

        // The request goes to the chosen host, while its Host header carries the domain's host
        // name "localhost".
        assertEquals("a.localhost dn=game.localhost", r.resolve(query()))

        val req = f.server.requests.single()
        assertEquals("https://a.localhost:443/d?dn=game.localhost", req.url)
        assertEquals("localhost", req.headers["Host"])
        assertEquals(listOf("Close", "1", "com.example.game", "sent", "1"),
            listOf("Connection", "Dns-Version", "Package-Name", "TAP-GSLB-KEY", "X-Req").map { req.headers[it] })
        // The request goes out with a 2000 ms connect timeout. The response's TAP-GSLB-KEY header
        // value is handed to the callback.
        assertEquals(2000, req.connectTimeout)
        assertEquals("back", echoed)
    }

    @Test
    fun eachHostTriedOnceThenDomainUnvalidated() {
        hosts("a.localhost" to 1, "b.localhost" to 3, "c.localhost" to 2)
        // With accept always false, each of the three hosts is tried once, in any order, and then
        // the domain itself. The domain's answer is returned even though it was rejected, and it
        // carries no Host header.
        val result = resolver().resolve(query { false })
        val urls = f.server.requests.map { it.url.substringBefore("/d") }
        assertEquals(4, urls.size)
        assertEquals(setOf("https://a.localhost:443", "https://b.localhost:443", "https://c.localhost:443"), urls.take(3).toSet())
        assertEquals(DOMAIN, urls[3])
        assertNull(f.server.requests[3].headers["Host"])
        assertEquals("localhost dn=game.localhost", result)
    }

    @Test
    fun failedHostMovesOnAndWeightPicks() {
        hosts("zero.localhost" to 0, "one.localhost" to 1)
        // A weight-0 host is never picked while a weight-1 host is up: ten runs all reach
        // one.localhost.
        repeat(10) {
            f.server.requests.clear()
            resolver().resolve(query())
            assertEquals("https://one.localhost:443/d?dn=game.localhost", f.server.requests.single().url)
        }
        f.server.requests.clear()
        // The IOException is thrown after the request was recorded, so both the failed host and
        // the next one are counted.
        f.server.onRequest = { if (it.url.contains("one.")) throw java.io.IOException("down") }
        assertEquals("zero.localhost dn=game.localhost", resolver().resolve(query()))
        assertEquals(2, f.server.requests.size)
        // with the README's parser a host answering 503 with a body is passed over too
        f.server.requests.clear()
        // The hook sets the status before each response is built, giving 503 for one.localhost and
        // 200 for the other host.
        f.server.onRequest = { f.server.status = if (it.url.contains("one.")) 503 else 200 }
        assertEquals("zero.localhost dn=game.localhost", resolver().resolve(query()))
        assertEquals(2, f.server.requests.size)
    }

    @Test
    fun interceptorAnswersFirst() {
        hosts("a.localhost" to 1)
        // An interceptor that returns a response answers in place of the server, which then sees
        // no request.
        val own = RequestInterceptor { _, method, _ -> Response(200, emptyMap(), "own $method") }
        assertEquals("own GET", resolver(own).resolve(query()))
        assertTrue(f.server.requests.isEmpty())

        val passOn = RequestInterceptor { _, _, _ -> null }
        // Returning null, or calling the fallback, both end at the server with one request.
        val viaFallback = RequestInterceptor { _, _, next -> next() }
        for (i in listOf(passOn, viaFallback)) {
            f.server.requests.clear()
            assertEquals("a.localhost dn=game.localhost", resolver(i).resolve(query()))
            assertEquals(1, f.server.requests.size)
        }
        // a throwing interceptor fails the host and the domain alike; nothing propagates
        val failing = RequestInterceptor { _, _, _ -> throw IllegalStateException("boom") }
        f.server.requests.clear()
        assertNull(resolver(failing).resolve(query()))
        assertTrue(f.server.requests.isEmpty())
    }

    @Test
    fun noHostAndEmptyDomainParsesNull() {
        // seen starts as a non-null value, so the assertNull below proves the parser really was
        // called with null. With no hosts and an empty domain, nothing is sent.
        var seen: DnsServerResponse? = DnsServerResponse(null, true, null, null)
        val request = DnsServerRequest("/d", { r: DnsServerResponse? -> seen = r; r?.body() }, { false })
        assertNull(resolver(domain = "").resolve(request))
        assertNull(seen)
        assertTrue(f.server.requests.isEmpty())
    }
}
