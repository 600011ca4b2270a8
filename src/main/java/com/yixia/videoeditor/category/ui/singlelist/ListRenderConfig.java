package com.yixia.videoeditor.category.ui.singlelist;

/** The settings a list passes to each row it renders. */
public interface ListRenderConfig {
}
