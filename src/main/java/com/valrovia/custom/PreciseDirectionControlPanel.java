/*
 * Splits the view into direction regions and reports the touched one to an OnDirectionListener.
 * The XML constructor parses "a/b" ratio attributes, and onMeasure turns them and the measured
 * size into the x0..x6 and y0..y6 grid lines. onDraw builds the oval from those lines.
 * onTouchEvent keeps the press point, and the click the base view then performs runs doProcess,
 * which classifies that point.
 */
package com.valrovia.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.valrovia.R;

public class PreciseDirectionControlPanel extends FrameLayout {
	private OnDirectionListener listener = null;
	/**
	 * Point of the last ACTION_DOWN in view coordinates; doProcess classifies this point, not
	 * where the finger lifted.
	 */
	private float x = 0;
	private float y = 0;
	private long width;
	private long height;
	/**
	 * Grid lines from left to right: x0 and x6 are the edges, x3 the centre, x1 and x5 the oval
	 * sides, x2 and x4 the centre box sides; y0..y6 do the same top to bottom.
	 */
	private float x0;
	private float x1;
	private float x2;
	private float x3;
	private float x4;
	private float x5;
	private float x6;
	private float y0;
	private float y1;
	private float y2;
	private float y3;
	private float y4;
	private float y5;
	private float y6;
	/**
	 * Each pair {a, b} puts a line at a/(a+b) of a span, so {1, 1} is halfway; the XML constructor
	 * may replace these defaults.
	 */
	private float[] centerX = { 1, 1 };
	private float[] centerY = { 1, 1 };
	private float[] outerCircleX = { 1, 4 };
	private float[] outerCircleY = { 1, 4 };
	private float[] innerCircleX = { 1, 1 };
	private float[] innerCircleY = { 1, 1 };
	/**
	 * Rebuilt in each onDraw, so isInOvalRange needs at least one draw to have set it.
	 */
	private RectF oval;
	private Context mContext;
	private boolean debugMode = false;

	public PreciseDirectionControlPanel(Context context) {
		super(context);
		init();
	}

	public PreciseDirectionControlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray ta = mContext.obtainStyledAttributes(attrs,
				R.styleable.PreciseDirectionControlPanel);
		String centerX = ta
				.getString(R.styleable.PreciseDirectionControlPanel_center_x);
		String centerY = ta
				.getString(R.styleable.PreciseDirectionControlPanel_center_y);
		String outerCircleX = ta
				.getString(R.styleable.PreciseDirectionControlPanel_outer_circle_x);
		String outerCircleY = ta
				.getString(R.styleable.PreciseDirectionControlPanel_outer_circle_y);
		String innerCircleX = ta
				.getString(R.styleable.PreciseDirectionControlPanel_inner_circle_x);
		String innerCircleY = ta
				.getString(R.styleable.PreciseDirectionControlPanel_inner_circle_y);
		debugMode = ta.getBoolean(
				R.styleable.PreciseDirectionControlPanel_debug_mode, debugMode);
		// A missing or unparsable attribute gives an empty array, so centre ratios keep their
		// defaults, while outer and inner ratios fall back to the centre ratio just chosen.
		this.centerX = strToArray(centerX).length == 0 ? this.centerX
				: strToArray(centerX);
		this.centerY = strToArray(centerY).length == 0 ? this.centerY
				: strToArray(centerY);
		this.outerCircleX = strToArray(outerCircleX).length == 0 ? this.centerX
				: strToArray(outerCircleX);
		this.outerCircleY = strToArray(outerCircleY).length == 0 ? this.centerY
				: strToArray(outerCircleY);
		this.innerCircleX = strToArray(innerCircleX).length == 0 ? this.centerX
				: strToArray(innerCircleX);
		this.innerCircleY = strToArray(innerCircleY).length == 0 ? this.centerY
				: strToArray(innerCircleY);
		ta.recycle();
		init();
	}

	public PreciseDirectionControlPanel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Parses "a/b" into {a, b}, e.g. "1/4" gives {1.0, 4.0}; a null string, missing slash or bad
	 * number is caught and gives an empty array.
	 */
	private float[] strToArray(String str) {
		float[] res = new float[2];
		try {
			res[0] = Float.parseFloat(str.substring(0, str.indexOf("/")));
			res[1] = Float.parseFloat(str.substring(str.indexOf("/") + 1,
					str.length()));
		} catch (Exception e) {
			res = new float[0];
		}
		return res;
	}

	public void setOnDirectionListener(OnDirectionListener l) {
		this.listener = l;
	}

	private void init() {
		initViews();
	}

	private void initViews() {
		setBackgroundColor(Color.TRANSPARENT);
		setOnClickListener(clickListener);
	}

	/**
	 * Each line builds on the previous one: with width 400 and the field defaults, x3 = 200, x1 =
	 * 200·1/5 = 40, x2 = 40 + 160·1/2 = 120, x4 mirrors x2 about x3 (280) and x5 = 400 − 40 = 360.
	 */
	private void initData() {
		x0 = 0;
		x6 = width;
		x3 = width * (this.centerX[0] / (this.centerX[0] + this.centerX[1]));
		x1 = x3
				* (this.outerCircleX[0] / (this.outerCircleX[0] + this.outerCircleX[1]));
		x2 = x1
				+ (x3 - x1)
				* (this.innerCircleX[0] / (this.innerCircleX[0] + this.innerCircleX[1]));
		x4 = x3 * 2 - x2;
		x5 = x6 - x1;

		y0 = 0;
		y6 = height;
		y3 = height * (this.centerY[0] / (this.centerY[0] + this.centerY[1]));
		y1 = y3
				* (this.outerCircleY[0] / (this.outerCircleY[0] + this.outerCircleY[1]));
		y2 = y1
				+ (y3 - y1)
				* (this.innerCircleY[0] / (this.innerCircleY[0] + this.innerCircleY[1]));
		y4 = y3 * 2 - y2;
		y5 = y6 - y1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes whatever the mode and rebuilds the grid on each measure, so it
		// follows size changes.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		initData();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press position is stored; super.onTouchEvent then drives the click, so the
		// point is set before doProcess runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect r = new Rect((int) x1, (int) y1, (int) x5, (int) y5);
		oval = new RectF(r);
		if(debugMode){
			//红左上
			Paint paint = new Paint();
			paint.setAlpha(0x7f);
			paint.setColor(Color.RED);
			canvas.drawRect(x0,y0,x3,y3,paint);
			
			//绿右上
			paint.setColor(Color.GREEN);
			canvas.drawRect(x3,y0,x6,y3,paint);
			
			//蓝左下
			paint.setColor(Color.BLUE);
			canvas.drawRect(x0,y3,x3,y6,paint);
			
			//黄右下
			paint.setColor(Color.YELLOW);
			canvas.drawRect(x3,y3,x6,y6,paint);
			
			//黑椭
			paint.setColor(Color.BLACK);
			canvas.drawOval(oval, paint);
			
			//灰中
			paint.setColor(Color.LTGRAY);
			canvas.drawRect(x2,y2,x4,y4,paint);
		}
	}

	// 　左0
	// 左上４　　　右上５
	// 上 1　8　下３
	// 左下６　　　右下７
	// 　右２
	private OnClickListener clickListener = new OnClickListener() {
		public void onClick(View v) {
			doProcess();
		}
	};

	/**
	 * Order matters: the centre box first, then a quadrant only outside the oval, giving diagonals
	 * in the corners; points inside the oval fall to left, up, right, down in that order, so a
	 * point left of x2 and above y2 reports LEFT. With no listener nothing is reported.
	 */
	private void doProcess() {
		// Stays VERGION when no branch matches, e.g. a point lying exactly on x2 beside the centre
		// box.
		int index = OnDirectionListener.VERGION;
		if (listener != null) {
			if (isInCenterRange()) {
				index = OnDirectionListener.CENTER;
			} else if (isInLeftUpRange() && !isInOvalRange()) {
				index = OnDirectionListener.LEFT_UP;
			} else if (isInLeftDownRange() && !isInOvalRange()) {
				index = OnDirectionListener.LEFT_DOWN;
			} else if (isInRightUpRange() && !isInOvalRange()) {
				index = OnDirectionListener.RIGHT_UP;
			} else if (isInRightDownRange() && !isInOvalRange()) {
				index = OnDirectionListener.RIGHT_DOWN;
			} else if (isInLeft()) {
				index = OnDirectionListener.LEFT;
			} else if (isInUp()) {
				index = OnDirectionListener.UP;
			} else if (isInRight()) {
				index = OnDirectionListener.RIGHT;
			} else if (isInDown()) {
				index = OnDirectionListener.DOWN;
			} 
			listener.onClick(index);
		}
	}

	/**
	 * Strict bounds, so a point on x3 or y3 is in no quadrant.
	 */
	private boolean isInLeftUpRange() {
		return x > x0 && x < x3 && y > y0 && y < y3;
	}

	private boolean isInRightUpRange() {
		return x > x3 && x < x6 && y > y0 && y < y3;
	}

	private boolean isInLeftDownRange() {
		return x > x0 && x < x3 && y > y3 && y < y6;
	}

	private boolean isInRightDownRange() {
		return x > x3 && x < x6 && y > y3 && y < y6;
	}

	/**
	 * After the bounding-box test, applies ((x−cx)/a)² + ((y−cy)/b1)² ≤ 1 with centre (x1 + a, y1
	 * + b1); with a = 160, a point 120 right of centre gives 0.5625, so inside.
	 */
	private boolean isInOvalRange() {
		boolean b = oval.contains(x, y);
		if (b) {
			float a = (oval.right - oval.left) / 2;
			float b1 = (oval.bottom - oval.top) / 2;
			float x_ = x - a - x1;
			float y_ = y - b1 - y1;
			b = x_ / a * (x_ / a) + y_ / b1 * (y_ / b1) <= 1;
		}
		return b;
	}

	private boolean isInCenterRange() {
		return x > x2 && x < x4 && y > y2 && y < y4;
	}

	private boolean isInLeft() {
		return x < x2;
	}

	private boolean isInUp() {
		return y < y2;
	}

	private boolean isInRight() {
		return x > x4;
	}

	private boolean isInDown() {
		return y > y4;
	}
}
