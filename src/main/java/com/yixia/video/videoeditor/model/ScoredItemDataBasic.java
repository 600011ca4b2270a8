package com.yixia.video.videoeditor.model;

import com.yixia.recycler.itemdata.BaseItemData;

/** A plain recommended item (no extra card data) ranked by its score. */
public class ScoredItemDataBasic implements BaseItemData {

    private float score;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public Object[] itemSameCompare() {
        return new Object[]{this};
    }

    @Override
    public Object[] contentSameCompare() {
        return new Object[]{score};
    }
}
