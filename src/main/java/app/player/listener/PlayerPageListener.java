package app.player.listener;

/**
 * Callbacks a paged player sends to its host: page selection and scrolling, plus requests to
 * refresh, load more or retry.
 */
public interface PlayerPageListener {

    /**
     * 页面被选中
     * @param position  当前位置-下标
     */
    void onPageSelected(int position);

    /**
     * 页面滚动
     * @param position       当前位置
     * @param positionOffset 当前页面偏移的百分比
     * @param positionOffsetPixels 当前页面偏移的像素位置
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);


    void onScrollStateChanged(int state);

    /**
     * 刷新
     */
    void onRefresh();


    /**
     * 加载下一页
     */
    void onLoadMore();


    /**
     * 重试请求数据
     */
    void onRetry();

}
