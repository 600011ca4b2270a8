package tv.garvoza.base.recycler;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
