/*
 * Stand-in for the EasyPhotos album library (see EasyPhotos): a plain picker. It lists the images
 * (and, if asked, videos) of the media store, newest first; tapping rows ticks up to "count" of them
 * and "done" hands them back under EasyPhotos.RESULT_PHOTOS.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public class EasyPhotosActivity extends Activity {
    private static final String EXTRA_COUNT = "count";
    private static final String EXTRA_VIDEO = "video";
    private static final String EXTRA_GIF = "gif";

    private final List<Photo> photos = new ArrayList<>();

    public static Intent intent(Context context, int count, boolean video, boolean gif) {
        return new Intent(context, EasyPhotosActivity.class)
                .putExtra(EXTRA_COUNT, count).putExtra(EXTRA_VIDEO, video).putExtra(EXTRA_GIF, gif);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        boolean gif = getIntent().getBooleanExtra(EXTRA_GIF, false);
        load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gif);
        if (getIntent().getBooleanExtra(EXTRA_VIDEO, false)) {
            load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gif);
        }

        ListView list = new ListView(this);
        List<String> names = new ArrayList<>();
        for (Photo photo : photos) {
            names.add(photo.name);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > count) {
                list.setItemChecked(position, false);
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            ArrayList<Photo> picked = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                if (list.isItemChecked(i)) {
                    picked.add(photos.get(i));
                }
            }
            setResult(RESULT_OK, new Intent()
                    .putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, picked)
                    .putExtra(EasyPhotos.RESULT_SELECTED_ORIGINAL, false));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void load(Uri collection, boolean gif) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor cursor = getContentResolver().query(collection, columns, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String type = cursor.getString(3);
                if (!gif && "image/gif".equals(type)) {
                    continue;
                }
                Uri uri = ContentUris.withAppendedId(collection, cursor.getLong(0));
                photos.add(new Photo(cursor.getString(1), uri, cursor.getString(2), type));
            }
        }
    }
}
