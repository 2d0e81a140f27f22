package com.lorrivex.pex.Zvirata;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorrivex.pex.AnimalsMemoryFree.R;

/**
 * Places its children left to right and starts a new row when the next child does not fit. The
 * gaps between them are android:horizontalSpacing and android:verticalSpacing.
 */
public class RowLayout extends ViewGroup {
	int horizontalSpacing=0, verticalSpacing=0;

	public RowLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.RowLayout);
		horizontalSpacing=a.getDimensionPixelSize(R.styleable.RowLayout_android_horizontalSpacing, 0);
		verticalSpacing=a.getDimensionPixelSize(R.styleable.RowLayout_android_verticalSpacing, 0);
		a.recycle();
	}

	/**
	 * Lays the children out in rows within width and returns the height they take. With layout
	 * false only the height is worked out.
	 */
	int placeChildren(int width, boolean layout){
		int right=width-getPaddingRight();
		int x=getPaddingLeft(), y=getPaddingTop(), rowHeight=0;
		for(int i=0; i<getChildCount(); i++){
			View child=getChildAt(i);
			if(child.getVisibility()==View.GONE)
				continue;
			int w=child.getMeasuredWidth(), h=child.getMeasuredHeight();
			if(x>getPaddingLeft() && x+w>right){
				x=getPaddingLeft();
				y+=rowHeight+verticalSpacing;
				rowHeight=0;
			}
			if(layout)
				child.layout(x, y, x+w, y+h);
			x+=w+horizontalSpacing;
			rowHeight=Math.max(rowHeight, h);
		}
		return y+rowHeight+getPaddingBottom();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width=MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(placeChildren(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		placeChildren(r-l, true);
	}
}
