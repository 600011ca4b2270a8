package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory that uses [ViewModelInitializer]s to match Class of ViewModel with its instance creation
 * function.
 *
 * @param initializers list of [ViewModelInitializer]s to match ViewModel classes to their initializers.
 */
class InitializerViewModelFactory(vararg initializers: ViewModelInitializer<*>) :
    ViewModelProvider.Factory {

    private val initializers: Array<out ViewModelInitializer<*>>

    init {
        this.initializers = initializers
    }

    // The built lifecycle's provider asks without extras: the empty ones stand for them.
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return create(modelClass, ViewModelExtras.EmptyExtras)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> create(modelClass: Class<T>, extras: ViewModelExtras): T {
        // The last initializer registered for the class decides the result
        var viewModel: T? = null
        // Every matching initializer is run, so duplicates all execute and the last one's result
        // is kept.
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                // as? gives null on a type mismatch, which then fails the require below.
                viewModel = initializer.initializer(extras) as? T
            }
        }

        // Throws IllegalArgumentException when no initializer is registered for exactly this
        // class; subclasses don't match.
        require(viewModel != null) {
            "No initializer set for given class ${modelClass.name}"
        }

        return viewModel
    }
}
