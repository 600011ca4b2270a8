package com.yixia.videoeditor.ui.home.selector;

/**
 * The home's chooser the recorder can be opened from; the recorder takes it and uses none of it.
 */
public interface HomeSelector {
}
