// Stand-in for Health Connect's request context: calling package, SDK version, permission token
// and whether the caller is in the foreground.
package specs

class EntrySpec(val name: String, val size: Int, val path: String?, val enabled: Boolean)
