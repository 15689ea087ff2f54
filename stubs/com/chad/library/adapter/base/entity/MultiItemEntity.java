/*
 * Stand-in for the 2.x quick adapter library (com.chad.library, not served by the registry).
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
