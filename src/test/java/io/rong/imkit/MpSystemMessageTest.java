package io.rong.imkit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A system message sent through the IM channel comes back with the fields it was sent with. */
@RunWith(RobolectricTestRunner.class)
public class MpSystemMessageTest {

    @Test
    public void encodedMessageDecodesToTheSameFields() {
        MpSystemMessage sent = new MpSystemMessage();
        sent.setMessageTitle("New follower");
        sent.setMessageType("follow");
        sent.setExtra("{\"suid\":\"u1\"}");

        MpSystemMessage got = new MpSystemMessage(sent.encode());

        assertEquals("New follower", got.getMessageTitle());
        assertEquals("", got.getMessageImage());
        assertEquals("follow", got.getMessageType());
        assertEquals("{\"suid\":\"u1\"}", got.getExtra());
    }
}
