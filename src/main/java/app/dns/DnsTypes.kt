package app.dns

import android.content.Context
import android.content.SharedPreferences
import app.common.Logger
import app.common.iinterface.IDeviceInfo
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor

/** What the library's caller builds and hands to the HTTP-DNS part. */
object DnsTypes {
    /** The environment: the DNS server's base URL (e.g. "https://dns.example.com"), region, release or not. */
    class EnvVariant(
        private val baseUrl: String,
        private val region: String,
        private val release: Boolean
    ) {
        fun baseUrl(): String = baseUrl
        fun region(): String = region
        fun isRelease(): Boolean = release
    }

    /** The part's settings: the tag its statistics carry. */
    class DnsConfig(private val statTag: String) {
        fun statTag(): String = statTag
    }

    /** The device's resources: preferences, logger, network info and the executor for refreshes. */
    class DeviceResource(
        private val context: Context,
        private val logger: Logger,
        private val deviceInfo: IDeviceInfo,
        private val executor: Executor
    ) {
        fun sharedPreferences(): SharedPreferences =
            context.getSharedPreferences("dns_server_host", Context.MODE_PRIVATE)

        fun logger(): Logger = logger
        fun deviceInfo(): IDeviceInfo = deviceInfo
        fun executor(): Executor = executor
    }

    /** Host names and addresses known to be DNS servers, gathered as hosts are resolved. */
    object KnownHosts {
        val hosts: MutableSet<String> = CopyOnWriteArraySet()
    }
}
