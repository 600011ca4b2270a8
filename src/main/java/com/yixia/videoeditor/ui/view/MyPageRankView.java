/*
 * Horizontal strip that shows a user's top ranked guarders on a profile page. A caller sets the
 * profile id with setuserSuid and the list with setTopUset. RankAdapter reads the shared users
 * field to build one item per entry, using a second layout for an entry flagged isLast. Taps on
 * the strip, on the list or on any item all lead to openRankPage, which releases players and opens
 * the full ranking in InternalBrowserActivity.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.PoUserGuarders;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;

import java.util.List;

/**
 * <p>用户个人主页的排名View</p>
 */
public class MyPageRankView extends LinearLayout implements View.OnClickListener, RankClickListener {

    private View rootView;
    /**
     * Profile id appended to the ranking URL; until setuserSuid is called it is empty and the URL
     * ends with suid=.
     */
    public String suid = "";

    /**
     * 排名的用戶
     */
    public List<PoUserGuarders> users;

    private RecyclerView recyclerView;

    public MyPageRankView(Context context) {
        super(context);
        this.initView(context, null);
    }

    public MyPageRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public MyPageRankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context, attrs);
    }

    private void initView(Context context, AttributeSet set) {
        // With attachToRoot true the layout is inflated into this view, so rootView is this view
        // and the lookups below search its new children.
        rootView = LayoutInflater.from(context).inflate(R.layout.rank_user_page_top, this,
                true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rank_user_page_top_recylerview);
        rootView.findViewById(R.id.rank_user_page_top).setOnClickListener(this);
        recyclerView.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RankAdapter(context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置用户的uid
     */
    public void setuserSuid(String suid) {
        this.suid = suid;
    }

    @Override
    public void onClick(View v) {
        this.openRankPage();
    }

    public RankAdapter adapter;

    /**
     * The list is stored by reference, so the adapter reads whatever the caller later does to it.
     * With showMore a placeholder is appended to the caller's own list, so the list must accept
     * add, and every call with showMore adds another placeholder. For example, three users plus
     * showMore give four items, the last drawn as the more item.
     */
    public void setTopUset(List<PoUserGuarders> users, boolean showMore) {
        this.users = users;
        if (showMore) {
            PoUserGuarders poUserGuarders = new PoUserGuarders();
            poUserGuarders.isLast = true;
            users.add(poUserGuarders);
        }
        this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 打开排名
     */
    public void openRankPage() {
        // Players held by PlayerHolder are released before the browser screen opens.
        PlayerHolder.releasePlayers();

        Intent intent = new Intent(getContext(), InternalBrowserActivity.class);
        String url = ApiClient.WEB_BASE_URL + "#/guarders/type=StarGuarders&suid=" + suid;

        // The token is added only when it is non-empty. The built URL always contains #, so unless
        // the base already holds ?, the token goes just before the fragment: base B gives
        // B?token=T&#/guarders/type=StarGuarders&suid=42. String.replace changes every occurrence,
        // so a base with several ? gets the token at each one.
        if (StringUtils.isNotEmpty(VideoApplication.getToken())) {
            if (url.contains("?")) {
                url = url.replace("?", "?token=" + VideoApplication.getToken() + "&");
            } else if (url.contains("#")) {
                url = url.replace("#", "?token=" + VideoApplication.getToken() + "&#");
            } else {
                url += "?token=" + VideoApplication.getToken();
            }
        }

        intent.putExtra("url", url);
        intent.putExtra("needShare", true);
        getContext().startActivity(intent);
    }

    /**
     * Feeds the outer users list to the RecyclerView. The list is read directly, not copied, so
     * any change to it needs notifyDataSetChanged, as setTopUset does.
     */
    private class RankAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        Context context;

        public void setListener(RankClickListener listener) {
            this.listener = listener;
        }

        private RankClickListener listener;

        public RankAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RankViewHolder itemViewHolder = null;
            // Type 0 is a ranked user and type 1 the more item; any other type would return a null
            // holder, but getItemViewType only yields 0 or 1.
            if (viewType == 0) {
                View v = LayoutInflater.from(context).inflate(R.layout.rank_user_top_page_item,
                        parent, false);
                itemViewHolder = new RankViewHolder(0, v);
            }
            if (viewType == 1) {
                View v = LayoutInflater.from(context).inflate(R.layout.user_top_more, parent,
                        false);
                itemViewHolder = new RankViewHolder(1, v);
            }

            return itemViewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Entries flagged isLast, such as the placeholder from setTopUset, use the more
            // layout.
            return users.get(position).isLast ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PoUserGuarders user = users.get(position);

            ((RankViewHolder) holder).layout.setOnClickListener(this);

            if (((RankViewHolder) holder).viewType == 0) {
                // Only the first item gets a 30 dp left margin. Every other item, including the
                // more item, has its params reset to zero margins, because a recycled holder may
                // last have been at position 0.
                if (position == 0) {
                    RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT);
                    left.setMargins(DensityUtils.dipToPx(30), 0, 0, 0);
                    ((RankViewHolder) holder).layout.setLayoutParams(left);
                } else {
                    RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT);
                    left.setMargins(0, 0, 0, 0);
                    ((RankViewHolder) holder).layout.setLayoutParams(left);
                }
            } else {
                RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);
                left.setMargins(0, 0, 0, 0);
                ((RankViewHolder) holder).layout.setLayoutParams(left);
            }

            // Avatar, name and score are filled only for ranked users with a non-empty icon URL.
            if (((RankViewHolder) holder).viewType == 0 && user != null && StringUtils.isNotEmpty(user.icon)) {
                ((RankViewHolder) holder).icon.setImageURI(user.icon);
                ((RankViewHolder) holder).nickname.setText("" + user.nick);
                ((RankViewHolder) holder).score.setText("" + user.score);

                // Positions 0 to 2 show the first, second and third place badges; later positions
                // hide the badge, which a recycled holder may still show.
                if (position == 0) {
                    ((RankViewHolder) holder).rankBadge.setVisibility(VISIBLE);
                    ((RankViewHolder) holder).rankBadge.setImageResource(R.drawable.rank_user_top_no1);
                } else if (position == 1) {
                    ((RankViewHolder) holder).rankBadge.setVisibility(VISIBLE);
                    ((RankViewHolder) holder).rankBadge.setImageResource(R.drawable.rank_user_top_no2);
                } else if (position == 2) {
                    ((RankViewHolder) holder).rankBadge.setVisibility(VISIBLE);
                    ((RankViewHolder) holder).rankBadge.setImageResource(R.drawable.rank_user_top_no3);
                } else {
                    ((RankViewHolder) holder).rankBadge.setVisibility(GONE);
                }
            }

        }

        @Override
        public int getItemCount() {
            // Zero items until setTopUset provides a list.
            return users != null ? users.size() : 0;
        }

        @Override
        public void onClick(View v) {
            // Any item tap, including the more item, opens the same ranking page.
            openRankPage();
        }
    }

    private static class RankViewHolder extends RecyclerView.ViewHolder {


        private RelativeLayout layout;
        //头像
        private SimpleDraweeView icon;
        //昵称
        private TextView nickname;
        //分数
        private TextView score;

        //名次
        private ImageView rankBadge;

        public int viewType = 0;

        /**
         * Only type 0 looks up the avatar, name, score and badge views; a type 1 holder has just
         * the layout, which is why onBindViewHolder checks viewType before touching them.
         */
        public RankViewHolder(int type, View v) {
            super(v);
            viewType = type;
            if (type == 0) {
                layout = (RelativeLayout) v.findViewById(R.id.left_icon_layout);
                icon = (SimpleDraweeView) v.findViewById(R.id.icon);
                nickname = (TextView) v.findViewById(R.id.nickname);
                rankBadge = (ImageView) v.findViewById(R.id.no);
                score = (TextView) v.findViewById(R.id.count);
            }

            if (type == 1) {
                layout = (RelativeLayout) v.findViewById(R.id.left_icon_layout);
            }
        }
    }
}
