package com.yixia.module.interaction.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.interaction.ui.R;
import com.yixia.module.intercation.core.bean.CommentBean;

import java.util.Locale;

import app.network.ApiClient;
import app.network.RequestCallback;
import comment.list.CommentListAdapter;
import interaction.CommentListRequest;
import model.PageResult;

/**
 * The replies of one comment: the comment itself heads the list (the attic row), its replies
 * follow page by page. Leaving hands the caller the comment's position.
 */
@Route(path = "/interaction/reply")
public class ReplayCommentActivity extends BaseMvcActivity {

    public String mediaId;
    public CommentBean comment;
    public int position;
    public int page;
    public TextView titleView;
    public RecyclerView listView;
    public final CommentListAdapter adapter = new CommentListAdapter(true);

    public static void launch(Fragment fragment, String mediaId, CommentBean comment, int position,
                              int commentSource, int source, String channelId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ReplayCommentActivity.class);
        intent.putExtra("mediaId", mediaId);
        intent.putExtra("comment", comment);
        intent.putExtra("position", position);
        intent.putExtra("commentSource", commentSource);
        intent.putExtra("source", source);
        intent.putExtra("channelId", channelId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.interaction_sdk_activity_replay_comment;
    }

    @Override
    public void initViews() {
        mediaId = getIntent().getStringExtra("mediaId");
        comment = getIntent().getParcelableExtra("comment");
        position = getIntent().getIntExtra("position", -1);
        titleView = findViewById(R.id.tv_title);
        listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setSourceInfo(getIntent().getIntExtra("commentSource", 0),
                getIntent().getIntExtra("source", 0), getIntent().getStringExtra("channelId"));
        adapter.setOnLoadMoreListener(this::loadReplies);
        if (comment != null) {
            adapter.getItems().add(comment);
        }
        adapter.attach(listView, new CommentListAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(int position) {
                // 回复这一条
                SendCommentActivity.launch(activity, "", mediaId, adapter.getItem(position), position,
                        getIntent().getIntExtra("commentSource", 0), getIntent().getIntExtra("source", 0),
                        getIntent().getStringExtra("channelId"), 1);
            }

            @Override
            public void onPraiseClick(int position) {
            }

            @Override
            public void onMoreClick(int position) {
            }

            @Override
            public void onUserClick(String userId) {
                ARouter.getInstance().build("/home/user").withString("uid", userId).navigation();
            }

            @Override
            public void onTextClick(String id) {
            }
        });
        listView.setAdapter(adapter);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        if (comment != null) {
            loadReplies();
        }
    }

    private void loadReplies() {
        page++;
        CommentListRequest request = new CommentListRequest(0);
        request.fillParams(mediaId, comment.getCommentId(), "2", page, 20);
        disposables.add(ApiClient.execute(request, new RequestCallback<PageResult<CommentBean>>() {
            @Override
            public void onSuccess(PageResult<CommentBean> result) {
                int start = adapter.getDataCount();
                adapter.addAll(result.getList());
                adapter.setHasMore(result.isHasMore());
                adapter.notifyItemRangeInserted(start, result.getList().size());
                titleView.setText(String.format(Locale.CHINA, "%d条回复", result.getTotal()));
            }

            @Override
            public void onFailure(int code, String message) {
                adapter.setHasMore(false);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("position", position);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }
}
