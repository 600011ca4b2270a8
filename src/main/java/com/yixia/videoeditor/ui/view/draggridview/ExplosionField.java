/*
 * A view that draws every Particle in its list, in list order, on each onDraw, and keeps a
 * two-entry location array and a finish listener for its callers.
 */
package com.yixia.videoeditor.ui.view.draggridview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import com.yixia.videoeditor.commom.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class ExplosionField extends View {

	private List<Particle> particles = new ArrayList<Particle>();


	private int[] location = new int[2];

	private FinishListener finishListener;

	public ExplosionField(Context context) {
		super(context);
		initialize();
	}

	public ExplosionField(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public ExplosionField(Context context,AttributeSet attrs, int style) {
		super(context, attrs, style);
		initialize();
	}

	private void initialize() {
		// Both entries of location start at 32 density-independent pixels converted to pixels for
		// this screen.
		Arrays.fill(location, DensityUtils.dipToPx(32));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Particle particle : particles) {
			particle.draw(canvas);
		}
	}

	public interface FinishListener {

	}
	/**
	 * Only stores the listener; FinishListener declares no methods.
	 */
	public void setFinishLIstener(FinishListener finishListener) {
		this.finishListener = finishListener;
	}


}
