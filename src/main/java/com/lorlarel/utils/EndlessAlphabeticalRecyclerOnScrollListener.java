/*
 * Requests paged loading for a vertical list whose rows each hold a nested RecyclerView, counting
 * both the visible outer rows and the visible items inside those nested lists. On each scroll, if
 * no load is running, the remaining items fall within five of the first visible position, and
 * totalItemCount equals current_page * itemsPerPage + 37, it advances current_page, calls the
 * subclass's onLoadMore with it and sets loading. Nothing here assigns totalItemCount or clears
 * loading, which starts true: callers must set the count and reset loading to false after each
 * page arrives.
 */
package com.lorlarel.utils;

import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessAlphabeticalRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

  public static String TAG = EndlessAlphabeticalRecyclerOnScrollListener.class.getSimpleName();

  private int previousTotal = 0;

  public boolean loading = true;

  /**
   * How many items before the end the next page is requested.
   */
  private int visibleThreshold = 5;

  int firstVisibleItem, visibleItemCount;

  private LinearLayoutManager mLinearLayoutManager;

  public EndlessAlphabeticalRecyclerOnScrollListener(LinearLayoutManager mLinearLayoutManager) {
    this.mLinearLayoutManager = mLinearLayoutManager;
  }

  @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    visibleItemCount = recyclerView.getChildCount();

    // Each outer child must be a ViewGroup whose second child is a RecyclerView; any other row
    // layout makes this cast throw.
    int nestedScrollItems = 0;
    //looping through recyclerView children to count nested scrolled recyclerView items
    for (int i = 0; i < visibleItemCount; i++) {
      ViewGroup viewGroup = (ViewGroup) recyclerView.getChildAt(i);
      if (viewGroup != null) {
        RecyclerView childRecyclerView = (RecyclerView) viewGroup.getChildAt(1);
        nestedScrollItems = nestedScrollItems + childRecyclerView.getChildCount();
      }
    }
    // For example, three visible rows showing 4, 5 and 2 nested items give 3 + 11 = 14.
    visibleItemCount = visibleItemCount + nestedScrollItems;

    firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

    Log.e("TAG", "totalItemCount :: " + totalItemCount);
    Log.e("TAG", "visibleItemCount :: " + visibleItemCount);
    Log.e("TAG", "firstVisibleItem :: " + firstVisibleItem);

    Log.e("TAG", "Condition 1 loading :: " + loading);
    Log.e("TAG", "Condition 2 (totalItemCount - visibleItemCount) :: "
        + ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)));
    Log.e("TAG", "Condition 3 firstVisibleItem :: " + (firstVisibleItem >= 0));

    // For example, totalItemCount 40, visibleItemCount 14 and firstVisibleItem 21 give 40 - 14 =
    // 26 <= 21 + 5, so this passes.
    if (!loading
        && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)
        && totalItemCount > 0 && firstVisibleItem >= 0) {
      // With itemsPerPage 10, page 0 loads only at exactly 37 items, page 1 at 47, page 2 at 57;
      // any other count returns without changing state.
      if ((current_page * itemsPerPage)+ 10 + 27 != totalItemCount) return;
      current_page++;
      Log.e("TAG", "Preparing to call onLoadMore totalItemCount : "+totalItemCount+" visibleItemCount : "+visibleItemCount+" firstVisibleItem : "+firstVisibleItem);
      onLoadMore(current_page);
      // Set after onLoadMore returns, so a synchronous reset to false inside onLoadMore would be
      // overwritten here.
      loading = true;
    }
  }

  /**
   * volatile, so a value written on another thread is seen by the next onScrolled.
   */
  public volatile int totalItemCount = 0;
  /**
   * Incremented before onLoadMore, so the first call receives 1.
   */
  public int current_page = 0;
  public abstract void onLoadMore(int firstPageAlphabet);
  public int itemsPerPage = 10;
}
