package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;

/**
 * A factory built with the viewModelFactory block hands the provider the view model its
 * initializer makes, once per store; a class with no initializer is refused.
 */
public class ViewModelFactoryTest {

    public static class CounterViewModel extends ViewModel {
        final String name;

        CounterViewModel(String name) {
            this.name = name;
        }
    }

    public static class OtherViewModel extends ViewModel {
    }

    private static ViewModelProvider.Factory factory() {
        return ViewModelInitializersKt.viewModelFactory(builder -> {
            builder.addInitializer(JvmClassMappingKt.getKotlinClass(CounterViewModel.class),
                    extras -> new CounterViewModel("first"));
            builder.addInitializer(JvmClassMappingKt.getKotlinClass(CounterViewModel.class),
                    extras -> new CounterViewModel("last"));
            return Unit.INSTANCE;
        });
    }

    @Test
    public void providerGetsTheViewModelOfTheLastInitializer() {
        ViewModelProvider provider = new ViewModelProvider(new ViewModelStore(), factory());

        CounterViewModel model = provider.get(CounterViewModel.class);

        assertEquals("last", model.name);
        assertSame(model, provider.get(CounterViewModel.class));
    }

    @Test
    public void aClassWithoutInitializerIsRefused() {
        ViewModelProvider provider = new ViewModelProvider(new ViewModelStore(), factory());

        assertThrows(IllegalArgumentException.class, () -> provider.get(OtherViewModel.class));
    }
}
