/*
 * Holds one string in LiveData, set to a fixed value at construction, and exposes it read-only to
 * observers.
 */
package app.message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MessageViewModel extends ViewModel {

    public MutableLiveData<String> messages;

    public MessageViewModel() {
        messages = new MutableLiveData<>();
        messages.setValue("\u6d88\u606f");
    }

    public LiveData<String> getMessages() {
        return messages;
    }
}
