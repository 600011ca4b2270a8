package com.yixia.videoeditor.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我关注的话题，点一个打开话题页
 */
public class MyFollowedTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final List<String[]> topics = new ArrayList<String[]>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        ((TextView) findViewById(R.id.titleText)).setText(R.string.topic_followed_title);
        findViewById(R.id.titleLeft).setOnClickListener(this);
        adapter = new ArrayAdapter<String>(this, R.layout.item_private_message_talk, R.id.talk_text);
        ListView listView = (ListView) findViewById(R.id.topic_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        new ThreadTask<Void, Void, List<String[]>>() {
            @Override
            protected List<String[]> doInBackground(Void... params) {
                return loadFollowedTopics();
            }

            @Override
            protected void onPostExecute(List<String[]> result) {
                if (result != null && !isFinishing()) {
                    topics.addAll(result);
                    for (String[] topic : result) {
                        adapter.add(topic[1]);
                    }
                }
            }
        }.execute();
    }

    /** 关注的话题，每个为 {stpid, 话题名}；失败返回 null */
    public static List<String[]> loadFollowedTopics() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", UserManager.getInstance().getToken());
        try {
            JSONObject json = new JSONObject(ApiClient.post(ApiClient.getBaseUrl() + "followed_topics.json", params));
            if (json.optInt("status") != 200) {
                return null;
            }
            List<String[]> topics = new ArrayList<String[]>();
            JSONArray list = json.optJSONArray("result");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject topic = list.getJSONObject(i);
                topics.add(new String[]{topic.optString("stpid"), topic.optString("topic")});
            }
            return topics;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TopicActivity3.class);
        intent.putExtra("stpId", topics.get(position)[0]);
        intent.putExtra("stpName", topics.get(position)[1]);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
