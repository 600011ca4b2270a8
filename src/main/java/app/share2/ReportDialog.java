/*
 * Builds a dialog pinned to the bottom of the screen at full width, where the user picks one
 * report reason and submits it. ReportDialogBuilder inflates a night or day layout and fills
 * ReportAdapter with reasons read from remote config for the report type. It gives the same
 * adapter to ReportSubmitClickListener on the OK button. The adapter's selectedPosition is the
 * shared state: row taps set it and submit reads it through findSelectedItem. On submit, a
 * video_report event is logged, a FeedbackReportRequest is sent, and the dialog closes when the
 * request's result arrives.
 */
package app.share2;

import android.app.Dialog;
import android.content.Context;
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

import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.core.R;

import adapter.BaseListAdapter;
import util.AndroidUtils;
import util.CollectionUtils;
import tv.garvoza.base.util.DensityUtil;
import ui.ClickListener;
import com.yixia.widget.toast.ToastUtils;
import ad.paster.NamedText;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.media2.FeedbackReportRequest;
import app.http.BaseRequest;
import app.report2.VideoInfo;
import app.store.SettingsHub;
import app.report.EventReporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends AppCompatDialog {

    public ReportDialog(Context context) {
        super(context, R.style.DialogBottom);
    }

    /**
     * Collects the target and the display style before build(). setContent must be called first,
     * because both the adapter and the submit listener switch on type, and a Java switch on a null
     * String throws NullPointerException.
     */
    public final static class ReportDialogBuilder {

        /**
         * Id of the reported item; it is sent as the contentId request param and logged as the
         * event's videoId.
         */
        public String contentId;

        /**
         * One of the ReportType constants; it picks both the reason list and the businessId.
         */
        public String type;

        /**
         * Chooses the night or white layout, the row text colour and the checkbox drawable.
         */
        public boolean night;

        public final Context context;


        public ReportDialogBuilder(Context context) {
            this.context = context;
        }

        public ReportDialogBuilder setContent(String contentId, String type) {
            this.contentId = contentId;
            this.type = type;
            return this;
        }

        public ReportDialogBuilder setNight(boolean night) {
            this.night = night;
            return this;
        }

        /**
         * Each call creates a new dialog and a new adapter, so a selection does not carry over
         * between builds.
         */
        public ReportDialog build() {

            ReportDialog dialog = new ReportDialog(context);

            View contentView = View.inflate(context, night ? R.layout.m_video_dialog_share_list_night : R.layout.m_video_dialog_share_list_white, null);

            RecyclerView listView = contentView.findViewById(R.id.list_view);
            SubmitButton btnOk = contentView.findViewById(R.id.btn_ok);

            // Rows are 50dp high with 24dp side padding, converted to pixels for the current
            // screen density.
            ReportAdapter adapter = new ReportAdapter(night, DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context, 24), type);

            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setAdapter(adapter);

            // The listener holds this same adapter instance, so it reads whichever row is selected
            // at the moment of the click.
            btnOk.setOnClickListener(new ReportSubmitClickListener(dialog, adapter, contentId, type));

            dialog.setContentView(contentView);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {

                dialogWindow.setWindowAnimations(R.style.DialogBottom); // 添加动画

                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

                lp.y = 0; // 新位置Y坐标

                DisplayMetrics dm = AndroidUtils.getDisplayMetrics2(context);
                // A width equal to the screen's pixel width, together with the bottom gravity
                // below, makes the dialog span the screen along its lower edge.
                lp.width = dm.widthPixels;

                // 设置窗口位置
                dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                dialogWindow.setAttributes(lp);
            }

            return dialog;
        }

        /**
         * Handles the OK button: it checks the selection, logs the event, sends the feedback
         * request and closes the dialog after the result.
         */
        public static final class ReportSubmitClickListener extends ClickListener {

            public final Dialog dialog;
            public ReportAdapter adapter;

            public final String contentId;
            public final String type;

            public ReportSubmitClickListener(Dialog dialog, ReportAdapter adapter, String contentId, String type) {
                this.dialog = dialog;
                this.adapter = adapter;
                this.contentId = contentId;
                this.type = type;
            }

            @Override
            public void onViewClick(View v) {

                // This is null while no row has been tapped (selectedPosition is still -1); in
                // that case a prompt is shown and neither loading nor the request starts.
                NamedText namedText = adapter.findSelectedItem();
                if (namedText == null) {
                    ToastUtils.show(v.getContext(), "请先选择内容");
                    return;
                }

                // 举报行为
                reportVideo(namedText.getTextId());

                // The report event has already been logged by this point, before the request is
                // sent.
                SubmitButton btnOk = ((SubmitButton) v);
                btnOk.startLoading();

                // 创建请求对象数据
                BaseRequest mRequest = new FeedbackReportRequest(0);

                // Maps the report type to a businessId: TYPE_1 and TYPE_2 send "6001" and TYPE_3
                // sends "5001". Any other type adds no businessId param.
                switch (type) {
                    case ReportType.TYPE_1:
                    case ReportType.TYPE_2:
                        mRequest.addParam("businessId", "6001");
                        break;

                    case ReportType.TYPE_3:
                        mRequest.addParam("businessId", "5001");
                        break;
                }

                mRequest.addParam("contentId", contentId);
                // The request carries the reason's display text, not its text id; the id only goes
                // into the logged event.
                mRequest.addParam("content", namedText.getText());

                // Only onAfterResult does any work; onSuccess, onBeforeResult and onFailure are
                // empty.
                ApiClient.execute(mRequest, new RequestCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                    }

                    // Stops the button's loading state, shows the submitted toast and dismisses
                    // the dialog. Here v is the OK button captured from the click.
                    @Override
                    public void onAfterResult(int code) {
                        ((SubmitButton) v).stopLoading();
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

            /**
             * Logs the report event. The parameter receives the chosen reason's text id and
             * shadows the type field, so infoReport.type holds that id and the builder's report
             * type is not logged.
             */
            public final void reportVideo(String type) {
                // 举报记录
                VideoInfo infoReport = new VideoInfo(0);
                infoReport.videoId = contentId;
                infoReport.mediaType = "1";
                infoReport.type = type;
                EventReporter.report(1, "video_report", infoReport);
            }
        }

        /**
         * Single-choice list of NamedText reasons. Each row is a plain TextView whose selected
         * state drives its checkbox drawable.
         */
        public static class ReportAdapter extends BaseListAdapter<NamedText, ReportAdapter.ReportViewHolder> {

            public final boolean night;
            public final int height;
            public final int padding;

            /**
             * -1 means nothing is chosen; findSelectedItem treats this value, or any index outside
             * the items, as no selection.
             */
            public int selectedPosition = -1;

            public ReportAdapter(boolean night, int height, int padding, String type) {
                super(0);
                this.night = night;
                this.height = height;
                this.padding = padding;

                // 按类型读取配置中的选项
                List<NamedText> dataList = new ArrayList<>();
                // A type that matches no case keeps the empty list, which then leads to the
                // default below.
                switch (type) {

                    case ReportType.TYPE_1:
                        dataList = SettingsHub.getRemoteConfigStore().getConfig().getReportReasonList();
                        break;

                    case ReportType.TYPE_2:
                        dataList = SettingsHub.getRemoteConfigStore().getConfig().getUserReasons();
                        break;

                    case ReportType.TYPE_3:
                        dataList = SettingsHub.getRemoteConfigStore().getConfig().getCommentReasons();
                        break;
                }

                // If the config returned null or an empty list, one default reason is added so the
                // dialog never shows an empty list; only that item's text is set here.
                if (!CollectionUtils.isEmpty(dataList)) {
                    addAll(dataList);
                } else {
                    // 配置为空时使用默认选项
                    NamedText namedText = new NamedText(0);
                    namedText.text = "内容违规";
                    add(namedText);
                }
            }

            @Override
            public int getItemCount() {
                // Guards against a null item list, so the RecyclerView sees 0 rows.
                return getItems() == null ? 0 : getItems().size();
            }

            public final NamedText findSelectedItem() {
                if (!CollectionUtils.isValidIndex(selectedPosition, getItems())) {
                    return null;
                }
                return getItem(selectedPosition);
            }

            @Override
            public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
                // Every bind resets the selected flag, so a recycled row does not keep a stale
                // checkmark. A new listener captures this row's position.
                holder.textView.setSelected(selectedPosition == position);
                holder.textView.setText(getItem(position).getText());
                holder.textView.setOnClickListener(new ReportItemClickListener(position));
            }

            @NonNull
            @Override
            public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                // Rows are built in code rather than inflated; their height and padding come from
                // the pixel values passed in by the builder.
                TextView itemView = new TextView(parent.getContext());

                itemView.setGravity(Gravity.CENTER_VERTICAL);
                itemView.setTextSize(14);

                itemView.setTextColor(night ? 0xffffffff : 0xff363447);
                itemView.setPadding(padding, 0, padding, 0);

                if (night) {
                    itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.m_video_checkbox_night, 0);
                } else {
                    itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.m_video_checkbox_white, 0);
                }

                // Each row takes the full width and the fixed height given to the constructor.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                return new ReportViewHolder(itemView);
            }

            public static class ReportViewHolder extends RecyclerView.ViewHolder {

                public final TextView textView;

                public ReportViewHolder(@NonNull TextView itemView) {
                    super(itemView);
                    this.textView = itemView;
                }
            }

            public class ReportItemClickListener extends ClickListener {

                public final int position;

                public ReportItemClickListener(int position) {
                    this.position = position;
                }

                @Override
                public void onViewClick(View v) {
                    // Redrawing the whole list is what clears the previous row's checkmark.
                    // Tapping the selected row again just keeps it selected.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Source-only annotation that holds the string values accepted as type by setContent; it adds
     * no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportType {

        String TYPE_1 = "1";

        String TYPE_2 = "2";

        String TYPE_3 = "3";

    }
}
