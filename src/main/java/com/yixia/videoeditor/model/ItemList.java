package com.yixia.videoeditor.model;

import java.util.ArrayList;

/** A page's rows kept in order. */
public class ItemList<T> extends ArrayList<T> {
}
