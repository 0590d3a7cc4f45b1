// Stand-in for com.andview.refreshview.listener.RecyclerHeaderMoveListener of the XRefreshView library (not served by any registry).
package com.andview.refreshview.listener;

public interface RecyclerHeaderMoveListener {
    /** the pulled content is now offsetY px below its rest position (0 = at rest); percent = offsetY / threshold */
    void onHeaderMove(double headerMovePercent, int offsetY);
}
