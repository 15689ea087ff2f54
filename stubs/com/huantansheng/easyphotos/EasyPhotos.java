/*
 * Stand-in for the EasyPhotos album library (com.huantansheng.easyphotos, not served by the
 * registry): only the members the app calls, written from its callers. createAlbum(...).start(code)
 * opens a plain picker over the device's media store that hands the picked items back under the
 * library's result keys.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public final class EasyPhotos {
    /** Extra of the result: the picked {@link com.huantansheng.easyphotos.models.album.entity.Photo}s. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    /** Extra of the result: whether "original" was ticked (this picker has no such option: false). */
    public static final String RESULT_SELECTED_ORIGINAL = "keyOfEasyPhotosResultSelectedOriginal";

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, imageEngine);
    }

    /** Collects the picker's settings; {@link #start} opens it for a result. */
    public static final class AlbumBuilder {
        private final Activity activity;
        private int count = 1;
        private boolean video;
        private boolean gif;

        AlbumBuilder(Activity activity, ImageEngine imageEngine) {
            this.activity = activity;
        }

        public AlbumBuilder setFileProviderAuthority(String authority) {
            return this;
        }

        public AlbumBuilder setPuzzleMenu(boolean show) {
            return this;
        }

        public AlbumBuilder setCleanMenu(boolean show) {
            return this;
        }

        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public AlbumBuilder setVideo(boolean video) {
            this.video = video;
            return this;
        }

        public AlbumBuilder setGif(boolean gif) {
            this.gif = gif;
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(EasyPhotosActivity.intent(activity, count, video, gif), requestCode);
        }
    }
}
