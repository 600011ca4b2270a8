package com.talvetra.momo.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web page share goes through the Bundle the Momo client reads; text cannot go to the timeline. */
@RunWith(RobolectricTestRunner.class)
public class MomoSendMessageRequestTest {

    @Test
    public void webpageSurvivesTheBundleAndTextIsRefusedOnTheTimeline() {
        MomoWebpageObject page = new MomoWebpageObject();
        page.setActionUrl("http://example.com/v/1");
        page.setTitle("A video");
        page.setDescription("Watch it");
        page.setThumbData(new byte[16]);
        MomoMessage message = new MomoMessage();
        message.setMediaObject(page);
        MomoSendMessageRequest req = new MomoSendMessageRequest();
        req.setMessage(message);
        assertTrue(req.checkArgs());

        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(MomoWebpageObject.class.getClassLoader());
        MomoSendMessageRequest received = new MomoSendMessageRequest();
        received.fromBundle(read);
        MomoWebpageObject back = (MomoWebpageObject) received.getMessage().getMediaObject();
        assertEquals("http://example.com/v/1", back.getActionUrl());
        assertEquals("Watch it", back.getDescription());

        MomoTextObject text = new MomoTextObject();
        text.setText("hello");
        message.setMediaObject(text);
        assertFalse(req.checkArgs());
    }

    /** A text share to a session keeps its message and scene when the client reads the Bundle. */
    @Test
    public void textToASessionSurvivesTheBundle() {
        MomoTextObject text = new MomoTextObject();
        text.setText("hello");
        MomoMessage message = new MomoMessage();
        message.setMediaObject(text);
        MomoSendMessageRequest req = new MomoSendMessageRequest();
        req.setMessage(message);
        req.setScene(MomoSendMessageRequest.MOMO_SCENE_SESSION);
        Bundle bundle = new Bundle();
        req.toBundle(bundle);

        MomoSendMessageRequest received = new MomoSendMessageRequest(bundle);
        assertEquals(MomoSendMessageRequest.MOMO_SCENE_SESSION, received.getScene());
        assertEquals("hello", ((MomoTextObject) received.getMessage().getMediaObject()).getText());
        assertTrue(received.checkArgs());
    }
}
