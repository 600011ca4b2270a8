package app.viewmodel

/**
 * Mutable implementation of [ViewModelExtras] that starts with a copy of the entries of
 * [initialExtras] and allows adding entries with [set].
 */
class MutableExtras(initialExtras: ViewModelExtras = ViewModelExtras.EmptyExtras) :
    ViewModelExtras() {
    init {
        // Copies the entries once, at construction, so later changes to initialExtras are not seen
        // here.
        extras.putAll(initialExtras.extras)
    }

    override operator fun <T> get(key: ViewModelKey<T>): T? {
        // Unchecked cast; set ties each stored value to its key's T.
        return extras[key] as T?
    }

    operator fun <T> set(key: ViewModelKey<T>, obj: T) {
        extras[key] = obj
    }
}
