/*
 * Wraps one optional MediaMetadataRetriever and reads tag values from it. createRetriever must run
 * before setDataSource, which must run before any getter; until createRetriever runs, every call
 * does nothing and returns null or 0. release frees the retriever and clears the field so
 * createRetriever can make a new one.
 */
package app.diagnostics;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.util.LogUtil2;

/**
 * media file metadata reader
 * 如果需要读取播放的媒体文件的元数据
 * 请在设置播放路径或者Uri后再创建实例并设置Data source
 */
public class MediaMetadataReader {
	public MediaMetadataRetriever retriever;

	//设置data source
	@SuppressWarnings("unused")
	public void setDataSource(Context context, Uri uri) {
		if (retriever != null) {
			retriever.setDataSource(context, uri);
		}
	}

	@SuppressWarnings("unused")
	public String getAlbum() {
		if (retriever != null) {
			return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
		}
		return null;
	}

	@SuppressWarnings("unused")
	public String getArtist() {
		if (retriever != null) {
			LogUtil2.info("kl.moss", "getArtistInfo: ");
			return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
		}
		return null;
	}

	@SuppressWarnings("unused")
	public int getIntMetadata() {
		try {
			if (retriever != null) {
				String metadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
				// A missing bitrate yields null and a non-numeric one fails parsing; both throw
				// here, are caught, and the method returns 0.
				return Integer.parseInt(metadata);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public long getDuration() {
		try {
			if (retriever != null) {
				String metadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				// The duration key gives milliseconds as text; as with bitrate, a missing or
				// unparsable value returns 0.
				return Long.parseLong(metadata);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@SuppressWarnings("unused")
	public String getMimeType() {
		if (retriever != null) {
			return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
		}
		return null;
	}

	public String getTitle() {
		if (retriever != null) {
			return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
		}
		return null;
	}

	//create retriever
	public void createRetriever() {
		if (retriever == null) {
			retriever = new MediaMetadataRetriever();
		}
	}

	//release retriever
	public void release() {
		if (retriever != null) {
			try {
				retriever.release();
			} catch (java.io.IOException e) {
				// From API 29 release() declares IOException.
				e.printStackTrace();
			}
			// Cleared even when release threw, so a later createRetriever always builds a fresh
			// retriever.
			retriever = null;
		}
	}
}
