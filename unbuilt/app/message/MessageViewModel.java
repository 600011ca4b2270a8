package app.message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.j0_2;
import androidx.lifecycle.ViewModel;

public class MessageViewModel extends ViewModel {

    public j0_2<String> messages;

    public MessageViewModel() {
        // Created with an initial text value so observers receive it on first subscription.
        messages = new j0_2<>(0);
        messages.r("\u6d88\u606f");
    }

    public LiveData<String> getMessages() {
        return messages;
    }
}
