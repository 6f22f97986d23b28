/*
 * Stores DNS server hosts in one SQLite table, keyed by domain and network name. saveServerHosts
 * replaces one domain's rows for one network inside a single transaction. queryServerHosts reads
 * one domain's rows from every network, and allServerHosts reads every row. Both readers turn the
 * rows into ServerHostInfo objects through read.
 */
package app.dns

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.heytap.httpdns.serverHost.ServerHostInfo

/** Keeps the DNS server hosts per domain and network (ip) in SQLite. */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "dns_server_host.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE server_host (domain TEXT NOT NULL, ip TEXT NOT NULL, host TEXT NOT NULL," +
                " scheme TEXT NOT NULL, port INTEGER NOT NULL, weight INTEGER NOT NULL," +
                " expired_at INTEGER NOT NULL)"
        )
    }

    /**
     * Empty: at database version 1 there is no older schema to move from, so raising the version
     * would leave the existing table as it is.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Replaces the hosts kept for the domain on this network. */
    fun saveServerHosts(domain: String, ip: String?, hosts: List<ServerHostInfo>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // A null network is stored as the empty string here and in the insert below, so null
            // and "" select the same rows. Deleting first makes the save a full replace.
            db.delete("server_host", "domain = ? AND ip = ?", arrayOf(domain, ip.orEmpty()))
            for (info in hosts) {
                val values = ContentValues()
                values.put("domain", domain)
                values.put("ip", ip.orEmpty())
                values.put("host", info.host)
                values.put("scheme", info.scheme)
                values.put("port", info.port)
                values.put("weight", info.weight)
                values.put("expired_at", info.expiredAt)
                db.insert("server_host", null, values)
            }
            // Without this mark, endTransaction rolls back, so an exception thrown before this
            // line leaves the old rows in place.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun queryServerHosts(domain: String): List<ServerHostInfo> =
        read(readableDatabase.query("server_host", null, "domain = ?", arrayOf(domain), null, null, null))

    fun allServerHosts(): List<ServerHostInfo> =
        read(readableDatabase.query("server_host", null, null, null, null, null, null))

    /**
     * cursor.use closes the cursor even when a column lookup throws. getColumnIndexOrThrow throws
     * if the table lacks a named column.
     */
    private fun read(cursor: Cursor): List<ServerHostInfo> = cursor.use {
        val list = ArrayList<ServerHostInfo>()
        while (it.moveToNext()) {
            // domain and ip go to the constructor and the other columns are set afterwards; rows
            // saved with a null network come back with ip "".
            val info = ServerHostInfo(
                it.getString(it.getColumnIndexOrThrow("domain")),
                it.getString(it.getColumnIndexOrThrow("ip"))
            )
            info.host = it.getString(it.getColumnIndexOrThrow("host"))
            info.scheme = it.getString(it.getColumnIndexOrThrow("scheme"))
            info.port = it.getInt(it.getColumnIndexOrThrow("port"))
            info.weight = it.getInt(it.getColumnIndexOrThrow("weight"))
            info.expiredAt = it.getLong(it.getColumnIndexOrThrow("expired_at"))
            list.add(info)
        }
        list
    }
}
