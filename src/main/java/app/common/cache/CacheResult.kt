package app.common.cache

/** A cache read: the entries found (null until set) and whether they are expired. */
class CacheResult<T> {
    private var data: List<T>? = null
    private var expired = false

    fun setData(data: List<T>) {
        this.data = data
    }

    fun data(): List<T>? = data

    fun setExpired(expired: Boolean) {
        this.expired = expired
    }

    fun isExpired(): Boolean = expired

    override fun toString(): String = "CacheResult(expired=$expired, size=${data?.size})"
}
