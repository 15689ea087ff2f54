/*
 * Stand-in for the EasyPhotos album library (see EasyPhotos): the image loader an app hands to the
 * album. The plain picker lists names only, so nothing is asked of it.
 */
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
