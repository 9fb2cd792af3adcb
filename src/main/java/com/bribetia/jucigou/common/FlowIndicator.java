package com.bribetia.jucigou.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bribetia.jucigou.R;

/**
 * 页面指示器: a centred row of count dots, the selected one in its own colour. Attributes (all optional):
 * count, space, point_radius, point_seleted_color, point_normal_color.
 */
public class FlowIndicator extends View {

	private int count;
	private int seleted;
	private float space;
	private float radius;
	private int seletedColor;
	private int normalColor;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
		count = a.getInteger(R.styleable.FlowIndicator_count, 0);
		space = a.getDimension(R.styleable.FlowIndicator_space, 8 * density);
		radius = a.getDimension(R.styleable.FlowIndicator_point_radius, 4 * density);
		seletedColor = a.getColor(R.styleable.FlowIndicator_point_seleted_color, 0xffff6600);
		normalColor = a.getColor(R.styleable.FlowIndicator_point_normal_color, 0xffcccccc);
		a.recycle();
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		seleted = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(count - 1, 0) * space);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The dots are centred in the view.
		float left = (getWidth() - count * 2 * radius - Math.max(count - 1, 0) * space) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == seleted ? seletedColor : normalColor);
			canvas.drawCircle(left + radius + i * (2 * radius + space), getHeight() / 2f,
					radius, paint);
		}
	}
}
