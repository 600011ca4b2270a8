package com.yixia.videoeditor.category.ui.singlelist;

/** The settings a ranked list passes to its rows. */
public interface RenderCallback extends ListRenderConfig {
}
