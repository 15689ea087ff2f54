/*
 * Empty marker type that the view contracts and the presenter's type bound build on.
 */
package com.syvovan.earphone.baseui.base.mvp;

public interface IView {
}
