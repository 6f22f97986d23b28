package app.common.iinterface

/** The device's network, given by the library's caller through DnsTypes.DeviceResource. */
interface IDeviceInfo {
    /** The kind of network, reported with each fetch (e.g. "wifi"). */
    fun networkType(): String

    /** The network the hosts are kept for (e.g. the Wi-Fi or carrier name), or null. */
    fun networkName(): String?
}
