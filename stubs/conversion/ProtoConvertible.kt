// Stand-in for Health Connect's proto-backed data: gives its message.
package conversion

interface ProtoConvertible {
    fun toProto(): Any
}
