package com.unionpay.hkapp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaUtils {
    /**
     * 将目标文件插入系统多媒体库
     */
    public static void insertImageToGallery(File file,Context context) {
        // Has the media scanner register the existing path as JPEG, whatever the file's actual
        // type; the file itself is not copied.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
    }
    /**
     * Wraps the path in a File and defers to insertImageToGallery.
     */
    public static void insertImageFromPath(String path,Context context){
        File file = new File(path);
        insertImageToGallery(file, context);
    }


    public static Uri resolveImageUri(final Intent intent,final Context context) {

        Uri intentData=intent.getData();
        String intentType = intent.getType();

        // Only file-scheme data with an image/ MIME type is looked up; the scheme is read only
        // after the data has passed its null check.
        if (intentData != null && intentType != null &&intentData.getScheme().equals("file") && intentType.contains("image/")) {

            String path =  intentData.getEncodedPath();

            if (path != null) {

                // Decodes percent escapes such as %20, so the query compares a plain file path.
                path = Uri.decode(path);

                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // 按文件路径查询媒体库
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");

                // The path is bound as a selection argument, not spliced into the query text.
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.ImageColumns._ID },buff.toString()
                        , new String[] { path }, null);

                int index = 0;
                int dataIdx = 0;
                //这里是将_id取出来，然后forreach下
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {

                    // When several rows match, the loop keeps the id of the last one.
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);

                    index = cur.getInt(index);

                    dataIdx = index;

                }
                cur.close();

                // set _id value
                index = dataIdx;

                // An id of 0 counts as no match and leaves intentData unchanged.
                if (index != 0) {

                    // Builds the external-images content URI by appending the row id.
                    Uri uri_temp = Uri
                            .parse("content://media/external/images/media/"
                                    + index);

                    if (uri_temp != null) {

                        intentData = uri_temp;

                    }

                }
            }
        }

        return intentData;
    }

}
