package tv.garvoza.play;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the live room asks of the chat service it binds: the member's token, leaving the room, the
 * room's values and requests, the master and the room listener. The room binds in this process,
 * so the service hands back a ChatServiceCallback, which is its own binder.
 */
public interface ChatServiceAidl extends IInterface {

    void setToken(String token) throws RemoteException;

    void leaveRoom() throws RemoteException;

    void sendIntValue(String key, int value) throws RemoteException;

    void sendLongValue(String key, long value) throws RemoteException;

    void sendRequest(int reqid, int gid) throws RemoteException;

    void setMaster(int masterid) throws RemoteException;

    void setChatRoomListener(ChatRoomListener callback) throws RemoteException;

    abstract class ChatServiceCallback extends Binder implements ChatServiceAidl {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
