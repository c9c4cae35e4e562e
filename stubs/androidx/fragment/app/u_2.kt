// Stand-in for the view-model side of FragmentActivity that ProviderInitializer reads: its store
// of view models by key (d) and the extras they are created with (c).
package androidx.fragment.app

import androidx.lifecycle.K_2

open class u_2 : FragmentActivity() {
    private val modelStore = ModelStore()

    fun d(): ModelStore = modelStore

    fun c(): ModelExtras = ModelExtras(LinkedHashMap())

    class ModelStore {
        val a: MutableMap<String, K_2> = LinkedHashMap()
    }

    class ModelExtras(val extrasMap: MutableMap<Any?, Any?>)
}
