// Stand-in for Health Connect's IPC client configuration: the API version and the provider package.
package binding

class ServiceConfig(val version: Int, val servicePackage: String)
