package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Function for [ViewModelInitializerBuilder.initializer] DSL, used to add a lambda to produce ViewModel of
 * type [VM].
 */
inline fun <reified VM : ViewModel> ViewModelInitializerBuilder.initializer(
    noinline initializer: (ViewModelExtras) -> VM,
) {
    // The reified VM captures the ViewModel class at the call site, so callers pass only the
    // lambda.
    addInitializer(VM::class, initializer)
}

fun viewModelFactory(builder: ViewModelInitializerBuilder.() -> Unit): ViewModelProvider.Factory {
    val viewModelInitializerBuilder = ViewModelInitializerBuilder()
    // The DSL block runs once, here, before the factory is built.
    builder.invoke(viewModelInitializerBuilder)
    val viewModelInitializersList = viewModelInitializerBuilder.build()
    return viewModelInitializersList
}
