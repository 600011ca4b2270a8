/*
 * Builds a dialog pinned to the bottom of the screen at full width, listing single-choice feedback
 * options for a video, and sends a DigRequest when OK is pressed. ShareListDialogBuilder fills
 * ShareListAdapter with two fixed options, plus a line with the author's nickname when the media
 * has a user. It gives the same adapter to ShareSubmitClickListener. Row taps set the adapter's
 * selectedPosition, and submit only checks that some row is selected. The request is built from
 * the media and author ids alone, so every option sends the same parameters.
 */
package app.share2;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.core.R;

import adapter.BaseListAdapter;
import util.AndroidUtils;
import util.CollectionUtils;
import tv.garvoza.base.util.DensityUtil;
import ui.ClickListener;
import com.yixia.widget.toast.ToastUtils;
import app.network.ApiClient;
import app.network.RequestCallback;
import interaction.DigRequest;

public class ShareListDialog extends AppCompatDialog {

    public ShareListDialog(Context context) {
        super(context, R.style.DialogBottom);
    }

    /**
     * build() works without a mediaBean, but submitting a choice calls mediaBean.getMediaId() with
     * no null check, so a mediaBean is needed before OK is pressed.
     */
    public final static class ShareListDialogBuilder {

        public ContentMediaVideoBean mediaBean;

        /**
         * Chooses the night or white layout, the text colour and the checkbox drawable.
         */
        public boolean night;

        public final Context context;

        public ShareListDialogBuilder(Context context) {
            this.context = context;
        }

        public ShareListDialogBuilder setMediaBean(ContentMediaVideoBean mediaBean) {
            this.mediaBean = mediaBean;
            return this;
        }

        public ShareListDialogBuilder setNight(boolean night) {
            this.night = night;
            return this;
        }

        public ShareListDialog build() {

            ShareListDialog dialog = new ShareListDialog(context);

            View contentView = View.inflate(context, night ? R.layout.m_video_dialog_share_list_night : R.layout.m_video_dialog_share_list_white, null);

            RecyclerView listView = contentView.findViewById(R.id.list_view);
            SubmitButton btnOk = contentView.findViewById(R.id.btn_ok);

            // Rows are 50dp high with 24dp side padding, converted to pixels. The adapter already
            // holds its two fixed options when it is created.
            ShareListAdapter adapter = new ShareListAdapter(night, DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context, 24));
            // The author line is added only when both the media and its user exist, and it lands
            // at index 2, after the fixed options.
            if (mediaBean != null && mediaBean.getUser() != null) {
                adapter.add("拉黑作者：" + mediaBean.getUser().getNickName());
            }

            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setAdapter(adapter);

            // The listener shares this adapter, so it sees the selection as it is at click time.
            btnOk.setOnClickListener(new ShareSubmitClickListener(dialog, adapter, mediaBean));

            dialog.setContentView(contentView);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {

                dialogWindow.setWindowAnimations(R.style.DialogBottom); // 添加动画

                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

                lp.y = 0; // 新位置Y坐标

                DisplayMetrics dm = AndroidUtils.getDisplayMetrics2(context);
                // A full screen width plus the bottom gravity below pins the dialog along the
                // screen's lower edge.
                lp.width = dm.widthPixels;

                // 设置窗口位置
                dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                dialogWindow.setAttributes(lp);
            }

            return dialog;
        }

        /**
         * Handles the OK button: it requires a selection, starts loading, sends the request and
         * closes the dialog once the result arrives.
         */
        public static final class ShareSubmitClickListener extends ClickListener {

            public final Dialog dialog;
            public ShareListAdapter adapter;
            public final ContentMediaVideoBean mediaBean;

            public ShareSubmitClickListener(Dialog dialog, ShareListAdapter adapter, ContentMediaVideoBean mediaBean) {
                this.dialog = dialog;
                this.adapter = adapter;
                this.mediaBean = mediaBean;
            }

            @Override
            public void onViewClick(View v) {

                // Only whether some row is selected matters here; which option was chosen is never
                // read.
                if (adapter.findSelectedItem() == null) {
                    ToastUtils.show(v.getContext(), "请先选择内容");
                    return;
                }

                SubmitButton btnOk = ((SubmitButton) v);
                btnOk.startLoading();

                // 创建请求对象数据
                DigRequest mRequest = new DigRequest(0);

                // 内容id
                String contentId = mediaBean.getMediaId();

                // The receiving user id stays "0" when the media has no user.
                String receiveUserPin = "0";
                if (mediaBean.getUser() != null) {
                    receiveUserPin = mediaBean.getUser().getUserId();
                }

                // contentId was just read from getMediaId(), so the media id fills both of the
                // first two arguments. The remaining arguments are the same for every submission.
                mRequest.fillParams(mediaBean.getMediaId(), contentId, "1006", "1", 1, receiveUserPin);

                // Only onAfterResult does any work; onSuccess, onBeforeResult and onFailure are
                // empty.
                ApiClient.execute(mRequest, new RequestCallback<Object>() {

                    @Override
                    public void onSuccess(Object obj) {
                    }

                    // Shows the submitted toast and dismisses the dialog once a result comes back.
                    // Here v is the OK button captured from the click.
                    @Override
                    public void onAfterResult(int code) {
                        ((SubmitButton) v).startLoading();
                        ToastUtils.show(v.getContext(), "已提交");
                        dialog.dismiss();
                    }

                    @Override
                    public void onBeforeResult(int code) {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            }
        }

        /**
         * Single-choice list of plain strings. The selected flag on each TextView drives its
         * checkbox drawable.
         */
        public static class ShareListAdapter extends BaseListAdapter<String, ShareListAdapter.ShareViewHolder> {

            public final boolean night;
            public final int height;
            public final int padding;

            /**
             * -1 means nothing is chosen; findSelectedItem returns null for this value or for any
             * out-of-range index.
             */
            public int selectedPosition = -1;

            public ShareListAdapter(boolean night, int height, int padding) {
                super(0);

                this.night = night;
                this.height = height;

                this.padding = padding;

                // These two options are added on every construction, so the list always has at
                // least two rows.
                add("看过了");
                add("内容太水");
            }

            @Override
            public int getItemCount() {
                // Null-safe count: a null item list reports 0 rows.
                return getItems() != null ? getItems().size() : 0;
            }

            public final String findSelectedItem() {
                if (!CollectionUtils.isValidIndex(selectedPosition, getItems())) {
                    return null;
                }
                return getItem(selectedPosition);
            }

            @Override
            public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
                // Each bind resets the selected flag, so a recycled row loses any stale checkmark,
                // and a fresh listener captures this position.
                holder.textView.setSelected(selectedPosition == position);
                holder.textView.setText(getItem(position));
                holder.textView.setOnClickListener(new ShareItemClickListener(position));
            }

            @NonNull
            @Override
            public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                TextView itemView = new TextView(parent.getContext());

                itemView.setGravity(Gravity.CENTER_VERTICAL);
                itemView.setTextSize(14);
                // Text is kept to one line and ellipsized at the end, so a long author nickname
                // stays within the fixed row height.
                itemView.setMaxLines(1);
                itemView.setEllipsize(TextUtils.TruncateAt.END);
                itemView.setTextColor(night ? 0xffffffff : 0xff363447);
                itemView.setPadding(padding, 0, padding, 0);

                if (night) {
                    itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.m_video_checkbox_night, 0);
                } else {
                    itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.m_video_checkbox_white, 0);
                }

                // Each row takes the full width and the fixed height passed in by the builder.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                return new ShareViewHolder(itemView);
            }

            public static class ShareViewHolder extends RecyclerView.ViewHolder {

                public final TextView textView;

                public ShareViewHolder(@NonNull TextView itemView) {
                    super(itemView);
                    this.textView = itemView;
                }
            }

            public class ShareItemClickListener extends ClickListener {

                public final int position;

                public ShareItemClickListener(int position) {
                    this.position = position;
                }

                @Override
                public void onViewClick(View v) {
                    // Redrawing every row clears the previous checkmark. Tapping the selected row
                    // again leaves it selected.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        }
    }
}
