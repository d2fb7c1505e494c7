/*
 * A ListView that, when expanded, measures every row at full height and writes that height into
 * its layout params instead of keeping a bounded, scrolling height; otherwise it measures as a
 * normal ListView.
 */
package com.renranex.video.player.musicplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public NoScrollListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean expanded = false;

    /**
     * Only stores the flag; the new mode applies at the next measure pass, which this setter does
     * not request.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(expanded){
            // Measure at full content height so the list never scrolls itself
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // This expects layout params to be set already by a parent; the stored height then
            // matches the height just measured.
            params.height = getMeasuredHeight();
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
