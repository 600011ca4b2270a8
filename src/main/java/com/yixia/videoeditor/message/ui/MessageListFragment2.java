package com.yixia.videoeditor.message.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一类消息的列表：arguments 里 "type" 是消息类型（msg 系统通知、like 赞、comment 评论），
 * "title" 是标题，"isShowTitle" 为 false 时不显示标题栏（放在 tab 里时）
 */
public class MessageListFragment2 extends Fragment {

    protected String type;
    protected ListView listView;
    protected TextView emptyView;
    protected ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        type = args.getString("type", "msg");
        View titleBar = view.findViewById(R.id.message_title_bar);
        titleBar.setVisibility(args.getBoolean("isShowTitle", true) ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.titleText)).setText(args.getString("title"));
        view.findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        listView = (ListView) view.findViewById(R.id.message_list);
        emptyView = (TextView) view.findViewById(R.id.message_empty);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_private_message_talk, R.id.talk_text);
        listView.setAdapter(adapter);
        new LoadTask().execute();
    }

    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * 取当前用户 type 类的消息，每条显示为“昵称: 内容”；失败返回 null
     */
    public static List<String> loadMessages(String type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", UserManager.getInstance().getToken());
        params.put("type", type);
        String result = ApiClient.post(ApiClient.getBaseUrl() + "msg_list.json", params);
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("status") != 200) {
                return null;
            }
            List<String> rows = new ArrayList<String>();
            JSONArray list = json.optJSONArray("result");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                String nick = item.optString("nick");
                rows.add(StringUtils.isEmpty(nick) ? item.optString("content") : nick + ": " + item.optString("content"));
            }
            return rows;
        } catch (Exception e) {
            return null;
        }
    }

    private class LoadTask extends ThreadTask<Void, Void, List<String>> {

        @Override
        protected List<String> doInBackground(Void... params) {
            return loadMessages(type);
        }

        @Override
        protected void onPostExecute(List<String> rows) {
            if (getActivity() == null) {
                return;
            }
            adapter.clear();
            if (rows != null) {
                adapter.addAll(rows);
            }
            emptyView.setText(rows == null ? R.string.checknetwork : R.string.message_empty);
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
