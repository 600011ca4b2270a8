/*
 * Callback for clicks on a child view inside a list item.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface FeedItemListener {
    void onItemChildClick(int position, RecyclerView.ViewHolder holder, View view);
}
