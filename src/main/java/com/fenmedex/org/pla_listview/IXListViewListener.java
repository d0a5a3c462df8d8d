/*
 * Two callbacks, one asking to refresh the content and one asking to load more of it.
 */
package com.fenmedex.org.pla_listview;

public interface IXListViewListener {
    public void onRefresh();

    public void onLoadMore();
}
