package com.yixia.video.videoeditor.model;

import com.yixia.recycler.itemdata.BaseItemData;

/** A recommended item whose rank is its score, kept as the strip shows it. */
public class ScoredItemData implements BaseItemData {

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
