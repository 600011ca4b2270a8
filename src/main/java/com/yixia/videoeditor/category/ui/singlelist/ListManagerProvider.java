package com.yixia.videoeditor.category.ui.singlelist;

import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;

/** An adapter that hands its host to the rows it renders. */
public interface ListManagerProvider {

    ListManager getListManager();
}
