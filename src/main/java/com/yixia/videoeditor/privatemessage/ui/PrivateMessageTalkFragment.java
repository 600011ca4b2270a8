package com.yixia.videoeditor.privatemessage.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POMessageTalk;
import com.yixia.videoeditor.privatemessage.api.PrivateMessageApi;
import com.yixia.videoeditor.privatemessage.util.MessageHelper;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信对话内容：和 arguments 里 suid 的消息列表，底部输入框发送
 */
public class PrivateMessageTalkFragment extends Fragment implements View.OnClickListener {

    private String suid;
    private ListView listView;
    private EditText inputView;
    private ArrayAdapter<String> adapter;
    private final List<POMessageTalk> talks = new ArrayList<POMessageTalk>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_private_message_talk, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        suid = getArguments() != null ? getArguments().getString("suid") : null;
        listView = (ListView) view.findViewById(R.id.talk_list);
        inputView = (EditText) view.findViewById(R.id.talk_input);
        view.findViewById(R.id.talk_send).setOnClickListener(this);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_private_message_talk, R.id.talk_text);
        listView.setAdapter(adapter);
        new LoadTalkTask().execute();
    }

    @Override
    public void onClick(View v) {
        String content = inputView.getText().toString().trim();
        if (StringUtils.isEmpty(content) || !MessageHelper.checkAvailable(getActivity())) {
            return;
        }
        inputView.setText("");
        new SendTask().execute(content);
    }

    private void showTalks(List<POMessageTalk> list) {
        if (list == null || getActivity() == null) {
            return;
        }
        talks.clear();
        talks.addAll(list);
        adapter.clear();
        for (POMessageTalk talk : talks) {
            adapter.add(talk.message);
        }
        listView.setSelection(adapter.getCount() - 1);
    }

    private class LoadTalkTask extends ThreadTask<Void, Void, List<POMessageTalk>> {

        @Override
        protected List<POMessageTalk> doInBackground(Void... params) {
            return PrivateMessageApi.getMessages(suid);
        }

        @Override
        protected void onPostExecute(List<POMessageTalk> result) {
            showTalks(result);
        }
    }

    private class SendTask extends ThreadTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            return PrivateMessageApi.sendMessage(suid, params[0]);
        }

        @Override
        protected void onPostExecute(Integer status) {
            if (status == 200) {
                new LoadTalkTask().execute();
            } else {
                ToastUtils.show(R.string.private_message_send_failed);
            }
        }
    }
}
