/*
 * Compound view that inflates the chat button layout and shows an unread-tips image whenever
 * PrivateChatManager reports unread private messages. A ChatContentObserver registered on a chat
 * content URI calls refreshTips on each change. refreshTips updates the badge and, when the count
 * is positive, notifies the optional UnReadChangeListener. Construction already registers the
 * observer, so the owner must call unregisterChatObserver when the view is discarded.
 */
package tv.garvoza.play.reflex.privatechat.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tv.garvoza.play.R;
import tv.garvoza.play.reflex.privatechat.PrivateChatManager;
import tv.garvoza.play.reflex.privatechat.observer.ChatContentObserver;

/**
 * 直播界面聊天按钮
 */

public class LiveChatButton extends RelativeLayout{

    /**
     * Created once and reused; each registerChatObserver call registers it with the content
     * resolver again.
     */
    ChatContentObserver chatObserver;
    ImageView tipsView;
    UnReadChangeListener unReadListener;

    /**
     * Created on the thread that builds the view and handed to the ChatContentObserver. Its
     * handleMessage adds nothing to the base behaviour.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public LiveChatButton(Context context) {
        super(context);
        init();
    }

    public LiveChatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveChatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.live_chat_button, this);
        tipsView = (ImageView) LiveChatButton.this.findViewById(R.id.unreadTips);
        // tipsView must be looked up before this call, because registration immediately runs
        // refreshTips, which sets its visibility.
        registerChatObserver();

    } 

    /** 注册监听未读消息数的变化 */
    public void registerChatObserver(){
        // Refreshing before registering makes the badge match the current count even if no change
        // notification ever arrives.
        refreshTips();
        if (chatObserver == null){
            chatObserver = new ChatContentObserver(handler);
        }
        chatObserver.setListener(new ChatContentObserver.ChatObserverListener() {
            @Override
            public void onChanged() {
                refreshTips();
            }
        });
        // Passing true also delivers changes for URIs below this root.
        getContext().getContentResolver().registerContentObserver(Uri.parse("content://com.yizhibo.provider.chat/"), true, chatObserver);
    }

    /** 设置消息icon */
    public void setTipsVisiable(int visiable){
        tipsView.setVisibility(visiable);
    }

    /** 设置icon样式*/
    public void setIconForBlackBackground(){
        ((ImageView)findViewById(R.id.live_chat_img)).setImageResource(R.drawable.player_chat_icon_have_stroke_n);
    }

    /**
     * 取消监听
     */
    public void unregisterChatObserver(){
        if (chatObserver != null){
            getContext().getContentResolver().unregisterContentObserver(chatObserver);
            // Also drops the listener that refers back to this view.
            chatObserver.setListener(null);
        }
    }

    private void refreshTips(){
        int unReadCount = PrivateChatManager.getUnReadCount();
        setTipsVisiable(unReadCount > 0 ? View.VISIBLE : View.GONE);
        // The listener hears only positive counts. A drop to zero hides the badge without a
        // callback, so counts of 3 and then 0 produce a single onChange(3).
        if (unReadListener != null && unReadCount > 0){
            unReadListener.onChange(unReadCount);
        }
    }

    /**
     * 设置未读消息的监听
     * @param listener
     */
    public void setUnReadChangeListener(UnReadChangeListener listener){
        this.unReadListener = listener;
    }

    /**
     * 未读消息变更的回调
     */
    public static interface UnReadChangeListener{

        /**
         * 消息变更
         * @param count 未读数量
         */
        public void onChange(int count);
    }
}
