package com.yixia.videoeditor.detail.item;

import com.yixia.videoeditor.base.common.model.ListItem;

/**
 * A row with one line of text, shown while there are no replies.
 */
public class HintItem implements ListItem {
    public String hint;
}
