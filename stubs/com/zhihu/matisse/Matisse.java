/*
 * Stand-in for Matisse (com.zhihu.matisse, not served here): the image picker. forResult opens the
 * system's image chooser for the asked request code; obtainPathResult turns the chosen content back
 * into file paths, keeps those the filters accept, up to maxSelectable, and tells the selection
 * listener. The picker's own grid, counter, capture and preview options are kept as set but not shown.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    static SelectionCreator current;
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        SelectionCreator spec = current;
        List<Uri> keptUris = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = spec == null ? null : path(spec.activity, uri);
            if (path == null || (spec.maxSelectable > 0 && paths.size() >= spec.maxSelectable)) {
                continue;
            }
            boolean accepted = true;
            for (Filter filter : spec.filters) {
                accepted &= filter.accept(path);
            }
            if (accepted) {
                keptUris.add(uri);
                paths.add(path);
            }
        }
        if (spec != null && spec.onSelectedListener != null) {
            spec.onSelectedListener.onSelected(keptUris, paths);
        }
        return paths;
    }

    private static String path(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    static void start(SelectionCreator spec, int requestCode) {
        current = spec;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(spec.mimeTypes.isEmpty() ? "*/*" : spec.mimeTypes.iterator().next().group());
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxSelectable > 1);
        spec.activity.startActivityForResult(intent, requestCode);
    }
}
