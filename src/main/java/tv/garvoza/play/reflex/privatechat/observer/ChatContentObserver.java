package tv.garvoza.play.reflex.privatechat.observer;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Tells its listener when the private chat content changed.
 */
public class ChatContentObserver extends ContentObserver {

    public interface ChatObserverListener {
        void onChanged();
    }

    private ChatObserverListener listener;

    public ChatContentObserver(Handler handler) {
        super(handler);
    }

    public void setListener(ChatObserverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (listener != null) {
            listener.onChanged();
        }
    }
}
