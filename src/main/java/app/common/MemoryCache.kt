package app.common

import java.util.concurrent.ConcurrentHashMap

/**
 * Lists kept in memory by key. editor() puts; loader(...).key(k).get() reads, and on a miss calls
 * the loader and keeps a non-empty result.
 */
class MemoryCache<T> private constructor() {
    private val entries = ConcurrentHashMap<String, List<T>>()

    fun editor(): Editor = Editor()

    fun loader(load: () -> List<T>): Query = Query(load)

    inner class Editor {
        fun put(key: String, value: List<T>): Editor = apply { entries[key] = value.toList() }
    }

    inner class Query(private val load: () -> List<T>) {
        private var key = ""

        fun key(key: String): Query = apply { this.key = key }

        fun get(): List<T> = entries[key] ?: load().also { if (it.isNotEmpty()) entries[key] = it }
    }

    companion object {
        fun <T> create(): MemoryCache<T> = MemoryCache()
    }
}
