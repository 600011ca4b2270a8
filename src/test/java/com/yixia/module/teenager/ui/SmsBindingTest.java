package com.yixia.module.teenager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import com.yixia.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import teenager.databinding.SmsBinding;

/** The SMS screen's binding hands out the captcha row as captchaLayout; hiding it keeps the phone input. */
@RunWith(RobolectricTestRunner.class)
public class SmsBindingTest {

    @Test
    public void captchaLayoutIsTheCaptchaRow() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        SmsBinding binding = SmsBinding.inflate(inflater);

        binding.captchaLayout.setVisibility(View.GONE);

        assertEquals(R.id.ll_captcha, binding.captchaLayout.getId());
        assertSame(binding.getRoot(), binding.phoneLayout);
        assertEquals(View.VISIBLE, binding.phoneInput.getVisibility());
        assertEquals(View.VISIBLE, binding.getRoot().getVisibility());
    }
}
