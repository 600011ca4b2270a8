package com.yixia.videoeditor.detail.item;

import com.yixia.videoeditor.base.common.model.ListItem;

/**
 * The line under the panel's comment.
 */
public class DividerItem implements ListItem {
}
