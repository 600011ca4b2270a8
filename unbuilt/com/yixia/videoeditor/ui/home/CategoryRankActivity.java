/*
 * Hosts a paged ranking of users within one category, with the top three rows shown as medal
 * positions. The activity copies the intent's category id (default -1) and title into the
 * fragment's arguments. onViewCreated reads them, sets up the title bar, and starts the list
 * presenter with a preference key derived from the category id. onResume calls the presenter again
 * with the same key. Pages come from RankApi, and getView renders each ranking with its number,
 * avatar, description, verification icon and follow button.
 */
package com.yixia.videoeditor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.RankApi;
import com.yixia.videoeditor.po.POCategoryRank;
import com.yixia.videoeditor.ui.base.BaseFragmentCallback;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.fragment.BaseListFragment3;
import com.yixia.videoeditor.ui.relation.RelationUtils;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.my.ui.SimpleWebView;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ScreenUtils;

import java.util.List;

public class CategoryRankActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // A fresh fragment is created each time, and the intent extras reach it only through the
        // arguments bundle.
        CategoryRankFragment categoryRankFragment = new CategoryRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cateId", getIntent().getIntExtra("cateId", -1));
        bundle.putString("title", getIntent().getStringExtra("title"));
        categoryRankFragment.setArguments(bundle);
        return categoryRankFragment;
    }

    /**
     * Page loading, item access, the title bar views and the presenter all come from
     * BaseListFragment3. This class supplies the data source, the row views and the click
     * handling.
     */
    public static class CategoryRankFragment extends BaseListFragment3<POCategoryRank> {
        private int categoryId;
        private String title;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.category_rank, null);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (getArguments() != null) {
                // Without arguments, categoryId stays 0 and title stays null.
                categoryId = getArguments().getInt("cateId");
                title = getArguments().getString("title");
            }
            titleLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            // The empty-string concatenation makes a missing title display as the text "null"
            // instead of throwing.
            titleText.setText("" + title);
            titleRight.setText(R.string.how_to_on_the_list);
            titleRight.setTextColor(getResources().getColor(R.color.color_919191));
            titleRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SimpleWebView.class);
                    intent.putExtra("title", getResources().getString(R.string.how_to_on_the_list));
                    // The current user's token is appended to the page address as a query
                    // parameter.
                    intent.putExtra("url", "https://m.videoapp.example/v2_index/tobe_talent?token=" + VideoApplication.getCurrentUser().token);
                    intent.putExtra("hasBottomBar", false);
                    startActivity(intent);
                }
            });
            initHeader();

            // The same key is used in onResume, so both calls refer to the storage slot for this
            // category.
            getPresenter().init(getActivity(), PreferenceUtils.getCategoryRankKey(categoryId));
        }

        @Override
        public void onResume() {
            super.onResume();
            getPresenter().resume(PreferenceUtils.getCategoryRankKey(categoryId));
        }

        @Override
        protected void onListItemClick(AdapterView<?> parent, View v, int position, long id) {
            Intent intent = new Intent(getActivity(), MyPage.class);
            // Opens the profile of the user in the tapped ranking row, identified by suid.
            intent.putExtra("suid", getItem(position).user.suid);
            startActivity(intent);
        }

        @Override
        protected List<POCategoryRank> loadPage(int page, int pageSize) throws Exception {
            // Uses the inherited currentPage field and a fixed page size of 20 instead of the
            // method's parameters.
            return RankApi.getCategoryRank(categoryId, currentPage, 20);
        }
        // 生成某一位置的列表项视图
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard view recycling: the holder is created with a new row and stored in its tag,
            // then fetched again on reuse.
            RankItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.category_rank_item, null);
                holder = new RankItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RankItemHolder) convertView.getTag();
            }
            // The picture strip and arrow appear only on row 0, so they are hidden first on every
            // bind. Otherwise a recycled first-row view would show them elsewhere.
            holder.picLayout.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
            POCategoryRank poCategoryRank = getItem(position);
            // If the item or its user is null, only the two resets above apply, and the rest of a
            // recycled row keeps its previous contents.
            if (poCategoryRank != null && poCategoryRank.user != null) {
                if (position == 0) {
                    holder.num1View.setVisibility(View.VISIBLE);
                    holder.num1View.setImageResource(R.drawable.category_rank_num1);
                    holder.numView.setVisibility(View.INVISIBLE);

                    // The strip is shown only when there are at least three channels, and at most
                    // three pictures are filled to match the holder's three slots.
                    if(poCategoryRank.channelList != null && poCategoryRank.channelList.size() >= 3){
                    	holder.picLayout.setVisibility(View.VISIBLE);
                    	holder.arrowView.setVisibility(View.VISIBLE);
                    	int len = poCategoryRank.channelList.size();
                		for (int i = 0; i < len && i < 3; i++) {
                			 SimpleDraweeView picView = holder.picViews[i];
                			 if(picView != null){
                				 picView.setVisibility(View.VISIBLE);
                				 LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picView.getLayoutParams();
                				 // Each picture is square, one third of the screen width minus
                				 // 60dp. For example, on a 1080px screen where 60dp converts to
                				 // 180px, each side is (1080 - 180) / 3 = 300px.
                				 params.height = ((ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils.dip2px(getActivity(), 60.0F)) / 3);
                				 params.width = ((ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils.dip2px(getActivity(), 60.0F)) / 3);
                				 picView.setLayoutParams(params);
                				 ImageLoader.loadImage(picView, Uri.parse(poCategoryRank.channelList.get(i).getPic()));
    						}
    					}
                    }
                } else if (position == 1) {
                    holder.num1View.setVisibility(View.VISIBLE);
                    holder.num1View.setImageResource(R.drawable.category_rank_num2);
                    holder.numView.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    holder.num1View.setVisibility(View.VISIBLE);
                    holder.num1View.setImageResource(R.drawable.category_rank_num3);
                    holder.numView.setVisibility(View.INVISIBLE);
                } else {
                    holder.num1View.setVisibility(View.INVISIBLE);
                    holder.numView.setVisibility(View.VISIBLE);
                    holder.numView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.numView.setText("" + (position + 1));
                }

                // The talent intro is preferred, then the user's description, and the line is
                // removed when both are empty.
                if (StringUtils.isNotEmpty(poCategoryRank.user.talent_intro)) {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText("" + poCategoryRank.user.talent_intro);
                } else if (StringUtils.isNotEmpty(poCategoryRank.user.desc)) {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText("" + poCategoryRank.user.desc);
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }

                ImageLoader.loadImage(holder.iconView, Uri.parse(poCategoryRank.user.icon));
                holder.nameView.setText("" + poCategoryRank.user.nickname);
                ChannelViewBinder.setVerifiedIcon(holder.verifiedView, poCategoryRank.user.talent_v, poCategoryRank.user.sinaV);
                RelationUtils.bindRelation(getActivity(), new BaseFragmentCallback() {
                    @Override
                    public void onResult(int status, int action, Object status2, String msg) {
                        int relation = (int) status2;
                        // Only a result status of 1 triggers onFollowChanged, so other statuses
                        // leave the list as it is.
                        if (status == 1) {
                            onFollowChanged();
                        }
                    }
                }, holder.relationView, poCategoryRank.user);
            }
            return convertView;
        }

        /**
         * Caches one row's child views, and picViews keeps the three picture slots in display
         * order for the first-row loop.
         */
        public static class RankItemHolder {
            public SimpleDraweeView iconView;
            public ImageView verifiedView;
            public TextView contentView;
            public TextView nameView;
            public TextView numView;
            public ImageView num1View;
            public TextView relationView;
            public LinearLayout picLayout;
            public SimpleDraweeView[] picViews;
            public ImageView arrowView;
            public RankItemHolder(View view) {
                numView = (TextView) view.findViewById(R.id.num);
                num1View = (ImageView) view.findViewById(R.id.num1);
                iconView = (SimpleDraweeView) view.findViewById(R.id.icon);
                verifiedView = (ImageView) view.findViewById(R.id.v);
                nameView = (TextView) view.findViewById(R.id.name);
                contentView = (TextView) view.findViewById(R.id.content);
                relationView = (TextView) view.findViewById(R.id.relation);
                picLayout = (LinearLayout) view.findViewById(R.id.pic_layout);
                arrowView = (ImageView) view.findViewById(R.id.arrow);
                picViews = new SimpleDraweeView[3];
                picViews[0] = (SimpleDraweeView) view.findViewById(R.id.pic1);
                picViews[1] = (SimpleDraweeView) view.findViewById(R.id.pic2);
                picViews[2] = (SimpleDraweeView) view.findViewById(R.id.pic3);
            }
        }
    }

}
