package com.yixia.videoeditor.detail.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POComment;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.videoplay.controller.MPVideoPlayerControllerStandard;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频详情: the video (played in detail mode), its title, author and likes, and its comments, with
 * the input to add one or to reply to one. Opened by {@link VideoDetailActivity1} with the
 * channel, or only its scid, in the arguments.
 */
public class CommentDialog extends Fragment {

    static final String COMMENT_LIST = "comment_list.json";
    static final String COMMENT_CREATE = "comment_create.json";

    private POChannel channel;
    private String scid;
    private MPVideoPlayer player;
    private TextView titleView;
    private TextView nickView;
    private TextView likeCountView;
    private ImageView likeView;
    private TextView commentCountView;
    private EditText inputView;
    private ArrayAdapter<String> commentAdapter;
    private final List<String> comments = new ArrayList<String>();
    /** The comment a reply goes to; null for a comment on the video. */
    private String replyToCommentId;

    /** The detail shown in the activity, if it is one. */
    public static CommentDialog get(Activity activity) {
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof CommentDialog) {
                        return (CommentDialog) fragment;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.detail_comment_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        channel = (POChannel) args.getSerializable("channel");
        scid = channel != null ? channel.scid : args.getString("scid");

        player = (MPVideoPlayer) view.findViewById(R.id.detail_player);
        titleView = (TextView) view.findViewById(R.id.detail_title);
        nickView = (TextView) view.findViewById(R.id.detail_nick);
        likeCountView = (TextView) view.findViewById(R.id.detail_like_count);
        likeView = (ImageView) view.findViewById(R.id.detail_like);
        commentCountView = (TextView) view.findViewById(R.id.detail_comment_count);
        inputView = (EditText) view.findViewById(R.id.detail_input);
        ListView commentList = (ListView) view.findViewById(R.id.detail_comments);
        commentAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, comments);
        commentList.setAdapter(commentAdapter);

        player.setController(new MPVideoPlayerControllerStandard(getActivity()));
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channel != null) {
                    new FeedUtils(getActivity()).goodActionForView(getActivity(), likeCountView, likeView, channel, false);
                }
            }
        });
        view.findViewById(R.id.detail_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(inputView.getText().toString().trim());
            }
        });
        bindChannel();
        if (args.getBoolean("isShowInput", false)) {
            inputView.requestFocus();
        }
        loadComments();
    }

    private void bindChannel() {
        if (channel == null) {
            return;
        }
        player.setUp(channel, null, 0, MPVideoPlayer.PLAYER_DETAIL);
        titleView.setText(StringUtils.isNotEmpty(channel.ftitle) ? channel.ftitle : channel.title);
        nickView.setText(channel.nick);
        VerifiedBadgeUtils.updateLike(getActivity(), likeCountView, likeView, channel);
        VerifiedBadgeUtils.setCommentCount(getActivity(), commentCountView, channel.comment_count);
    }

    /** Reads the video's comments (and the video itself when only its scid came). */
    private void loadComments() {
        if (StringUtils.isEmpty(scid)) {
            return;
        }
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                Map<String, Object> query = new HashMap<String, Object>();
                query.put("scid", scid);
                String response = ApiClient.get(ApiClient.getBaseUrl() + COMMENT_LIST, query);
                try {
                    return StringUtils.isEmpty(response) ? null : new JSONObject(response);
                } catch (Exception e) {
                    Logger2.error("CommentDialog", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                if (json == null || !isAdded()) {
                    return;
                }
                JSONObject result = json.optJSONObject("result");
                if (result == null) {
                    return;
                }
                if (channel == null && result.optJSONObject("channel") != null) {
                    channel = new POChannel(result.optJSONObject("channel"));
                    bindChannel();
                }
                JSONArray list = result.optJSONArray("list");
                comments.clear();
                for (int i = 0; list != null && i < list.length(); i++) {
                    comments.add(line(new POComment(list.optJSONObject(i))));
                }
                commentAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    static String line(POComment comment) {
        return TextUtils.isEmpty(comment.to_user_nick)
                ? comment.from_user_nick + ": " + comment.content
                : comment.from_user_nick + " @" + comment.to_user_nick + ": " + comment.content;
    }

    private void sendComment(final String content) {
        if (StringUtils.isEmpty(content) || StringUtils.isEmpty(scid)) {
            return;
        }
        final String toCommentId = replyToCommentId;
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                Map<String, Object> form = new HashMap<String, Object>();
                form.put("scid", scid);
                form.put("token", VideoApplication.getToken());
                form.put("content", content);
                if (toCommentId != null) {
                    form.put("scmtid", toCommentId);
                }
                String response = ApiClient.post(ApiClient.getBaseUrl() + COMMENT_CREATE, form);
                try {
                    return StringUtils.isEmpty(response) ? null : new JSONObject(response);
                } catch (Exception e) {
                    Logger2.error("CommentDialog", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                if (json == null || json.optInt("status") != 200 || !isAdded()) {
                    return;
                }
                inputView.setText("");
                replyToCommentId = null;
                if (json.optJSONObject("result") != null) {
                    comments.add(0, line(new POComment(json.optJSONObject("result"))));
                    commentAdapter.notifyDataSetChanged();
                }
                if (channel != null) {
                    channel.comment_count++;
                    VerifiedBadgeUtils.setCommentCount(getActivity(), commentCountView, channel.comment_count);
                }
            }
        }.execute();
    }

    /** A user picked for "@": added to the input. */
    public void addAtUser(String nick) {
        if (inputView != null && StringUtils.isNotEmpty(nick)) {
            inputView.append("@" + nick + " ");
        }
    }

    /** Opens the input as a reply to a comment (or, in "@" mode, with its author named). */
    public void showReplyInput(String toCommentId, boolean isAtMode, String atNickName, String replyStr, String suid) {
        if (inputView == null) {
            return;
        }
        replyToCommentId = toCommentId;
        inputView.setHint(getString(R.string.detail_reply_hint, atNickName == null ? "" : atNickName));
        if (isAtMode) {
            addAtUser(atNickName);
        } else if (StringUtils.isNotEmpty(replyStr)) {
            inputView.setText(replyStr);
        }
        inputView.requestFocus();
    }

    /** The activity's content is laid out: the player may take its size now. */
    /** Back closes the panel when it is shown; true when it did. */
    public boolean handleBack() {
        if (!isAdded() || isHidden() || getFragmentManager() == null) {
            return false;
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        return true;
    }

    public void onContentViewFound() {
        if (player != null) {
            player.requestLayout();
        }
    }

    /** The player goes full screen: the input lets go of the focus (and the keyboard), a started player fills the window. */
    public void onEnterFullScreen() {
        if (inputView != null) {
            inputView.clearFocus();
        }
        if (player != null && !player.isStateIdle()) {
            player.exitToPreviousMode(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, false);
        }
    }
}
