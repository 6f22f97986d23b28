package app.common

import android.util.Log

/** Writes the HTTP-DNS part's messages to the Android log. */
class Logger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(tag: String, msg: String, e: Throwable?) {
        Log.e(tag, msg, e)
    }
}
