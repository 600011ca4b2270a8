package com.yixia.videoeditor.ui.follow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.base.EventListener;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.widget.toast.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 列表里的关注按钮：按关系显示文字，点击关注/取消关注，结果交给 FollowResultListener（它再按新的
 * relation 重新 bind 按钮）。
 * relation 第 1 位是我关注了对方，第 2 位是对方关注了我。
 */
public class FollowButtonHelper {

    /** 按钮被点了，请求发出前 */
    public interface FollowListener {
        void onUserSelected(POUser user, int position);
    }

    public static boolean isFollowing(int relation) {
        return (relation & 1) != 0;
    }

    /** 按关系显示按钮文字和选中态 */
    public static void showRelation(View view, int relation) {
        view.setSelected(isFollowing(relation));
        if (view instanceof TextView) {
            int text = !isFollowing(relation) ? R.string.follow_button_follow
                    : (relation & 2) != 0 ? R.string.follow_button_mutual : R.string.follow_button_following;
            ((TextView) view).setText(text);
        }
    }

    public static void showRelation(Context context, View view, int relation, String info) {
        showRelation(view, relation);
    }

    /** 关注请求回来后按新的 relation 重画按钮（suid 是对方） */
    public static void updateFollowButton(Context context, View view, int relation, String suid) {
        if (view != null) {
            showRelation(view, relation);
        }
    }

    /** The owner (suid) of a video and the user's relation to them. */
    public static void bindFollow(Context context, FollowResultListener resultListener, View view, POChannel channel,
                                  String suid) {
        POUser owner = new POUser();
        owner.suid = suid;
        owner.relation = channel.relation;
        bind(context, resultListener, view, owner);
    }

    public static void bind(Context context, FollowResultListener resultListener, View view, POUser user) {
        bind(context, resultListener, view, user, null);
    }

    /**
     * 显示 user 的关系，点击时切换（见 toggleFollow）
     */
    public static void bind(final Context context, final FollowResultListener resultListener, final View view,
                            final POUser user, final FollowListener followListener) {
        if (view == null || user == null) {
            return;
        }
        showRelation(view, user.relation);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followListener != null) {
                    followListener.onUserSelected(user, 0);
                }
                toggleFollow(resultListener, user.relation, user.suid, context, user);
            }
        });
    }

    /** 同 bind，结果交给 listener.onEvent */
    public static void bindFollowButton(Context context, final EventListener listener, View view, POUser user) {
        bind(context, new FollowResultListener() {
            @Override
            public void onResult(int source, int relation, Object object, String info) {
                listener.onEvent(source, relation, object, info);
            }
        }, view, user);
    }

    /**
     * 显示视频作者 suid 与我的关系（channel.relation，4 是自己的视频：不显示按钮），点击时切换；结果写回 channel.relation、按钮随之更新后交给 resultListener
     */
    public static void bind(final Context context, final FollowResultListener resultListener, final View view,
                            final POChannel channel, final String suid) {
        if (view == null || channel == null) {
            return;
        }
        view.setVisibility(channel.relation == 4 ? View.GONE : View.VISIBLE);
        showRelation(view, channel.relation);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(new FollowResultListener() {
                    @Override
                    public void onResult(int source, int relation, Object object, String info) {
                        if (source == 1 && object instanceof Integer) {
                            channel.relation = (Integer) object;
                            showRelation(view, channel.relation);
                        }
                        if (resultListener != null) {
                            resultListener.onResult(source, relation, object, info);
                        }
                    }
                }, channel.relation, suid, context, null);
            }
        });
    }

    /**
     * 卡片上关注按钮被点：切换与视频作者的关注（同 bind 的点击），成功时新的 relation 写回 channel，
     * 结果交给 listener.onEvent(1 成功/0 失败, 1 关注/0 取消, 新的 relation, 对方 suid)
     */
    public static void showMenu(Context context, final EventListener listener, final POChannel channel) {
        POUser owner = new POUser();
        owner.suid = channel.suid;
        owner.relation = channel.relation;
        toggleFollow(new FollowResultListener() {
            @Override
            public void onResult(int source, int relation, Object object, String info) {
                if (source == 1) {
                    channel.relation = (Integer) object;
                }
                if (listener != null) {
                    listener.onEvent(source, relation, object, info);
                }
            }
        }, channel.relation, channel.suid, context, owner);
    }

    /** 按 relation 显示与 suid 的关系，点击时切换，按钮随新的关系更新 */
    public static void bindRelation(final Context context, final View view, int relation, final String suid) {
        if (view == null) {
            return;
        }
        final int[] current = {relation};
        showRelation(view, relation);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(new FollowResultListener() {
                    @Override
                    public void onResult(int source, int relation, Object object, String info) {
                        if (source == 1) {
                            current[0] = (Integer) object;
                            showRelation(view, current[0]);
                        }
                    }
                }, current[0], suid, context, null);
            }
        });
    }

    /**
     * 已关注时取消关注，否则关注；结束后 user 的 relation 更新，resultListener 收到
     * (1 成功/0 失败, 1 关注/0 取消, 新的 relation, 对方 suid)
     */
    public static void toggleFollow(final FollowResultListener resultListener, int relation, final String suid,
                                    Context context, final POUser user) {
        if (StringUtils.isEmpty(UserManager.getInstance().getToken()) || !NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(R.string.checknetwork);
            return;
        }
        final boolean follow = !isFollowing(relation);
        new ThreadTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return follow(suid, follow);
            }

            @Override
            protected void onPostExecute(Integer newRelation) {
                boolean ok = newRelation != null;
                if (ok && user != null) {
                    user.relation = newRelation;
                }
                if (resultListener != null) {
                    resultListener.onResult(ok ? 1 : 0, follow ? 1 : 0, ok ? newRelation : (user != null ? user.relation : 0), suid);
                }
            }
        }.execute();
    }

    /** 关注或取消关注 suid，返回新的 relation；失败返回 null */
    public static Integer follow(String suid, boolean follow) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", UserManager.getInstance().getToken());
        params.put("suid", suid);
        String result = ApiClient.post(ApiClient.getBaseUrl() + (follow ? "dofollow.json" : "unfollow.json"), params);
        try {
            JSONObject json = new JSONObject(result);
            return json.optInt("status") == 200 ? json.optInt("relation") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
