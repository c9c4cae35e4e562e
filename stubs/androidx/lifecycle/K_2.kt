// Stand-ins for lifecycle's view model (K_2, a() clears it), the saved-state handles model (J_2)
// and the creation-extras key that names a model (L_2.b).
package androidx.lifecycle

open class K_2 {
    var cleared = false

    open fun a() {
        cleared = true
    }
}

class J_2 : K_2()

object L_2 {
    @JvmField
    val b: Any = ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY
}
