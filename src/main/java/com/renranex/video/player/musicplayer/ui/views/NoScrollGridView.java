/*
 * A GridView that, when expanded, measures to the full height of its content and writes that
 * height into its layout params, so it takes all the room its items need instead of scrolling
 * within a bounded height.
 */
package com.renranex.video.player.musicplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public NoScrollGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public boolean expanded = false;

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(expanded){
			// Measure at full content height so the grid never scrolls itself
	        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	                MeasureSpec.AT_MOST);
	    	// The size Integer.MAX_VALUE >> 2 fits in the 30 size bits that sit beside the spec's
	    	// two mode bits, so AT_MOST acts as an almost unbounded limit.
	    	super.onMeasure(widthMeasureSpec, expandSpec);

	    	ViewGroup.LayoutParams params = getLayoutParams();
	    	params.height = getMeasuredHeight();
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
}
