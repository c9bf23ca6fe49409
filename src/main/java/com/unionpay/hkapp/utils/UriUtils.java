package com.unionpay.hkapp.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public class UriUtils {

	public static String getFilePathFromUri(final Context context, final Uri uri) {

		if (null != uri) {
			final String scheme = uri.getScheme();
			String data = null;
			if (scheme.compareTo("content") == 0) {
				String[] columns = new String[] {
						MediaStore.Images.Media.DATA};
				CursorLoader loader = new CursorLoader(context, uri, columns, null, null, null);
				// loadInBackground runs the query on the calling thread; only the first row is
				// read, and an empty cursor leaves data null.
				Cursor cursor = loader.loadInBackground();
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					data = cursor.getString(columnIndex);
				}
				cursor.close();
			} else if (scheme.compareTo("file") == 0) // file:///
			{
				data = uri.toString();
				data = data.replace("file://", "");
			}

			return data;
		}
		return null;
	}
}
