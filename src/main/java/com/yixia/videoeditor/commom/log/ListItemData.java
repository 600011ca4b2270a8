package com.yixia.videoeditor.commom.log;

/**
 * A list item that the statistics log can name: its title, content type and ids.
 */
public interface ListItemData {

    String getTitle();

    int getconType();

    String getconid();

    String getHeId();

    String getImpressionId();

    String getContentId();
}
