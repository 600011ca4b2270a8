package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Stores all the required information to create ViewModel using initializer lambda.
 *
 * At the moment of creation it stores T class and a lambda to create the ViewModel.
 * It is used and all ViewModels are accumulated in [InitializerViewModelFactory].
 * ViewModelFactory is passed to [androidx.lifecycle.ViewModelProvider] to get the ViewModel.
 *
 * Actual representation of initializer lambda is a function that accepts [ViewModelExtras] as a
 * parameter and returns ViewModel instance of class T.
 *
 * @property clazz a class of ViewModel T
 * @property initializer lambda to produce instance of ViewModel class T using passed [ViewModelExtras]
 */
class ViewModelInitializer<T : ViewModel>(
    val clazz: Class<T>,
    val initializer: (ViewModelExtras) -> T
)
