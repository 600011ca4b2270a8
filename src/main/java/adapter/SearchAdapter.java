package adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.yixia.videoeditor.R;

/**
 * The search page's word lists: the suggestions for the typed text (its keyword coloured in each
 * word) or, for the history, the past keywords, each with its delete button. Taps go to the bound
 * listener with the tapped view (the row or its delete button) and the row's position.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.WordHolder> {

    public final boolean history;
    public List<String> items = new ArrayList<>();
    public String keyword;
    public ListAdapter.OnItemClickListener listener;

    public SearchAdapter(boolean history) {
        this.history = history;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** The adapter shows this very list, so its changes show after a notify. */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setData(List<String> data) {
        items.clear();
        items.addAll(data);
    }

    public void clear() {
        items.clear();
    }

    public String getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void bindRecycler(RecyclerView recyclerView, ListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public WordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WordHolder holder = new WordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.m_search_item_word, parent, false));
        holder.deleteButton.setVisibility(history ? View.VISIBLE : View.GONE);
        View.OnClickListener click = v -> {
            int position = holder.getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v.getId(), v, position);
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.deleteButton.setOnClickListener(click);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WordHolder holder, int position) {
        String word = items.get(position);
        int start = history || TextUtils.isEmpty(keyword) || word == null ? -1 : word.indexOf(keyword);
        if (start < 0) {
            holder.textView.setText(word);
            return;
        }
        SpannableString text = new SpannableString(word);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5B44")), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.textView.setText(text);
    }

    public static class WordHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final View deleteButton;

        public WordHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            deleteButton = itemView.findViewById(R.id.btn_delete);
        }
    }
}
