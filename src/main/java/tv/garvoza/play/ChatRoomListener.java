package tv.garvoza.play;

import android.os.IInterface;

/**
 * The live room's listener that it hands to the chat service; the service keeps it with the room's
 * messages.
 */
public interface ChatRoomListener extends IInterface {
}
