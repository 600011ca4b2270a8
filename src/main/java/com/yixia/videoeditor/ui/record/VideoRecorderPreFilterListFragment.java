/*
 * Shows a horizontal list of recording filter themes and passes the user's choices to the hosting
 * VideoRecorderPreFilterActivity. onCreateView builds the view once and reuses it. onViewCreated
 * then creates a ThemePresenter, which loads either the themes for themeId or a default set. The
 * presenter reports back through the ThemeListView methods such as setThemes, showProgress and
 * selectTheme. PreFilterAdapter draws each entry of the shared themes list and highlights the one
 * held in selectedTheme, and WrapContentLayoutManager sizes the list from its measured items.
 */
package com.yixia.videoeditor.ui.record;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.ui.VideoRecorderPreFilterActivity;

import java.util.List;

import com.yixia.videoeditor.ui.home.ImageUriBuilder;

import java.io.File;

import unnamed.RecyclerTouchListener;
import unnamed.ThemeClickListener;
import unnamed.ThemeListView;
import unnamed.ThemePresenter;

@NBSInstrumented
public class VideoRecorderPreFilterListFragment extends Fragment implements ThemeListView, TraceFieldInterface {

    /**
     * Set by setThemes and read by the adapter on every bind. It is null until the presenter
     * delivers a list, and getItemCount reports zero rows meanwhile.
     */
    public List<POThemeSingle> themes;

    public RecyclerView recyclerView;

    public ThemePresenter presenter;

    public WrapContentLayoutManager layoutManager;

    /**
     * Inflated once and handed out again on each later onCreateView call, so the list, adapter and
     * layout manager survive view recreation.
     */
    private View rootView;

    private boolean initialized;

    /**
     * Theme last passed to applyTheme. The adapter highlights the row whose themeName matches it,
     * while isSameTheme compares by sthid instead.
     */
    public POThemeSingle selectedTheme;

    private RelativeLayout progressLayout;

    public PreFilterAdapter adapter;

    /**
     * When non-empty, onViewCreated loads this theme set; otherwise it loads the defaults.
     */
    private String themeId;

    /**
     * The ThemeListView callbacks receive untyped themes, and confirmTheme, selectTheme and
     * isThemeSelected cast them to POThemeSingle, so the caller must pass only that type. Confirm
     * only previews a theme, while select applies it and moves the highlight.
     */
    @Override
    public void confirmTheme(Object theme) {
        previewTheme((POThemeSingle) theme);
    }

    @Override
    public void selectTheme(Object theme) {
        applyTheme((POThemeSingle) theme);
    }

    @Override
    public boolean isThemeSelected(Object theme) {
        return isSameTheme((POThemeSingle) theme);
    }

    /**
     * The id is stored directly on the field, not in the fragment arguments, so it exists only on
     * this instance.
     */
    public static VideoRecorderPreFilterListFragment newInstance(String themeId) {
        VideoRecorderPreFilterListFragment f = new VideoRecorderPreFilterListFragment();
        f.themeId = themeId;
        return f;
    }

    /**
     * Casts the host activity, so the fragment must be attached to a
     * VideoRecorderPreFilterActivity when the presenter calls this.
     */
    @Override
    public void showPanel() {
        ((VideoRecorderPreFilterActivity) getActivity()).showFilterPanel(0);
    }

    @Override
    public void hidePanel() {
        ((VideoRecorderPreFilterActivity) getActivity()).hideFilterPanel();
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * True only while the fragment is added and its activity exists and is not finishing.
     */
    @Override
    public boolean isAttachedAndActive() {
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    /**
     * Returns false if no theme is selected, if the selected theme has an empty sthid, or if the
     * argument is null; otherwise it compares the sthid values.
     */
    public boolean isSameTheme(POThemeSingle currentRequestedArticle) {
        return selectedTheme != null && !StringUtils.isEmpty(selectedTheme.sthid) && currentRequestedArticle != null ? selectedTheme.sthid
                .equals(currentRequestedArticle.sthid) : false;
    }

    /**
     * The activity is notified before selectedTheme changes, so during that callback the field
     * still holds the previous theme. The full refresh then lets every visible row re-check its
     * highlight.
     */
    public void applyTheme(POThemeSingle currentRequestedArticle) {
        ((VideoRecorderPreFilterActivity) getActivity()).onThemeApplied(currentRequestedArticle);
        selectedTheme = currentRequestedArticle;
        adapter.notifyDataSetChanged();
    }

    public void previewTheme(POThemeSingle currentRequestedArticle) {
        ((VideoRecorderPreFilterActivity) getActivity()).onThemePreview(currentRequestedArticle);
    }

    /**
     * A null list is stored too but skips the refresh; getItemCount then reports zero at the next
     * layout. The adapter is created in onCreateView, which runs before the presenter exists.
     */
    @Override
    public void setThemes(List themes) {
        this.themes = themes;
        if (themes != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Reads the fragment's themes and selectedTheme fields directly, so changes to either only
     * appear after notifyDataSetChanged.
     */
    public class PreFilterAdapter extends RecyclerView.Adapter<PreFilterAdapter.PreFilterViewHolder> {

        PreFilterAdapter() {
        }

        @Override
        public PreFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(PreFilterViewHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * The checks run in order, so a theme that is downloading shows the spinner even if it is
         * also online. The download badge appears only for online themes that are neither
         * downloading nor downloaded.
         */
        private void updateDownloadState(PreFilterViewHolder holder, POThemeSingle po) {
            if (po.isDownloadingMusic()) {
                holder.downloadLayout.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else if (po.isDownloadedMusic()) {
                holder.downloadLayout.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else if (po.isOnlineMusic()) {
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.downloadLayout.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }
        }

        public class PreFilterViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout itemLayout;
            SimpleDraweeView templateImage;
            TextView nameText;
            ImageView checkedIcon;

            public RelativeLayout downloadLayout;
            public ProgressBar progressBar;
            ImageView usedIcon;

            public PreFilterViewHolder(View itemView) {
                super(itemView);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.recommend_item_img_lay);
                templateImage = (SimpleDraweeView) itemView.findViewById(R.id.img_template);
                nameText = (TextView) itemView.findViewById(R.id.template_name_txt);
                checkedIcon = (ImageView) itemView.findViewById(R.id.img_emplate_checked);
                downloadLayout = (RelativeLayout) itemView.findViewById(R.id.icon_need_download);
                progressBar = (ProgressBar) itemView.findViewById(android.R.id.progress);
                usedIcon = (ImageView) itemView.findViewById(R.id.used);
            }
        }

        /**
         * The item is inflated without a parent, so the item layout's root layout attributes are
         * not applied as layout params here.
         */
        public PreFilterViewHolder newViewHolder(ViewGroup parent, int vt) {
            View v = View.inflate(parent.getContext(), R.layout.fragment_prefilter_item, null);
            PreFilterViewHolder h = new PreFilterViewHolder(v);
            return h;
        }

        /**
         * Fills one row from themes at the given position. It sets the name, used marker, icon,
         * highlight and download state, then attaches a click listener.
         */
        public void bindItem(PreFilterViewHolder holder, int position) {
            String name;
            holder.nameText.setVisibility(View.VISIBLE);
            holder.templateImage.setTag(position);
            if (!themes.get(position).themeDisplayName.equals("")) {
                name = themes.get(position).themeDisplayName;
            } else {
                name = themes.get(position).themeDisplayName;
            }

            // Names longer than 6 characters become their first 5 characters plus an ellipsis; for
            // example, "Sunset Glow" shows as "Sunse…". A 6-character name is shown whole.
            if (name.length() > 6) {
                String name2 = name.substring(0, 5);
                StringBuffer tempName = new StringBuffer();
                tempName.append(name2).append("…");

                holder.nameText.setText(tempName.toString());
            } else {
                holder.nameText.setText(name);
            }
            // Writes the row index back onto the theme object each time the row is bound.
            POThemeSingle po = themes.get(position);
            po.position = position;

            if (!po.isUseed) {
                holder.usedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.usedIcon.setVisibility(View.GONE);
            }

            if (po.themeIcon != null) {
                if (po.themeIcon.startsWith("http://") || po.themeIcon.startsWith("https://")) {
                    holder.templateImage.setImageURI(ImageUriBuilder.buildUri(po.themeIcon));
                } else {
                    holder.templateImage.setImageURI(ImageUriBuilder.buildUri(new File(po.themeIcon)));
                }
            } else {
                holder.templateImage.setImageResource(R.drawable.theme_image_cycle);
            }

            // The highlight matches on themeName, and needs a selected theme with a non-empty
            // name.
            if (selectedTheme != null && StringUtils.isNotEmpty(selectedTheme.themeName)
                    && selectedTheme.themeName.equals(po.themeName)) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(getResources().getColor(R.color.yellow));
            } else {
                holder.checkedIcon.setVisibility(View.GONE);
                holder.nameText.setTextColor(getResources().getColor(R.color.second_text_color));
            }
            updateDownloadState(holder, po);
            // A fresh listener is created on every bind, so a recycled row always holds the theme
            // and holder it currently shows.
            holder.itemLayout.setOnClickListener(new ThemeClickListener(this, po, holder));
        }

        @Override
        public int getItemCount() {
            return themes == null ? 0 : themes.size();
        }
    }

    /**
     * Measures its items itself so the list can take its size from its content.
     */
    class WrapContentLayoutManager extends LinearLayoutManager {

        /**
         * Scratch array reused for every item, holding the measured width and height including
         * margins.
         */
        private int[] childSize = new int[2];

        public WrapContentLayoutManager(Context context) {
            super(context);

        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            int widthMode = View.MeasureSpec.getMode(widthSpec);
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            int widthSize = View.MeasureSpec.getSize(widthSpec);
            int heightSize = View.MeasureSpec.getSize(heightSpec);
            int width = 0;
            int height = 0;

            // Item sizes are summed along the list's orientation, and the cross size is taken from
            // item 0. For this horizontal list with three items of 80 by 100 pixels, width becomes
            // 240 and height becomes 100.
            for (int i = 0; i < getItemCount(); ++i) {

                // If an item cannot be obtained, the exception is only printed and childSize keeps
                // the previous item's values, which are then added again.
                try {
                    measureItem(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                            childSize);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                if (getOrientation() == VERTICAL) {
                    height += childSize[1];
                    if (i == 0) {
                        width = childSize[0];
                    }
                } else {
                    width += childSize[0];
                    if (i == 0) {
                        height = childSize[1];
                    }
                }
            }

            // An EXACTLY height spec replaces the height computed from the items; in the other
            // modes the computed value stays.
            switch (heightMode) {
                case View.MeasureSpec.EXACTLY:
                    height = heightSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:
            }

            setMeasuredDimension(widthSpec, height);
        }

        /**
         * Gets the view for the position from the recycler and measures it. The child height spec
         * is derived from the given spec, the vertical padding and the item's layout height, and
         * the result includes margins.
         */
        private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
            View view = null;
            view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop()
                                + getPaddingBottom(), p.height
                );

                view.measure(widthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;

                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // Returns the measured view to the recycler so the real layout pass can reuse it.
                recycler.recycleView(view);
            }
        }

        @Override
        public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {

            super.onLayoutChildren(recycler, state);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view tree only the first time; later calls skip straight to returning the
        // cached root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recorder_prefilter, null);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

            layoutManager = new WrapContentLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);

            adapter = new PreFilterAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.setOnTouchListener(new RecyclerTouchListener(this));

            progressLayout = (RelativeLayout) rootView.findViewById(R.id.recommend_list_pd_lay);
        }

        // A view can have only one parent, so the cached root is detached from its previous
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is created and a load started on every view creation, including when the
        // cached root is reused.
        presenter = new ThemePresenter(getActivity(), this);

        if (StringUtils.isNotEmpty(themeId)) {
            presenter.loadThemes(themeId);
        } else {
            presenter.loadDefaultThemes();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports start and stop to the NBSApplicationStateMonitor under this class's simple name.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
    }

}
