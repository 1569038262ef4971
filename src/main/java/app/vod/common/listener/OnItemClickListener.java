/*
 * Reports a tapped list item: its view, its data object and its current position.
 */
package app.vod.common.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, Object item, int position);
}
