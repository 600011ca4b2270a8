/*
 * Supplies the loading and no-more footer rows for list adapters, inflating each from its layout
 * resource with full width and content height.
 */
package comment.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.interaction.ui.R;

import adapter.ListAdapter;

public abstract class LoadStateAdapter<M, VH extends RecyclerView.ViewHolder> extends ListAdapter<M, VH> {


    @Override
    public View onCreateLoadingView(ViewGroup parent) {
        // With a null root, inflate ignores attachToRoot and returns the layout's own root without
        // its XML layout params, so they are set by hand below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interaction_sdk_item_loading, null, true);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return view;
    }

    @Override
    public View onCreateNoMoreView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interaction_sdk_item_no_more, null, true);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return view;
    }
}
