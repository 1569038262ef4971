package app.vod.common.listener;

/**
 * Kept by MainRecyclerViewAdapter.setListener.
 */
public interface ItemListener {
}
