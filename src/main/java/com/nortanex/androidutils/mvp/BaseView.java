package com.nortanex.androidutils.mvp;

/**
 * Marker of the chat module's views.
 */
public interface BaseView {
}
