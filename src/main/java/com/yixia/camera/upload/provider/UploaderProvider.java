package com.yixia.camera.upload.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.yixia.camera.VCameraConfigHelper;

/**
 * The camera SDK's table of uploads: the same "videos" table the program's uploader keeps
 * (com.yixia.upload.provider.UploaderProvider), reached under the authority VUploaderConfig names.
 */
public class UploaderProvider extends com.yixia.upload.provider.UploaderProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://" + VCameraConfigHelper.AUTHORITY + "/videos");

	/** The same path under the table's own authority. */
	private static Uri table(Uri uri) {
		return uri.buildUpon().authority(contentUri.getAuthority()).build();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return super.query(table(uri), projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return super.insert(table(uri), values);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return super.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return super.update(table(uri), values, selection, selectionArgs);
	}
}
