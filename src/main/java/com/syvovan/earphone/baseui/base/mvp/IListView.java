/*
 * Callbacks a list screen receives for first-load and load-more outcomes, including an empty
 * result.
 */
package com.syvovan.earphone.baseui.base.mvp;

import java.util.List;

public interface IListView<T> extends IView {

    void loadEmpty();

    void loadFailed(String msg);

    void loadSuccess(List<T> mList);

    void loadMoreFailed();

    void loadMoreSuccess(List<T> mList);

}
