// Stand-ins for the renamed parsers of Health Connect's client that its parcel creators call: the
// error-status (E_2) and request-context (C0_2) messages as read back, and the read request,
// read response and permission. Bytes come from the real protos of connect-client-proto; Java
// callers can't use their parseFrom directly, as it throws a checked exception.
package androidx.health.platform.client.proto

class E_2 {
    private var code = 0
    private var text: String? = null

    fun p(): Int = code
    fun r(): Boolean = text != null
    fun q(): String = text ?: ""

    companion object {
        @JvmStatic
        fun t(bytes: ByteArray): E_2 {
            val proto = ErrorProto.ErrorStatus.parseFrom(bytes)
            return E_2().also { it.code = proto.code; if (proto.hasMessage()) it.text = proto.message }
        }
    }
}

class C0_2 {
    private var callingPackage: String? = null
    private var sdkVersion = 0
    private var permissionToken: String? = null
    private var inForeground = false

    fun r(): String? = callingPackage
    fun u(): Int = sdkVersion
    fun t(): String? = permissionToken
    fun s(): Boolean = inForeground

    companion object {
        @JvmStatic
        fun w(bytes: ByteArray): C0_2 {
            val proto = RequestProto.RequestContext.parseFrom(bytes)
            return C0_2().also {
                if (proto.hasCallingPackage()) it.callingPackage = proto.callingPackage
                it.sdkVersion = proto.sdkVersion
                if (proto.hasPermissionToken()) it.permissionToken = proto.permissionToken
                it.inForeground = proto.isInForeground
            }
        }
    }
}

/** A read-data-range request (A0_2) as Health Connect's client parcels it. */
class A0_2(val proto: RequestProto.ReadDataRangeRequest) {
    companion object {
        @JvmStatic
        fun t(bytes: ByteArray) = A0_2(RequestProto.ReadDataRangeRequest.parseFrom(bytes))
    }
}

/** A read-data-range response (D0_2) as Health Connect's client parcels it. */
class D0_2(val proto: ResponseProto.ReadDataRangeResponse) {
    companion object {
        @JvmStatic
        fun o(bytes: ByteArray) = D0_2(ResponseProto.ReadDataRangeResponse.parseFrom(bytes))
    }
}

/** Parses a permission (u0_2.q) into the real PermissionProto message. */
object u0_2 {
    @JvmStatic
    fun q(bytes: ByteArray): PermissionProto.Permission = PermissionProto.Permission.parseFrom(bytes)
}
