/*
 * Requests the next page of a list when scrolling nears its end, reading the visible child count,
 * the item count and the first visible position on each scroll. If loading is false, at most five
 * items lie past the visible window, and the item count equals current_page * itemsPerPage + 10,
 * it advances current_page and passes the new value to onLoadMore. loading starts true and is
 * cleared only by callers once a page arrives.
 */
package com.lorlarel.utils;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

  public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

  private int previousTotal = 0;

  public boolean loading = true;

  private int visibleThreshold = 5;

  int firstVisibleItem, visibleItemCount, totalItemCount;

  private LinearLayoutManager mLinearLayoutManager;

  public EndlessRecyclerOnScrollListener(LinearLayoutManager mLinearLayoutManager) {
    this.mLinearLayoutManager = mLinearLayoutManager;
  }

  /**
   * Starts at 1, so the first load needs exactly 20 items and passes 2; the next needs 30 and
   * passes 3.
   */
  public int current_page = 1;

  private final int itemsPerPage = 10;

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    visibleItemCount = recyclerView.getChildCount();

    totalItemCount = mLinearLayoutManager.getItemCount();

    firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

    // For example, 20 items, 8 visible and first visible 7 give 20 - 8 = 12 <= 7 + 5, so this
    // passes.
    if (!loading
        && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)
        && totalItemCount > 0 && firstVisibleItem >= 0) {
      if ((current_page * itemsPerPage)+ 10 != totalItemCount) return;
      current_page++;
      Log.e("TAG",
          "Preparing to call onLoadMore totalItemCount : "+totalItemCount+" visibleItemCount : "+visibleItemCount+" firstVisibleItem : "+firstVisibleItem);
      onLoadMore(current_page);
      // Set after onLoadMore returns, so a synchronous reset inside onLoadMore is overwritten.
      loading = true;
    }
  }

  public abstract void onLoadMore(int current_page);
}
