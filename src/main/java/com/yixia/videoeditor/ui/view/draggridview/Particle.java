package com.yixia.videoeditor.ui.view.draggridview;

import android.graphics.Canvas;

/**
 * One piece of an ExplosionField's burst, which draws itself where it flew to.
 */
public interface Particle {

    void draw(Canvas canvas);
}
