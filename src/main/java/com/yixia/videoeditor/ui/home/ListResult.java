package com.yixia.videoeditor.ui.home;

import java.util.ArrayList;
import java.util.List;

/** One page of a list and the total the server counts. */
public class ListResult<T> {
    public List<T> items = new ArrayList<>();
    public int total;
}
