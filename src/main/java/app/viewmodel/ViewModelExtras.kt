package app.viewmodel

/**
 * Map-like container for extra objects, used for creation of ViewModels with parameters.
 */
abstract class ViewModelExtras {

    /**
     * Key for objects stored in [ViewModelExtras].
     *
     * Use the same key in to get object from [ViewModelExtras] using [get] method.
     *
     * @param T type of the object stored with this key.
     */
    interface ViewModelKey<T>

    /**
     * Kept internal so MutableExtras can copy entries out of any other extras instance;
     * EmptyExtras never writes to it, so its map stays empty.
     */
    internal val extras: MutableMap<ViewModelKey<*>, Any?> =
        mutableMapOf()

    /**
     * Returns the value object that was stored for given key or null if no value with given key was stored
     */
    abstract operator fun <T> get(key: ViewModelKey<T>): T?

    /**
     * Default implementation of [ViewModelExtras], doesn't contain any actual entries.
     */
    object EmptyExtras : ViewModelExtras() {
        /**
         * Answers null for every key, because it never stores anything.
         */
        override fun <T> get(key: ViewModelKey<T>): T? {
            return null
        }
    }
}
