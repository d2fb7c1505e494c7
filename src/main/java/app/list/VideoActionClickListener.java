/*
 * Passes a tap on a video row to a VideoItemListener. Kind 0 asks for the item to be deleted,
 * using the row's menu button as the anchor. Any other kind reports a plain item click. Nothing is
 * called when listener is null.
 */
package app.list;

import android.view.View;

import model.VideoItem;

public final class VideoActionClickListener implements View.OnClickListener {
    public final int kind;
    public final VideoRowViewHolder holder;
    public final VideoItemListener listener;
    public final VideoItem item;
    public final int position;

    /**
     * item and position are fixed at bind time, so the callback gets the values the row had when
     * it was bound.
     */
    public VideoActionClickListener(VideoRowViewHolder holder, VideoItemListener listener, VideoItem item, int position, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.listener = listener;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                VideoRowViewHolder rowHolder = this.holder;
                VideoItemListener itemListener = this.listener;
                if (itemListener != null) {
                    itemListener.onVideoDelete(this.item, rowHolder.menuButton, this.position);
                } else {
                    rowHolder.getClass();
                }
                break;

            default:
                this.holder.getClass();
                VideoItemListener listener = this.listener;
                if (listener != null) {
                    listener.onItemClicked(this.item, this.position);
                }
                break;
        }
    }
}
