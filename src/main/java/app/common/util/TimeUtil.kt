/*
 * Gives the wall-clock time in milliseconds since the Unix epoch.
 */
package app.common.util

object TimeUtil {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
