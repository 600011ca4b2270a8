/*
 * Shows a ranked row of user avatars, keeping its own list of UserBean entries ordered by
 * ComparatorUser and capped at 15. changeUserBean removes a user by member id and, for type 1,
 * re-inserts the new data and re-sorts. onBindViewHolder reads entries through getUserAt and
 * styles positions 0 to 2 with rank badges and coloured borders, and later positions with a level
 * badge. Avatar clicks go to the listener registered with setOnItemClickListener, along with the
 * RecyclerView used to resolve the adapter position.
 */
package tv.garvoza.play.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.garvoza.base.recycler.OnItemClickListener;
import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.UserBean;
import tv.garvoza.play.util.CelebrityUtil;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

    /**
     * Filled in from the item view in the UserViewHolder constructor, so it is set once the first
     * holder exists, before any bind uses it for dp conversion.
     */
    private Context context;
    /**
     * Scratch reference to the layout params being edited; it carries no meaning between binds.
     */
    private RelativeLayout.LayoutParams relativeLayout;

    public UserAdapter() {
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_user, null);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {

        // getUserAt returns null for an index past the end, and in that case the row is left as it
        // was.
        UserBean user = getUserAt(position);
        if (user != null) {
            String avatar = user.getAvatar();

            // Every branch sizes the badge to 12 dp square. Positions 0 to 2 get a fixed rank icon
            // and border colour; any later position gets no border and a level icon from
            // CelebrityUtil.
            switch (position) {

                case 0:
                    // The params object is changed in place and then set back so the view picks up
                    // the new size.
                    relativeLayout = (RelativeLayout.LayoutParams) holder.celebrity_vip.getLayoutParams();
                    relativeLayout.height = DensityUtil.dip2px(context, (float) 12.0);
                    relativeLayout.width = DensityUtil.dip2px(context, (float) 12.0);
                    holder.celebrity_vip.setLayoutParams(relativeLayout);
                    holder.celebrity_vip.setImageResource(R.drawable.icon_room_rank_1);
                    setBorder(holder.headerIV, avatar, "#FFCA00");
                    break;
                case 1:
                    relativeLayout = (RelativeLayout.LayoutParams) holder.celebrity_vip.getLayoutParams();
                    relativeLayout.height = DensityUtil.dip2px(context, (float) 12.0);
                    relativeLayout.width = DensityUtil.dip2px(context, (float) 12.0);
                    holder.celebrity_vip.setLayoutParams(relativeLayout);
                    holder.celebrity_vip.setImageResource(R.drawable.icon_room_rank_2);
                    setBorder(holder.headerIV, avatar, "#D5D5D5");
                    break;
                case 2:
                    relativeLayout = (RelativeLayout.LayoutParams) holder.celebrity_vip.getLayoutParams();
                    relativeLayout.height = DensityUtil.dip2px(context, (float) 12.0);
                    relativeLayout.width = DensityUtil.dip2px(context, (float) 12.0);
                    holder.celebrity_vip.setLayoutParams(relativeLayout);
                    holder.celebrity_vip.setImageResource(R.drawable.icon_room_rank_3);
                    setBorder(holder.headerIV, avatar, "#FF9E25");
                    break;
                default:
                    relativeLayout = (RelativeLayout.LayoutParams) holder.celebrity_vip.getLayoutParams();
                    relativeLayout.height = DensityUtil.dip2px(context, (float) 12.0);
                    relativeLayout.width = DensityUtil.dip2px(context, (float) 12.0);
                    holder.celebrity_vip.setLayoutParams(relativeLayout);
                    // Passing null makes setBorder clear the border width, removing a border left
                    // over from a recycled top-three row.
                    setBorder(holder.headerIV, avatar, null);
                    CelebrityUtil.setCelebrityHeadlevel(holder.celebrity_vip, user.getLevel());
                    break;
            }
        }
    }

    /**
     * Changes the border, 1 dp wide, only when the hierarchy already has rounding params; without
     * them the image still loads but no border is drawn.
     */
    public void setBorder(SimpleDraweeView head, String avatar, String color) {
        RoundingParams roundingParams = head.getHierarchy().getRoundingParams();
        if (roundingParams != null) {
            if (color == null) {
                roundingParams.setBorderWidth(0);
            } else {
                roundingParams.setBorder(Color.parseColor(color), DensityUtil.dip2px(context, 1.0f));
            }
            // The modified params are set back on the hierarchy so the change takes effect.
            head.getHierarchy().setRoundingParams(roundingParams);
        }
        head.setImageURI(avatar);
    }

    @Override
    public int getItemCount() {
        // Counts the internal list, which is the same object that getList returns.
        return list.size();
    }

    protected RecyclerView recyclerView;
    protected OnItemClickListener onItemClickListener;

    class UserViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView headerIV;
        ImageView celebrity_vip;

        public UserViewHolder(final View itemView) {
            super(itemView);
            context = itemView.getContext();
            headerIV = (SimpleDraweeView) itemView.findViewById(R.id.header_iv);
            celebrity_vip = (ImageView) itemView.findViewById(R.id.celebrity_vip);
            headerIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the adapter position at click time rather than the bound position;
                    // recyclerView and onItemClickListener must be set through
                    // setOnItemClickListener before any avatar is clicked.
                    onItemClickListener.onItemClick(v, recyclerView.getChildAdapterPosition(itemView));
                }
            });
        }
    }

    /**
     * Owned by the adapter and handed out directly by getList, so changes made through that
     * reference bypass the ordering and the size cap of changeUserBean.
     */
    private List<UserBean> list = new ArrayList<>();

    public List<UserBean> getList() {
        return list;
    }

    /**
     * Example: the list holds ids 7, 3, 9. A type-1 call for id 3 removes the old entry, appends
     * the new one and sorts; any other type only removes id 3. A null user changes nothing.
     */
    public void changeUserBean(UserBean user, long memberid, int type) {
        synchronized (this) {
            synchronized (this) {
                if (user != null) {
                    for (int i = 0; i < this.list.size(); i++) {
                        // Only the first match is removed, so a second entry with the same id
                        // would stay.
                        if (user.getMemberid() == this.list.get(i).getMemberid()) {
                            this.list.remove(i);
                            break;
                        }
                    }
                    if (type == 1) {
                        this.list.add(user);
                        // Sorting after each add keeps the order that positions 0 to 2 rely on for
                        // the rank badges.
                        Collections.sort(this.list, new ComparatorUser());
                    }
                    // Keep at most 15 users
                    if (this.list.size() > 15) {
                        this.list.remove(15);
                    }
                }
            }
        }
    }

    // Orders by score, then by level, both descending
    public class ComparatorUser implements Comparator<UserBean> {

        @Override
        public int compare(UserBean lhs, UserBean rhs) {

            // Subtracting lhs from rhs puts larger scores first: lhs 80 and rhs 95 give s = 15 >
            // 0, so 80 sorts after 95.
            double s = rhs.getScore() - lhs.getScore();
            if (s == 0) {
                // The level difference breaks ties the same way, with the result reduced to -1, 0
                // or 1.
                int l = rhs.getLevel() - lhs.getLevel();
                if (l == 0) {
                    return 0;
                } else {
                    return l > 0 ? 1 : -1;
                }
            } else {
                return s > 0 ? 1 : -1;
            }
        }
    }

    /**
     * Returns null instead of throwing for an index at or past the end; this method and
     * changeUserBean both lock on the adapter, so a read does not interleave with an update.
     */
    public UserBean getUserAt(int index) {
        synchronized (this) {
            synchronized (this) {
                if (index >= this.list.size()) {
                    return null;
                }
                return this.list.get(index);
            }
        }
    }

    /**
     * Stores both references that each avatar click listener uses.
     */
    public void setOnItemClickListener(RecyclerView recyclerView, OnItemClickListener onItemClickListener) {
        this.recyclerView = recyclerView;
        this.onItemClickListener = onItemClickListener;
    }

}
