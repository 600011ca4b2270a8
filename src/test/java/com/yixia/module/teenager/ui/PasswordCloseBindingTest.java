package com.yixia.module.teenager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;

import com.yixia.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import teenager.databinding.PasswordCloseBinding;

/** The password screen's layout binds through its mapper; the fourth digit completes the input. */
@RunWith(RobolectricTestRunner.class)
public class PasswordCloseBindingTest {

    @Test
    public void bindsTheLayoutAndCompletesOnTheFourthDigit() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        PasswordCloseBinding binding = PasswordCloseBinding.inflate(inflater);
        List<String> events = new ArrayList<>();
        binding.passwordView.setInputCompleteListener(new com.yixia.module.teenager.ui.view.PasswordView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                events.add("complete");
            }

            @Override
            public void onInputIncomplete() {
                events.add("incomplete");
            }
        });

        binding.passwordView.editText.setText("123");
        assertFalse(binding.passwordView.dots[3].isPressed());
        binding.passwordView.editText.setText("1234");

        assertEquals("incomplete", events.get(0));
        assertEquals("complete", events.get(1));
        assertTrue(binding.passwordView.dots[3].isPressed());
        assertEquals(R.id.tv_password_title, binding.titleView.getId());
        binding.passwordView.clear();
        assertEquals("", binding.passwordView.getEditContent());
    }
}
