// Stand-in for Health Connect's error status: a code and an optional message.
package keys

class KeyInfo(val id: Int, val name: String?)
