package app.common.iinterface

/** The app's package, sent as a header; the library's caller registers it in HeyCenter. */
fun interface IPackageInfo {
    fun packageName(): String
}
