/*
 * Binds comment beans into a RecyclerView as comment rows, with an optional distinct first row,
 * and turns row widget events into position-based callbacks. Each row is built as a
 * CommentItemWidget, or as a CommentItemAtticWidget when the adapter was constructed with hasAttic
 * and the row is data position 0. Binding pushes the bean, the report info from setSourceInfo and
 * one shared WidgetEventHandler into the widget. attach must be called before any widget event
 * fires, because the handler reads recyclerView and listener from this adapter.
 */
package comment.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.interaction.ui.widgets.CommentItemAtticWidget;
import com.yixia.module.interaction.ui.widgets.CommentItemWidget;
import com.yixia.module.intercation.core.bean.CommentBean;

import java.util.List;

public class CommentListAdapter extends LoadStateAdapter<CommentBean, RecyclerView.ViewHolder> {


    /**
     * Holder for the special first row, keeping the widget typed so binding can call it without
     * casting the item view.
     */
    public static class AtticViewHolder extends RecyclerView.ViewHolder {

        public final CommentItemAtticWidget atticWidget;

        public AtticViewHolder(@NonNull CommentItemAtticWidget itemView) {
            super(itemView);
            this.atticWidget = itemView;
        }
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public final CommentItemWidget commentWidget;

        public CommentViewHolder(@NonNull CommentItemWidget itemView) {
            super(itemView);
            this.commentWidget = itemView;
        }
    }

    /**
     * Set only by attach; WidgetEventHandler uses it to turn a clicked view back into an adapter
     * position.
     */
    public RecyclerView recyclerView;

    public CommentActionListener listener;

    /**
     * Report info copied into each widget at bind time; setSourceInfo does not touch rows already
     * bound, which pick up new values only when rebound.
     */
    public int sourceType;
    public String sourceKeyword;
    public int sourcePosition;

    public void setSourceInfo(int sourceType, int sourcePosition, String sourceKeyword) {
        this.sourceType = sourceType;
        this.sourcePosition = sourcePosition;
        this.sourceKeyword = sourceKeyword;
    }

    public void attach(RecyclerView recyclerView, CommentActionListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /**
     * Fixed at construction; when true, data position 0 gets view type 1001 and the attic widget.
     */
    public final boolean hasAttic;


    public CommentListAdapter(boolean hasAttic) {
        this.hasAttic = hasAttic;
    }

    public CommentListAdapter() {
        hasAttic = false;
    }

    /**
     * One handler instance is shared by all rows, so it cannot capture a position at bind time and
     * instead looks the position up from the clicked view.
     */
    public final WidgetEventHandler widgetHandler = new WidgetEventHandler();

    @Override
    public int getDataViewType(int position) {
        // Example: with hasAttic true, position 0 yields 1001 and position 3 yields 0; with
        // hasAttic false every position yields 0.
        return hasAttic && position == 0 ? 1001 : 0;
    }

    @Override
    public void onBindHolder(@NonNull RecyclerView.ViewHolder holder, int adapterPosition, int position, @NonNull List<Object> payloads) {

        CommentBean bean = getItem(position);
        // A null bean returns early and leaves the recycled holder showing whatever it was last
        // bound to.
        if (bean == null) {
            return;
        }
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder holder1 = (CommentViewHolder) holder;
            holder1.commentWidget.setComment(bean);

            holder1.commentWidget.setReportInfo(sourceType, sourcePosition, sourceKeyword);
            holder1.commentWidget.setOnEventListener(widgetHandler);
        } else {
            // Any holder that is not a comment row is treated as the attic row, matching the two
            // holder types onCreateHolder produces.
            AtticViewHolder holder1 = (AtticViewHolder) holder;
            holder1.atticWidget.setComment(bean);
            holder1.atticWidget.setOnEventListener(widgetHandler);

            holder1.atticWidget.setReportInfo(sourceType, sourcePosition, sourceKeyword);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Checks hasAttic as well as the type, so 1001 alone never yields an attic widget.
        if (hasAttic && viewType == 1001) {
            CommentItemAtticWidget itemAtticWidget = new CommentItemAtticWidget(parent.getContext());
            // Sets full width and content height explicitly, since a widget built in code carries
            // no layout params of its own.
            itemAtticWidget.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new AtticViewHolder(itemAtticWidget);
        }
        CommentItemWidget itemWidget = new CommentItemWidget(parent.getContext());
        itemWidget.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CommentViewHolder(itemWidget);
    }

    /**
     * Forwards widget events to listener, resolving positions through recyclerView. The mapping is
     * reply to onCommentClick, long click to onPraiseClick, click to onMoreClick, user to
     * onUserClick and praise change to onTextClick.
     */
    public class WidgetEventHandler implements CommentItemWidget.OnEventListener {

        @Override
        public void onReplyClick(View view) {
            listener.onCommentClick(recyclerView.getChildAdapterPosition(view));
        }

        @Override
        public void onItemLongClick(View view) {
            listener.onPraiseClick(recyclerView.getChildAdapterPosition(view));
        }

        @Override
        public void onItemClick(View view) {
            listener.onMoreClick(recyclerView.getChildAdapterPosition(view));
        }

        @Override
        public void onUserClick(String userId) {
            listener.onUserClick(userId);
        }

        @Override
        public void onPraiseChanged(String id) {
            listener.onTextClick(id);
        }
    }

    public interface CommentActionListener {

        void onCommentClick(int position);

        void onPraiseClick(int position);

        void onMoreClick(int position);

        void onUserClick(String userId);

        void onTextClick(String id);
    }
}
