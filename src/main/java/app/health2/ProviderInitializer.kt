/*
 * Acts as a deferred factory: the constructor stores a selector and an argument, and each invoke()
 * call casts the argument to the type that selector expects and builds one object from it.
 * Selector 0 returns a health-data client after checking the provider package's SDK status.
 * Selector 1 fetches or creates a J_2 in the owner's model store, and 2 builds an ErrorStatus
 * proto. Selector 3 serializes a proto to bytes, and any other value builds a RequestContext
 * proto. An input of the wrong type fails with ClassCastException at the cast.
 */
package app.health2

import android.os.Build
import androidx.fragment.app.u_2
import androidx.health.platform.client.proto.CodedOutputStream
import androidx.health.platform.client.proto.ErrorProto
import androidx.health.platform.client.proto.MessageLite
import androidx.health.platform.client.proto.RequestProto
import androidx.lifecycle.J_2
import androidx.lifecycle.K_2
import androidx.lifecycle.L_2
import binding.ServiceConfig
import client.PlatformHealthClient
import client.ServiceHealthClient
import conversion.ProtoConvertible
import java.io.IOException
import keys.KeyInfo
import sdk.SdkStatusChecker
import service.HealthServiceClient
import specs.EntrySpec
import viewmodel.ModelInitializer

class ProviderInitializer(val kind: Int, val input: Any?) : () -> Any? {
    /**
     * Each branch yields its last expression as the result, and branches 0, 2, 3 and the default
     * build a new object on every call.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val context = (input as HealthDataReader).context
            // Statuses 1 and 2 are rejected below, and any other value falls through to client
            // creation.
            val checkWithPackage = SdkStatusChecker.getSdkStatus(context, "com.google.android.apps.healthdata")
            when (checkWithPackage) {
                1 -> throw UnsupportedOperationException("SDK version too low or running in a profile")
                2 -> throw IllegalStateException("Service not available")
            }
            // On API 34 and higher PlatformHealthClient is built from the context directly, while
            // lower levels wrap a HealthServiceClient bound with a ServiceConfig for the same
            // package.
            if (Build.VERSION.SDK_INT >= 34) PlatformHealthClient(context)
            else {
                val config = ServiceConfig(15, "com.google.android.apps.healthdata")
                ServiceHealthClient(HealthServiceClient(context, config))
            }
        }
        1 -> {
            val vmOwner = input as u_2
            val vmClass = J_2::class.java
            val array = ArrayList<ModelInitializer>()
            array.add(ModelInitializer(vmClass))
            val initializers = array.toTypedArray()
            val store = vmOwner.d()
            val createViewModelExtras = vmOwner.c()
            val key = "androidx.lifecycle.internal.SavedStateHandlesVM"
            // The model is looked up under this fixed key, so repeated calls with the same owner
            // return the stored J_2 instead of making a new one.
            val models = store.a
            var viewModel: K_2? = models[key] as K_2?
            if (!vmClass.isInstance(viewModel)) {
                val creationExtras = LinkedHashMap<Any?, Any?>()
                creationExtras.putAll(createViewModelExtras.extrasMap as LinkedHashMap<Any?, Any?>)
                creationExtras[L_2.b] = key
                try {
                    viewModel = null
                    // The list holds one initializer for J_2, so this loop sets viewModel on its
                    // single pass, and the null check after it covers a list with no matching
                    // class.
                    for (initializer in initializers) {
                        if (initializer.modelClass == J_2::class.java) {
                            viewModel = J_2()
                        }
                    }
                    if (viewModel == null) {
                        throw IllegalArgumentException("No initializer set for given class " + J_2::class.java.getName())
                    }
                } catch (e: AbstractMethodError) {
                    throw UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
                }
                // Storing under the same key replaces whatever was there, and a() is called on the
                // displaced model if one existed.
                val replacedModel: K_2? = models.put(key, viewModel as K_2)
                if (replacedModel != null) {
                    replacedModel.a()
                }
            }
            viewModel as J_2
        }
        2 -> {
            val key = input as KeyInfo
            val builder = ErrorProto.ErrorStatus.newBuilder()
            val id = key.id
            // For example, id 3 with name "x" gives code 3 and message "x", while a null name
            // leaves the message unset.
            builder.setCode(id)
            val name = key.name
            if (name != null) {
                builder.setMessage(name)
            }
            builder.build()
        }
        3 -> {
            val proto = (input as ProtoConvertible).toProto()
            // The array is sized to exactly serializedSize bytes, so no space may be left once
            // the whole message is written.
            val size = (proto as MessageLite).serializedSize
            val bytes = kotlin.ByteArray(size)
            try {
                val output = CodedOutputStream.newInstance(bytes)
                proto.writeTo(output)
                if (output.spaceLeft() != 0) {
                    throw IllegalStateException("Did not write as much data as expected.")
                }
                bytes
            } catch (e: IOException) {
                // The IOException is rethrown as a RuntimeException naming the proto class, with
                // the original kept as the cause.
                throw RuntimeException("Serializing " + proto.javaClass.getName() + " to a byte array threw an IOException (should never happen).", e)
            }
        }
        else -> {
            // Reached for every kind other than 0 to 3, including negative values.
            val builder = RequestProto.RequestContext.newBuilder()
            val name = (input as EntrySpec).name
            builder.setCallingPackage(name)
            // input is already smart-cast to EntrySpec by the cast above, so size feeds sdkVersion
            // and enabled feeds isInForeground, while path is set as permissionToken only when it
            // is non-null.
            val size = input.size
            builder.setSdkVersion(size)
            val path = input.path
            if (path != null) {
                builder.setPermissionToken(path)
            }
            val enabled = input.enabled
            builder.setIsInForeground(enabled)
            builder.build()
        }
    }
}
