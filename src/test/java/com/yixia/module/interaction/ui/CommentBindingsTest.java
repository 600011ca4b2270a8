package com.yixia.module.interaction.ui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import interaction.binding.CommentSubmitBinding;

/** The comment module's mapper binds its layouts by their root tag and refuses another tag. */
@RunWith(RobolectricTestRunner.class)
public class CommentBindingsTest {

    @Test
    public void submitLayoutIsBoundThroughTheAppMapper() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        CommentSubmitBinding binding = DataBindingUtil.inflate(inflater, R.layout.interaction_sdk_activity_comment_submit, null, false, null);
        assertSame(binding.getRoot().findViewById(R.id.et_contact), binding.contactEdit);
    }

    @Test
    public void viewWithAnotherTagIsRefused() {
        FrameLayout view = new FrameLayout(RuntimeEnvironment.getApplication());
        view.setTag("layout/other_0");
        try {
            DataBindingUtil.bind(view, R.layout.interaction_sdk_activity_comment_submit, null);
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("interaction_sdk_activity_comment_submit"));
            return;
        }
        throw new AssertionError("a view of another layout was bound");
    }
}
