package tv.garvoza.base.recycler;

public interface OnLoadMoreListener {
    void onLoadMore();
}
