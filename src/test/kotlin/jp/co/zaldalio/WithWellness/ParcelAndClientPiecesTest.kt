/*
 * Robolectric tests of lower-level pieces, each built directly without launching the app. They
 * cover MultiParcelCreator's per-id types and round trips through Parcel, and MeasurementClient's
 * answers and fallbacks. They also cover ContentCommitConnection's hand-off of rich input content
 * to the view, GaloisField arithmetic, ProviderInitializer's kinds, and the shared executor and
 * asynchronous handler.
 */
package jp.co.zaldalio.WithWellness

import android.accounts.Account
import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputContentInfo
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener
import androidx.core.view.ViewCompat
import androidx.fragment.app.u_2
import androidx.health.connect.client.HealthConnectClient
import androidx.health.platform.client.proto.ErrorProto
import androidx.health.platform.client.proto.RequestProto
import androidx.lifecycle.J_2
import app.concurrency.ExecutorHolder
import app.concurrency.TaskExecutor
import app.galois.GaloisField
import app.health2.HealthDataReader
import app.health2.ProviderInitializer
import app.healthconnect.TaskDispatcher
import app.input.ContentCommitConnection
import app.measurement.MeasurementClient
import app.parcel.MultiParcelCreator
import com.google.android.gms.common.api.Scope
import com.google.android.gms.internal.measurement.MeasurementSdk
import conversion.ProtoConvertible
import feature.Feature
import keys.KeyInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import service.ClientConfig
import specs.EntrySpec
import wrapper.StorageInfo
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class ParcelAndClientPiecesTest {
    /**
     * Rewinds the data position to 0 after writing, so a creator reads from the start of what was
     * written rather than from its end.
     */
    private fun parcel(write: (Parcel) -> Unit): Parcel = Parcel.obtain().apply { write(this); setDataPosition(0) }

    @Test
    fun parcelCreatorRebuildsWhatWasWritten() {
        // A type's index in this list is the creator id that makes it, so ids 10, 23, 24 and 28
        // below are ActivityResult, ClientConfig, StorageEntry and StorageInfo.
        val types = listOf("ParcelImpl", "ParcelState", "ResultBundle", "SignInConfiguration", "BundleHolder", "ConnectionResult", "Feature",
            "FeatureInfo", "Scope", "Status", "ActivityResult", "IntentSenderRequest", "b_2", "E_2", "I_2", "L_2", "RequestList",
            "SessionRequest", "AccountRequest", "ServiceResponse", "FeatureFlags", "ResponseData", "FilterSettings", "ClientConfig",
            "StorageEntry", "BooleanFlag", "Permission", "StorageWrapper", "StorageInfo", "DataStoreWrapper")
        types.forEachIndexed { id, name ->
            val array = MultiParcelCreator(id).newArray(3)
            assertEquals(3, array.size)
            // newArray's component type shows which class each id builds, without needing a
            // parcel.
            assertEquals(name, array.javaClass.componentType!!.simpleName)
        }

        val extras = Bundle().apply { putString("k", "v") }
        val config = ClientConfig(6, 12451000, 2, "user@example.com", null, arrayOf(Scope("profile", 1), Scope("email", 1)), extras,
            Account("user@example.com", "com.google"), arrayOf(Feature(3, 4L, "sign_in")), ClientConfig.DEFAULT_FEATURES, true, 7, false, "server-id")
        val read = MultiParcelCreator(23).createFromParcel(parcel { config.writeToParcel(it, 0) }) as ClientConfig
        // The round trip keeps each argument in place: 7, the twelfth argument, comes back as
        // requestCode. True before it comes back as forceRefresh, and false after it as
        // offlineAccess.
        assertEquals(listOf(6, 12451000, 2, 7), listOf(read.versionCode, read.apiVersion, read.clientType, read.requestCode))
        assertEquals(listOf("profile", "email"), read.scopes.map { it.uri })
        assertEquals("sign_in", read.features.single().name)
        assertEquals(4L, read.features.single().longVersion)
        assertEquals("v", read.extras.getString("k"))
        assertEquals("user@example.com", read.account.name)
        assertTrue(read.forceRefresh)
        assertFalse(read.offlineAccess)
        assertEquals("server-id", read.serverClientId)

        val result = MultiParcelCreator(10).createFromParcel(parcel { ActivityResult(-1, null).writeToParcel(it, 0) }) as ActivityResult
        assertEquals(-1, result.resultCode)
        val bytes = RequestProto.RequestContext.newBuilder().setCallingPackage("jp.co.zaldalio.WithWellness").setSdkVersion(34)
            .setIsInForeground(true).build().toByteArray()
        // The leading int 0 selects how the rest is read: a byte array holding a serialized
        // RequestContext. Its fields come back, and permissionToken is null because it was never
        // set.
        val info = MultiParcelCreator(28).createFromParcel(parcel { it.writeInt(0); it.writeByteArray(bytes) }) as StorageInfo
        assertEquals(listOf<Any?>("jp.co.zaldalio.WithWellness", 34, null, true), listOf(info.callingPackage, info.sdkVersion, info.permissionToken, info.inForeground))
        // StorageEntry refuses a leading 5 with the message below.
        val unknown = runCatching { MultiParcelCreator(24).createFromParcel(parcel { it.writeInt(5) }) }.exceptionOrNull()
        assertEquals("Unknown storage: 5", unknown?.message)
    }

    @Test
    fun measurementClientAnswersFromTheSdkAndFallsBack() {
        val sdk = MeasurementSdk("1:app", "instance-1")
        val client = MeasurementClient(sdk)
        // While the SDK is free, each value is answered from it, and the current screen stays null
        // until one is set.
        assertEquals("1:app", client.primaryValue)
        assertEquals("instance-1", client.cachedValue)
        assertNull(client.currentName)
        sdk.setCurrentScreen("Top", "MainActivity")
        assertEquals("Top", client.currentName)
        assertEquals("MainActivity", client.currentClass)
        assertEquals(25, client.getMaxCount("app"))
        client.setEntry(Bundle().apply { putString("origin", "app"); putString("name", "plan_gold"); putBundle("value", Bundle().apply { putLong("plan", 3L) }) })
        client.setEntry(Bundle().apply { putString("origin", "app"); putString("name", "trial"); putBundle("value", Bundle().apply { putString("t", "x") }) })
        // Of the two entries set, only plan_gold is returned for "plan". getProperties then gives
        // the contents of its value bundle, plan=3.
        assertEquals(listOf("plan_gold"), client.getEntries("app", "plan").map { (it as Bundle).getString("name") })
        assertEquals(mapOf("plan" to 3L), client.getProperties("app", "plan", false))
        client.clearEntry("app", "plan_gold", null)
        assertEquals(emptyList<Any>(), client.getEntries("app", "plan"))
        client.logEvent("app", "open", Bundle())
        // The first generated id is 1, and the logged event is kept by the SDK under its name.
        assertEquals(1L, client.generateId())
        assertEquals("open", sdk.events.single().getString("name"))

        val release = CountDownLatch(1)
        // The enqueued task blocks the SDK's queue until the latch is released. While it is busy
        // the cached value is null, yet generateId still increments the SDK's counter directly.
        sdk.enqueue { release.await() }
        assertNull(client.cachedValue)
        val before = sdk.idCounter
        client.generateId()
        assertEquals(before + 1, sdk.idCounter)
        // Releasing the latch lets the blocked task end, so it does not outlive the test.
        release.countDown()
    }

    @Test
    fun richContentGoesToTheEditorView() {
        val context = RuntimeEnvironment.getApplication()
        val editor = EditText(context)
        val received = mutableListOf<Uri>()
        val extras = mutableListOf<Bundle?>()
        val content = InputContentInfo(Uri.parse("content://images/1"), ClipDescription("gif", arrayOf("image/gif")), Uri.parse("https://example.org/1"))
        val wrapped = object : BaseInputConnection(editor, true) {
            // The wrapped connection refuses every commit, so the result depends only on the
            // editor's content listener.
            override fun commitContent(info: InputContentInfo, flags: Int, opts: Bundle?) = false
        }
        val connection = ContentCommitConnection(wrapped, TaskDispatcher(0, editor))
        // With no listener registered for the content's type, the commit is not taken.
        assertFalse(connection.commitContent(content, 0, null))
        // Returning null from the listener means the whole payload was consumed.
        ViewCompat.setOnReceiveContentListener(editor, arrayOf("image/*"), OnReceiveContentListener { _, payload ->
            received.add(payload.clip.getItemAt(0).uri)
            extras.add(payload.extras)
            assertEquals(Uri.parse("https://example.org/1"), payload.linkUri)
            assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, payload.source)
            null
        })
        assertTrue(connection.commitContent(content, 0, null))
        assertEquals(listOf(Uri.parse("content://images/1")), received)
        // Flags 0 with no options leave the payload's extras null. With the read-grant flag, the
        // options bundle is passed on and also carries the InputContentInfo under the androidx
        // key.
        assertTrue(connection.commitContent(content, InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, Bundle().apply { putString("o", "1") }))
        assertNull(extras[0])
        assertEquals("1", extras[1]!!.getString("o"))
        assertSame(content, extras[1]!!.getParcelable<InputContentInfo>("androidx.core.view.extra.INPUT_CONTENT_INFO"))
    }

    @Test
    fun galoisFieldArithmetic() {
        val field = GaloisField.QR_CODE_FIELD_256
        assertEquals("GF(0x11d,256)", field.toString())
        assertEquals(1, field.multiply(7, field.inverse(7)))
        assertEquals(0, field.multiply(0, 9))
        // multiply works through the log and exp tables: the product of 3 and 5 is exp[(log 3 +
        // log 5) mod 255].
        assertEquals(field.expTable[(field.logTable[3] + field.logTable[5]) % 255], field.multiply(3, 5))
        // 0 has no inverse, so inverse(0) throws ArithmeticException, while multiplying by 0 still
        // gives 0.
        assertTrue(runCatching { field.inverse(0) }.exceptionOrNull() is ArithmeticException)
        assertTrue(field.zeroPoly.isZero)
        assertEquals(0, field.onePoly.degree())
        // The default field is the same instance as DATA_MATRIX_FIELD_256, not the QR field tested
        // above.
        assertSame(GaloisField.DATA_MATRIX_FIELD_256, GaloisField.DEFAULT_FIELD)
    }

    @Test
    fun providerInitializerBuildsEachKind() {
        val context = RuntimeEnvironment.getApplication()
        // Each ProviderInitializer kind takes its own argument type; kind 0 gets a
        // HealthConnectClient from the reader.
        assertTrue(ProviderInitializer(0, HealthDataReader(context)).invoke() is HealthConnectClient)

        val activity = Robolectric.buildActivity(u_2::class.java).get()
        val model = ProviderInitializer(1, activity).invoke() as J_2
        // Kind 1 returns the same object on each call for the same activity.
        assertSame(model, ProviderInitializer(1, activity).invoke())

        // Kind 2 builds an ErrorStatus from the KeyInfo's code and message; kind 3 serializes
        // whatever toProto returns.
        val error = ProviderInitializer(2, KeyInfo(3, "denied")).invoke() as ErrorProto.ErrorStatus
        assertEquals(listOf<Any>(3, true, "denied"), listOf(error.code, error.hasMessage(), error.message))
        val bytes = ProviderInitializer(3, object : ProtoConvertible {
            override fun toProto() = error
        }).invoke() as ByteArray
        assertArrayEquals(error.toByteArray(), bytes)
        val request = ProviderInitializer(4, EntrySpec("pkg", 34, null, true)).invoke() as RequestProto.RequestContext
        // Kind 4 copies the EntrySpec into a RequestContext, and its null third field leaves the
        // permission token unset.
        assertEquals(listOf<Any?>("pkg", 34, false, true), listOf(request.callingPackage, request.sdkVersion, request.hasPermissionToken(), request.isInForeground))
        // The argument is cast to the kind's type, so a String given to kind 2 fails with
        // ClassCastException.
        assertTrue(runCatching { ProviderInitializer(2, "not a key").invoke() }.exceptionOrNull() is ClassCastException)
    }

    @Test
    fun executorsAreSharedAndHandlersAsynchronous() {
        // getInstance returns one shared executor.
        assertSame(ExecutorHolder.getInstance(), ExecutorHolder.getInstance())
        val handler = TaskExecutor.createHandler(Looper.getMainLooper())
        assertSame(Looper.getMainLooper(), handler.looper)
        val message = handler.obtainMessage()
        handler.sendMessage(message)
        // Messages sent through a handler from createHandler are marked asynchronous, so sync
        // barriers on the looper do not hold them back.
        assertTrue(message.isAsynchronous)
    }
}
