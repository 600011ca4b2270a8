package ui.listener;

/**
 * Each call describes one contiguous block of itemCount items beginning at positionStart.
 */
public interface ItemRangeListener {
    /**
     * In-range items inserted.
     *
     * @param positionStart The start position of inserted items
     * @param itemCount The number of items inserted
     */
    void onItemRangeInserted(int positionStart, int itemCount);
    /**
     * In-range items removed.
     *
     * @param positionStart The start position of items removed
     * @param itemCount The number of items removed
     */
    void onItemRangeRemoved(int positionStart, int itemCount);
}
