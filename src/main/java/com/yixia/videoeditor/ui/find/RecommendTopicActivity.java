package com.yixia.videoeditor.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题主持人看到的推荐话题：extras 里 "list" 是当前推荐的话题，"stpId" 是本话题；
 * 返回时以 301 把 "list" 交回
 */
public class RecommendTopicActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<POTopic> topics = new ArrayList<POTopic>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        Serializable list = getIntent().getSerializableExtra("list");
        if (list instanceof List) {
            for (Object topic : (List) list) {
                topics.add((POTopic) topic);
            }
        }
        ((TextView) findViewById(R.id.titleText)).setText(R.string.topic_recommend_title);
        findViewById(R.id.titleLeft).setOnClickListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_private_message_talk, R.id.talk_text);
        for (POTopic topic : topics) {
            adapter.add(topic.topic);
        }
        ((ListView) findViewById(R.id.topic_list)).setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("list", topics);
        setResult(301, data);
        super.onBackPressed();
    }
}
