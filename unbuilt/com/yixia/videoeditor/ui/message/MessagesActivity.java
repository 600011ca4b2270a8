package com.yixia.videoeditor.ui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

public class MessagesActivity extends SingleFragmentActivity{


    @Override
    protected Fragment createFragment() {
     
        return MessagesActivity.newInstance();
    }
    
    /**
     * Gives the fragment an empty arguments bundle so getArguments() is not null.
     */
    public static MessagesFragment newInstance() {
        MessagesFragment fragment = new MessagesFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

   


}
