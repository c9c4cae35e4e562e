// Stand-ins for the renamed proto-lite pieces of Health Connect's client: a message base (P_2:
// a = serialized size, b = write), an array output (j_2, f = space left), a copy-on-write
// builder (c = copy, k = message, a = build), and the error-status (E_2) and request-context
// (C0_2) messages. Bytes come from the real protos of connect-client-proto.
package androidx.health.platform.client.proto

import java.io.IOException

abstract class P_2 {
    abstract fun message(): MessageLite

    fun a(unused: Any?): Int = message().serializedSize

    fun b(output: j_2) = output.write(message().toByteArray())
}

class j_2(private val size: Int, private val buffer: ByteArray) {
    @JvmField
    var f = size

    fun write(bytes: ByteArray) {
        val position = size - f
        if (bytes.size > f) throw IOException("Out of space: position $position, length ${bytes.size}, limit $size")
        System.arraycopy(bytes, 0, buffer, position, bytes.size)
        f -= bytes.size
    }
}

class ProtoBuilder<T : P_2>(@JvmField var k: T, private val copy: (T) -> T) {
    private var built = false

    fun c() {
        if (built) {
            k = copy(k)
            built = false
        }
    }

    fun a(): T {
        built = true
        return k
    }
}

class E_2 : P_2() {
    private var code = 0
    private var text: String? = null

    fun p(): Int = code
    fun r(): Boolean = text != null
    fun q(): String = text ?: ""

    override fun message(): MessageLite =
        ErrorProto.ErrorStatus.newBuilder().setCode(code).apply { text?.let { setMessage(it) } }.build()

    companion object {
        @JvmStatic
        fun s() = ProtoBuilder(E_2()) { old -> E_2().also { it.code = old.code; it.text = old.text } }

        @JvmStatic
        fun n(message: E_2, code: Int) { message.code = code }

        @JvmStatic
        fun o(message: E_2, text: String) { message.text = text }

        @JvmStatic
        fun t(bytes: ByteArray): E_2 {
            val proto = ErrorProto.ErrorStatus.parseFrom(bytes)
            return E_2().also { it.code = proto.code; if (proto.hasMessage()) it.text = proto.message }
        }
    }
}

class C0_2 : P_2() {
    private var callingPackage: String? = null
    private var sdkVersion = 0
    private var permissionToken: String? = null
    private var inForeground = false

    fun r(): String? = callingPackage
    fun u(): Int = sdkVersion
    fun t(): String? = permissionToken
    fun s(): Boolean = inForeground

    override fun message(): MessageLite = RequestProto.RequestContext.newBuilder().also { builder ->
        callingPackage?.let { builder.setCallingPackage(it) }
        builder.setSdkVersion(sdkVersion)
        permissionToken?.let { builder.setPermissionToken(it) }
        builder.setIsInForeground(inForeground)
    }.build()

    companion object {
        @JvmStatic
        fun v() = ProtoBuilder(C0_2()) { old ->
            C0_2().also {
                it.callingPackage = old.callingPackage; it.sdkVersion = old.sdkVersion
                it.permissionToken = old.permissionToken; it.inForeground = old.inForeground
            }
        }

        @JvmStatic
        fun n(message: C0_2, callingPackage: String) { message.callingPackage = callingPackage }

        @JvmStatic
        fun o(message: C0_2, sdkVersion: Int) { message.sdkVersion = sdkVersion }

        @JvmStatic
        fun p(message: C0_2, permissionToken: String) { message.permissionToken = permissionToken }

        @JvmStatic
        fun q(message: C0_2, inForeground: Boolean) { message.inForeground = inForeground }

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
