package com.yixia.videoeditor.base.common.model;

/**
 * One row of a list built from items: the adapter picks the row's view by the item's class.
 */
public interface ListItem {
}
