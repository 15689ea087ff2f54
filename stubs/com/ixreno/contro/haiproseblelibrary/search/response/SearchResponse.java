package com.ixreno.contro.haiproseblelibrary.search.response;

import com.ixreno.contro.haiproseblelibrary.search.SearchResult;

/**
 * REPLACEMENT (renamed BLE search library): progress of a search.
 */
public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
