// Small stand-in for SmartRefreshLayout's RefreshLayout interface (library com.scwang.smartrefresh), written from its callers.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its listeners see it. */
public interface RefreshLayout {
    /**
     * These return void here; the library's finishRefresh and finishLoadMore return the
     * RefreshLayout.
     */
    void finishRefresh();

    void finishLoadMore();
}
