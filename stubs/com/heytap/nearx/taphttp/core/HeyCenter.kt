/*
 * Stand-in for the outside HTTP library's service registry. The library's caller fills it (for
 * the HTTP-DNS part: an IRequestHandler that sends requests and an IPackageInfo), and the library
 * code looks the services up by type.
 */
package com.heytap.nearx.taphttp.core

import java.util.concurrent.ConcurrentHashMap

object HeyCenter {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T : Any> addService(type: Class<T>, service: T) {
        services[type] = service
    }

    @JvmStatic
    fun <T> getService(type: Class<T>): T? = services[type]?.let { type.cast(it) }
}
