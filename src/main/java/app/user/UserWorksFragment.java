/*
 * Shows a user's published videos in pages of 20 and, on the logged-in member's own page, an
 * archive notice and a per-item menu to delete or save a video. A refresh resets the page counter
 * and clears the list, then, for the owner only, fetches archive info before the first media page;
 * each page response is handled by ArchiveLoadCallback, which afterwards shows the archive notice
 * or the empty page. Deleting goes menu, confirmation dialog, network request, then
 * DeleteCallback, which removes the row, posts a RefreshEvent and lowers the parent's stats count.
 * The retrieve screen launched from the blocked notice reloads the list when it returns RESULT_OK.
 */
package app.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.user.RetrieveWorksActivity;

import androidx.activity.result.contract.ActivityResultContracts;

import ad.paster.FeedItem;

import app.http.BaseRequest;
import model.ArchiveInfo;
import app.network.BaseNetworkRequest;
import app.store.SettingsHub;
import ui.UserWorksAdapter;

import model.ApiResult;
import model.PageResult;

import com.google.gson.reflect.TypeToken;

import util.CollectionUtils;
import util.TextFormatter;
import util.TimeFormatter;

import com.yixia.widget.toast.ToastUtils;

import dialog.CustomDialog;
import dialog.DialogText;
import com.yixia.videoeditor.recorder.ui.LoadingDialog;

import menu.BottomSheetMenu;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.ThreadMode;

import app.network.ApiClient;
import app.network.RequestCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.save.SaveToAlbumTask;

import java.io.Reader;
import java.util.Collection;

/**
 * 作品展示
 */
public class UserWorksFragment extends BaseVideoListFragment {
    /**
     * Archive bar and its message text, found in findViews and shown or hidden by showArchive.
     */
    public TextView archiveMsgView;
    public View archiveView;

    /**
     * Last archive info from the server; stays null for other users' pages or until the archive
     * request succeeds, and showArchive, showBlockedNotice and onRetrieveClick do nothing while it
     * is null.
     */
    public ArchiveInfo archiveInfo;

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created.
     */
    public ActivityResultLauncher<Intent> retrieveLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::onRetrieveResult);

    public static UserWorksFragment newInstance() {
        return new UserWorksFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (getParentFragment() != null) {
            // Observes the user from the parent's UserViewModel to switch the adapter into owner
            // mode; with no parent fragment the adapter keeps its default mode.
            UserViewModel userViewModel = new ViewModelProvider(getParentFragment()).get(UserViewModel.class);
            userViewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::updateAdapterMode);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_works;
    }

    @Override
    public void initViews(@NonNull View view) {
        super.initViews(view);
        // The adapter is created only once, so data survives when the view is rebuilt and only the
        // RecyclerView binding is redone.
        if (adapter == null) {
            adapter = new UserWorksAdapter(0);
        }
        recyclerView.setAdapter(adapter);
        // 列表操作监听
        ((UserWorksAdapter) adapter).setItemActionListener(recyclerView, this::onItemAction);
    }

    @Override
    public void findViews(@NonNull View view) {
        super.findViews(view);
        archiveView = view.findViewById(R.id.clUserArchive);
        archiveMsgView = view.findViewById(R.id.tvMsg);
        NestedScrollView scrollView = view.findViewById(R.id.scrollView);
        // 监听列表滚动
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrolledBottom);
    }


    @Override
    public void loadData(int more, @Nullable Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback) {
        // Without a bound user there is nothing to query, so neither the archive nor the media
        // request is made.
        if (user == null) {
            return;
        }
        // 1 means refresh: page goes back to 0 so loadUserMedia requests page 1, the list is
        // cleared first, and the archive is checked before media. Any other value loads the next
        // page.
        if (more == 1) {
            page = 0;
            adapter.clear();
            adapter.setHasMore(false);
            adapter.notifyDataSetChanged();
            loadingWidget.hide();
            loadArchive(more, callback);
        } else {
            loadUserMedia(more, callback);
        }
    }

    public final void loadArchive(final int refresh, @Nullable Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback) {
        // Archive info is fetched only for the logged-in member's own page; for anyone else the
        // media list loads directly.
        if (!SettingsHub.getMemberStore().isLoggedIn() || !SettingsHub.getMemberStore().getUser().getUserId().equals(user.getUserId())) {
            loadUserMedia(refresh, callback);
            return;
        }
        BaseNetworkRequest<ArchiveInfo> request = new BaseNetworkRequest<ArchiveInfo>(0) {
            @Override
            public String getPath() {
                return "/miaopai/archive/userArchive";
            }

            @Override
            public void parseBody(Reader reader) {
                response = GSON.fromJson(reader, new TypeToken<ApiResult<ArchiveInfo>>() {
                }.getType());
            }
        };
        disposables.add(ApiClient.execute(request, new RequestCallback<ArchiveInfo>() {
            @Override
            public void onBeforeResult(int tag) {

            }

            @Override
            public void onSuccess(ArchiveInfo data) {
                archiveInfo = data;
            }

            @Override
            public void onAfterResult(int tag) {
                // The media load is chained from onAfterResult, so the first page is requested
                // only after the archive request reports back, and a successful archive response
                // has already set archiveInfo.
                loadUserMedia(refresh, callback);
            }

            @Override
            public void onFailure(int code, String errorText) {

            }
        }));
    }

    /**
     * Wraps the base page callback so each finished page refresh also updates the archive notice,
     * and an empty list with error 4004 shows the empty page instead of the base error handling.
     */
    public class ArchiveLoadCallback extends BaseVideoListFragment.LoadCallback {
        public ArchiveLoadCallback(boolean refresh, Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback) {
            super(refresh, callback);
        }

        @Override
        public void onAfterResult(int tag) {
            // Runs after each media page, so the archive bar and blocked notice reflect the list
            // size at that point.
            showArchive(archiveInfo);
        }

        @Override
        public void onFailure(int code, String errorText) {
            // Only when nothing is loaded yet; with items already in the list, the same code goes
            // to the base handling.
            if (adapter.getDataCount() == 0 && code == 4004) {
                adapter.setHasMore(false);
                showEmptyPage();

            } else {
                super.onFailure(code, errorText);
            }
        }

        @Override
        public void onSuccess(PageResult<FeedItem> data) {
            super.onSuccess(data);
        }
    }

    /**
     * 加载作品
     * @param refresh 加载类型，1 为刷新
     * @param callback 回调
     */
    public final void loadUserMedia(final int refresh, @Nullable Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback) {
        BaseRequest baseRequest = new BaseNetworkRequest<PageResult<FeedItem>>(0) {
            @Override
            public String getPath() {
                return "/media/media/userMediaList";
            }

            @Override
            public void parseBody(Reader reader) throws Exception {
                response = GSON.fromJson(reader, new TypeToken<ApiResult<PageResult<FeedItem>>>() {
                }.getType());
            }
        };
        baseRequest.addParam("userId", user.getUserId());
        baseRequest.addParam("type", "1");
        // Pre-increment advances the shared page counter before it is sent, for example page 0
        // after a refresh sends page 1, then 2 on the next scroll-to-bottom.
        baseRequest.addParam("page", String.valueOf(++page));
        baseRequest.addParam("limit", "20");
        disposables.add(ApiClient.execute(baseRequest, new ArchiveLoadCallback(refresh == 1, callback)));
    }

    @Override
    public void openDetail(int position, View target) {
        // A tap on the more button opens the menu for that row; any other target opens the video
        // as the base class does.
        if (target.getId() == com.yixia.library.R.id.btn_more) {
            showMoreMenu(position);
        } else {
            super.openDetail(position, target);
        }
    }

    @Override
    public void onActivityResult(int requestCode, @NonNull Intent data) {

    }

    /**
     * 监听 EventBus
     * @param event EventBus 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHappen(RefreshEvent event) {
        // Any RefreshEvent reloads from page 1, including the one DeleteCallback posts after a
        // delete.
        loadData(1, null);
    }

    public final void onRetrieveResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadData(1, null);
        }
    }

    /**
     * 如果是自己的页面，需要将 selfMode 设置为 true
     * @param user 用户信息
     */
    public final void updateAdapterMode(UserBean user) {
        ((UserWorksAdapter) adapter).setSelfMode(SettingsHub.getMemberStore().isLoggedIn() && user != null
                && user.getUserId() != null
                && user.getUserId().equals(SettingsHub.getMemberStore().getUser().getUserId()));
    }

    /**
     * 滚动到底部
     * @param v 视图
     * @param scrollX 水平滚动位置
     * @param scrollY 垂直滚动位置
     * @param oldScrollX 旧的水平滚动位置
     * @param oldScrollY 旧的垂直滚动位置
     */
    public final void onScrolledBottom(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int scrollHeight = v.getChildAt(0).getMeasuredHeight();
        int height = v.getMeasuredHeight();
        // 判断是否加载下一页
        if (scrollY == scrollHeight - height) {
            loadData(2, null);
            refreshCount++;
        }
    }

    public final void onItemAction(int position, View view, int event) {
        if (getContext() == null || user == null) {
            return;
        }
        // Only the logged-in owner of the shown profile gets the menu; the event value is what is
        // passed on as the menu position.
        if (!SettingsHub.getMemberStore().isLoggedIn() || !user.getUserId().equals(SettingsHub.getMemberStore().getUser().getUserId())) {
            return;
        }
        showMoreMenu(event);
    }

    /**
     * 更多菜单
     * @param position 位置
     */
    public final void showMoreMenu(int position) {
        // The lambda captures position, so the menu acts on the row it was opened for.
        BottomSheetMenu.DEFAULT.show(getChildFragmentManager(), (v, d) -> onDialogAction(position, v, d));
    }

    public final Unit onDialogAction(int position, View v, DialogFragment d) {
        switch (v.getId()) {
            // Deleting asks for confirmation first; the menu closes and the confirmation dialog
            // carries the position.
            case R.id.btnDelete:
                // 删除
                CustomDialog.Builder builder = new CustomDialog.Builder(requireActivity());
                builder.message = new DialogText("确定删除该作品吗？");
                builder.positiveText = new DialogText("确认");
                builder.positiveListener = new DeleteConfirmListener(position);
                builder.negativeText = new DialogText("取消");
                builder.create().show();
                d.dismiss();
                break;
            case R.id.btnSave:
                // 保存视频
                saveVideo(position);
                // 关闭菜单
                d.dismiss();
                break;
        }
        // Returns null because the menu callback's Kotlin Unit return type needs a value.
        return null;
    }


    public final void saveVideo(int position) {
        // 保存视频
        new Thread(new SaveToAlbumTask(requireActivity().getApplicationContext(),
                0,
                (ContentMediaVideoBean) adapter.getItem(position).getContent())).start();
        ToastUtils.show(requireActivity(), "视频保存需要几分钟，请稍后在相册中查看");
    }

    /**
     * 删除二次确认
     */
    public class DeleteConfirmListener implements DialogInterface.OnClickListener {
        /**
         * Row index captured when the menu opened; it is checked again before the request is
         * built.
         */
        public final int position;

        public DeleteConfirmListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Context context = getContext();
            // The request is sent only when which is zero or more, the position is still a valid
            // index in the adapter's items and the fragment is attached; otherwise the dialog just
            // closes.
            if (which < 0 || !CollectionUtils.isValidIndex(position, adapter.getItems()) || context == null) {
                dialog.dismiss();
                return;
            }
            BaseRequest baseRequest = new BaseNetworkRequest<Boolean>(0) {
                @Override
                public String getPath() {
                    return "/media/media/deleteMedia";
                }

                @Override
                public void parseBody(Reader reader) throws Exception {
                    response = GSON.fromJson(reader, new TypeToken<ApiResult<Boolean>>() {
                    }.getType());
                }
            };
            baseRequest.addParam("mediaId", ((ContentMediaVideoBean) adapter.getItem(position).getContent()).getMediaId());
            // The loading dialog stays up until DeleteCallback dismisses it in onAfterResult.
            LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
            ApiClient.execute(baseRequest, new DeleteCallback(position, loadingDialog));
        }
    }

    /**
     * 删除回调
     */
    public class DeleteCallback implements RequestCallback<Boolean> {
        public final int position;
        public final Dialog dialog;

        public DeleteCallback(int position, Dialog dialog) {
            this.position = position;
            this.dialog = dialog;
        }

        @Override
        public void onBeforeResult(int tag) {

        }

        @Override
        public void onSuccess(Boolean data) {
            // The row is removed locally at the captured position, then the empty page is shown if
            // that was the last item.
            adapter.removeAt(position);
            adapter.notifyItemRemoved(position);
            if (adapter.getDataCount() == 0) {
                showEmptyPage();
            }
            EventBus.getDefault().post(new RefreshEvent(0));
            // 发布总数减 1
            if (getParentFragment() != null) {
                // Lowers the parent's published count by one so the profile stats match the list.
                new ViewModelProvider(getParentFragment()).get(UserViewModel.class).addStatsCount(-1);
            }
        }

        @Override
        public void onAfterResult(int tag) {
            dialog.dismiss();
        }

        @Override
        public void onFailure(int code, String errorText) {
            // Uses the dialog's context for the toast, so the message does not depend on the
            // fragment still being attached.
            ToastUtils.show(dialog.getContext(), errorText);
        }
    }

    public final void showArchive(ArchiveInfo archiveInfo) {
        if (archiveInfo == null) {
            return;
        }
        // The bar shows only when an archive time is set and the list has items; an empty list
        // with an archive time gets the blocked notice instead.
        archiveView.setVisibility(archiveInfo.time > 0 && adapter.getDataCount() > 0 ? View.VISIBLE : View.GONE);
        if (archiveInfo.time > 0) {
            String time = TimeFormatter.formatDate(archiveInfo.time, "yyyy-MM-dd");
            SpannableString msg = new SpannableString(requireActivity().getString(R.string.mine_works_video_archive_msg, time));
            // Colours the date red, starting at character 6 of the formatted message and spanning
            // the date's length, for example 10 characters for a yyyy-MM-dd date.
            msg.setSpan(new ForegroundColorSpan(Color.RED), 6, 6 + time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            archiveMsgView.setText(msg);
            if (adapter.getDataCount() <= 0) {
                showBlockedNotice(archiveInfo);
            }
        }
    }

    public final void showEmptyPage() {
        // The self flag tells the empty widget whether this is the member's own page; the reload
        // button is always hidden here.
        boolean self = SettingsHub.getMemberStore().isLoggedIn() && SettingsHub.getMemberStore().getUser().getUserId().equals(user.getUserId());
        emptyWidget.showContent(R.drawable.icon_no_works_for_mine, "空空如也", "愿你无论何时，心中满满", self);
        emptyWidget.getReloadButton().setVisibility(View.GONE);
    }

    /**
     * 作品已封存提示
     */
    public final void showBlockedNotice(ArchiveInfo archiveInfo) {
        if (archiveInfo == null) {
            return;
        }
        archiveView.setVisibility(View.GONE);
        // Clears the list and disables paging so the blocked notice replaces all items.
        adapter.clear();
        adapter.setHasMore(false);
        adapter.notifyDataSetChanged();
        String time = TimeFormatter.formatDate(archiveInfo.time, "yyyy-MM-dd");
        String msg = TextFormatter.format("您的作品已于", time, "被封存处理，如需恢复，请进行“找回作品”！");
        emptyWidget.showContent(R.drawable.ic_mine_block_video, "", msg, true);
        emptyWidget.getMsgText().setVisibility(View.GONE);
        emptyWidget.getReloadButton().setText("找回作品");
        emptyWidget.getReloadButton().setBackgroundResource(R.drawable.shape_color_ffeb00_r4);
        // The reload button is reused as the retrieve-works entry.
        emptyWidget.getReloadButton().setOnClickListener(this::onRetrieveClick);
    }

    public final void onRetrieveClick(View v) {
        if (archiveInfo == null) {
            return;
        }
        // Status 0 or 2 opens the retrieve screen; any other status only shows a toast and
        // launches nothing.
        if (archiveInfo.status == 0 || archiveInfo.status == 2) {
            Intent intent = new Intent(requireActivity(), RetrieveWorksActivity.class);
            retrieveLauncher.launch(intent);
        } else {
            ToastUtils.show(requireActivity(), "作品找回申请已提交，请耐心等待~");
        }
    }
}
