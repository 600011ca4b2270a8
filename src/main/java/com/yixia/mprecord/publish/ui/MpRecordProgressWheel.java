/*
 * Draws a circular progress indicator: a full rim ring, a bar arc over it, a filled centre circle
 * and text lines centred in the view. Its two modes turn on spinning. While spinning, spinHandler
 * re-posts itself every delayMillis, advancing progress by spinSpeed degrees and redrawing, so a
 * fixed-length arc rotates. Otherwise progress is a sweep in degrees drawn clockwise from the top.
 * Sizes, colours and the mode come from XML attributes in the constructor, and calculateBounds
 * then initPaints run on each size change, so most setters only take effect at the next size
 * change.
 */
package com.yixia.mprecord.publish.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.mprecord.R;

public class MpRecordProgressWheel extends View {

	// transform parm
	private int viewHeight = 0;

	private int viewWidth = 0;

	private int outerRadius = 100;

	/**
	 * Radius of the filled centre circle in onDraw; calculateBounds overwrites it on each size
	 * change, so a value from setCircleRadius lasts only until then.
	 */
	private int circleRadius = 80;

	// base parm
	private int barLength = 60;

	private int barWidth = 20;

	private int rimWidth = 20;

	private int textSize = 20;

	private int offsetTop = 5;

	private int offsetBottom = 5;

	private int offsetLeft = 5;

	private int offsetRight = 5;

	private int barColor = 0xAA000000;

	/**
	 * Colours are ARGB ints; circleColor defaults to fully transparent, so the centre circle is
	 * invisible unless a colour is given.
	 */
	private int circleColor = 0x00000000;

	private int rimColor = 0xAADDDDDD;

	private int textColor = 0xFF000000;

	// paint
	private Paint barPaint = new Paint();

	private Paint circlePaint = new Paint();

	private Paint rimPaint = new Paint();

	private Paint textPaint = new Paint();

	// calc struct
	private RectF outerRect = new RectF();

	/**
	 * Square inset by barWidth on every side of outerRect; the rim and the bar are both drawn on
	 * it.
	 */
	private RectF innerRect = new RectF();

	// process parm
	private int spinSpeed = 2;

	/**
	 * loadAttributes clamps negative values to 0; with 0 each spin step is posted with no delay.
	 */
	private int delayMillis = 0;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the view. Every message invalidates once, but only while spinning does it advance and
	 * re-post itself, so a single message from setProgress gives one redraw and the loop stops as
	 * soon as spinning is false.
	 */
	private Handler spinHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			/* update */
			invalidate();

			/* flag */
			if (spinning) {

				progress += spinSpeed;

				/* wrap around */
				if (progress > 360) {
					// Example: at 359 with spinSpeed 2 progress becomes 361, which is over 360, so
					// it resets to 0 rather than 1.
					progress = 0;
				}

				MpRecordProgressWheel.this.spinHandler.sendEmptyMessageDelayed(0, delayMillis);
			}
		}
	};

	/**
	 * Degrees: the bar's start offset while spinning, its sweep otherwise.
	 */
	int progress = 0;

	/**
	 * loadAttributes sets this to the inverse of incrementMode, so a view inflated without that
	 * attribute spins once attached.
	 */
	boolean spinning = false;

	private String text = "";

	private String[] textLines = {};

	// constructor
	public MpRecordProgressWheel(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.MpRecordProgressWheel);
		loadAttributes(attributes);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// Bounds come before paints and the redraw, since onDraw needs both; this is also the only
		// place where colour and width fields changed through setters reach the paints.
		calculateBounds();
		initPaints();
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The first message starts the spin loop, which the handler then keeps going.
		if (spinning) {
			spinHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The loop ends with the window; attaching again starts it anew.
		spinHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	private void initPaints() {
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);

		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);

		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.parseColor("#44000000"));
	}

	private void calculateBounds() {
		// Fits the largest centred square into the view: for a 300x200 view the side is 200,
		// xSpacing is 100 and ySpacing 0, so 50 is added to the left and right offsets and the
		// square sits in the middle.
		int availableWidth = Math.min(viewWidth, viewHeight);
		int availableHeight = availableWidth;

		/* calc spacing */
		int xSpacing = viewWidth - availableWidth;
		int ySpacing = viewHeight - availableHeight;

		/* build offset parm */
		offsetTop = super.getPaddingTop() + ySpacing / 2;
		offsetBottom = super.getPaddingBottom() + ySpacing / 2;
		offsetLeft = super.getPaddingLeft() + xSpacing / 2;
		offsetRight = super.getPaddingRight() + xSpacing / 2;

		/* build outer rect */
		outerRect = new RectF(offsetLeft, offsetTop, viewWidth - offsetRight, viewHeight - offsetBottom);
		/* build inner rect */
		innerRect = new RectF(offsetLeft + barWidth, offsetTop + barWidth, viewWidth - offsetRight - barWidth, viewHeight - offsetBottom - barWidth);

		/* build outer bounds */
		outerRadius = ((viewWidth - offsetRight - barWidth) / 2);
		/* build c rect */
		circleRadius = outerRadius - barWidth + 1;

	}

	private void loadAttributes(TypedArray attributes) {
		// Each dimension read here is truncated to whole pixels by the int cast.
		barWidth = (int) attributes.getDimension(R.styleable.MpRecordProgressWheel_barWidth, barWidth);
		rimWidth = (int) attributes.getDimension(R.styleable.MpRecordProgressWheel_rimWidth, rimWidth);
		spinSpeed = (int) attributes.getDimension(R.styleable.MpRecordProgressWheel_spinSpeed, spinSpeed);
		delayMillis = attributes.getInteger(R.styleable.MpRecordProgressWheel_delayMillis, delayMillis);
		if (delayMillis < 0) {
			delayMillis = 0;
		}
		barColor = attributes.getColor(R.styleable.MpRecordProgressWheel_barColor, barColor);
		barLength = (int) attributes.getDimension(R.styleable.MpRecordProgressWheel_barLength2, barLength);
		textSize = (int) attributes.getDimension(R.styleable.MpRecordProgressWheel_textSize, textSize);
		textColor = attributes.getColor(R.styleable.MpRecordProgressWheel_textColor, textColor);

		// setText runs only when the attribute exists, so text and textLines keep their defaults
		// otherwise.
		if (attributes.hasValue(R.styleable.MpRecordProgressWheel_text)) {
			setText(attributes.getString(R.styleable.MpRecordProgressWheel_text));
		}

		rimColor = attributes.getColor(R.styleable.MpRecordProgressWheel_rimColor, rimColor);

		circleColor = attributes.getColor(R.styleable.MpRecordProgressWheel_circleColor, circleColor);
		progress = attributes.getInteger(R.styleable.MpRecordProgressWheel_rimProgress, progress);
		if (progress < 0) {
			progress = 0;
		}

		// incrementMode true selects determinate progress; false or absent starts the spin loop on
		// attach.
		spinning = !attributes.getBoolean(R.styleable.MpRecordProgressWheel_incrementMode, false);

		// Every attribute read must come before this recycle, because the TypedArray must not be
		// used afterwards.
		attributes.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Start 360 with sweep 360 draws the whole rim ring whatever the progress.
		canvas.drawArc(innerRect, 360, 360, false, rimPaint);

		if (spinning) {
			// Canvas angles start at 3 o'clock, so -90 puts 0 at 12 o'clock; while spinning the
			// arc is barLength degrees wide and starts progress degrees past the top.
			canvas.drawArc(innerRect, progress - 90, barLength, false, barPaint);
		} else {
			// Determinate mode: progress 180 fills the right half from top to bottom.
			canvas.drawArc(innerRect, -90, progress, false, barPaint);
		}

		canvas.drawCircle((innerRect.width() / 2) + rimWidth + offsetLeft, (innerRect.height() / 2) + rimWidth + offsetTop, circleRadius, circlePaint);

		for (String line : textLines) {
			// Each line is centred horizontally by half its measured width; all lines share one
			// baseline, half the view height plus the font's bottom metric.
			float widthStr = textPaint.measureText(line) / 2;
			canvas.drawText(line, getWidth() / 2 - widthStr, getHeight() / 2 + (textPaint.getFontMetrics().bottom), textPaint);
		}
	}

	public void setProgress(int i) {
		// Leaves spin mode; the message gives one redraw and no re-post, since spinning is already
		// false. The value is not clamped.
		spinning = false;
		progress = i;
		spinHandler.sendEmptyMessage(0);
	}

	public void setProgressEx(int percent) {
		spinning = false;
		if (percent < 0) {
			percent = 0;
		} else if (percent > 100) {
			percent = 100;
		}
		// Maps percent to degrees: 50 gives 180 and 100 gives 360, a full ring.
		progress = (int) ((float) percent * 3.6f);
		invalidate();
		// The label shows the clamped value, so an input of 150 reads 100%.
		setText(percent + "%");
	}

	// setter
	public void setText(String text) {
		this.text = text;
		// Split on newlines for onDraw; this setter alone triggers no redraw.
		textLines = this.text.split("\n");
	}

	// getter
	public int getCircleRadius() {
		return circleRadius;
	}

	public void setCircleRadius(int radius) {
		this.circleRadius = radius;
	}

	public int getBarLength() {
		return barLength;
	}

	public void setBarLength(int barLength) {
		this.barLength = barLength;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public int getTextSize() {
		return textSize;
	}

	/**
	 * Like the other size and colour setters, this only stores the field; initPaints copies it
	 * into a paint at the next size change.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * These getters return the computed offsets; calculateBounds reads the view's own padding.
	 */
	@Override
	public int getPaddingTop() {
		return offsetTop;
	}

	public void setPaddingTop(int offsetTop) {
		this.offsetTop = offsetTop;
	}

	@Override
	public int getPaddingBottom() {
		return offsetBottom;
	}

	public void setPaddingBottom(int offsetBottom) {
		this.offsetBottom = offsetBottom;
	}

	@Override
	public int getPaddingLeft() {
		return offsetLeft;
	}

	public void setPaddingLeft(int offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	@Override
	public int getPaddingRight() {
		return offsetRight;
	}

	public void setPaddingRight(int offsetRight) {
		this.offsetRight = offsetRight;
	}

	public int getBarColor() {
		return barColor;
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public int getRimColor() {
		return rimColor;
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
	}

	public Shader getRimShader() {
		return rimPaint.getShader();
	}

	public void setRimShader(Shader shader) {
		// Set directly on rimPaint, so unlike setRimColor it needs only a redraw, not a size
		// change.
		this.rimPaint.setShader(shader);
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getSpinSpeed() {
		return spinSpeed;
	}

	public void setSpinSpeed(int spinSpeed) {
		this.spinSpeed = spinSpeed;
	}

	public int getRimWidth() {
		return rimWidth;
	}

	public void setRimWidth(int rimWidth) {
		this.rimWidth = rimWidth;
	}

	public int getDelayMillis() {
		return delayMillis;
	}

	public void setDelayMillis(int delayMillis) {
		// Not clamped, unlike the attribute value; it applies from the next re-post of the spin
		// loop.
		this.delayMillis = delayMillis;
	}
}
