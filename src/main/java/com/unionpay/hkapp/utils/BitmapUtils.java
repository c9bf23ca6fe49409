/*
 * Straightens a photo file on disk according to its EXIF orientation tag. rotateAndSaveImage reads
 * the file's bounds, then gets the angle from readExifRotation; when that angle is nonzero it
 * decodes the file, turns the bitmap with rotateBitmap, empties the file with truncateFile and
 * writes the rotated bitmap back as JPEG at quality 100. calculateRawSampleSize and
 * computeSampleSize turn size limits into a BitmapFactory sample size. resetExifOrientation
 * rewrites the orientation tag.
 */
package com.unionpay.hkapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Creates the file if it is missing. A FileWriter opened without append mode cuts an existing
     * file to length zero. IOException is printed and swallowed.
     */
    public static void truncateFile(String imageFilePath) {

        File file = new File(imageFilePath);
        try {

            if (!file.exists()) {
                file.createNewFile();
            }

            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 means "no limit" for either argument. initialSize is ceil(sqrt(w*h/maxNumOfPixels)); for
     * example, 4000x3000 against 3145728 pixels gives ceil(1.95) = 2. With minSideLength -1 the
     * result is initialSize (1 if both are -1). Otherwise it is the larger of initialSize and the
     * smaller floor(side/minSideLength).
     */
    private static int calculateRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = 0;
        double origWidth = options.outWidth;
        double origHeight = options.outHeight;
        if (maxNumOfPixels == -1) {
            initialSize = 1;
        } else {
            initialSize = (int) Math.ceil(Math.sqrt(origWidth * origHeight / maxNumOfPixels));
        }

        int lowerBound = 0;
        if (minSideLength == -1) {
            lowerBound = 128;
        } else {
            lowerBound = (int) Math.min(Math.floor(origWidth / minSideLength), Math.floor(origHeight / minSideLength));
        }

        if (lowerBound < initialSize) {
            return initialSize;
        }

        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            return initialSize;
        } else {
            return lowerBound;
        }
    }

    /**
     * Sizes up to 8 round up to a power of two (3 becomes 4, 5 becomes 8). Larger sizes round up
     * to a multiple of 8 (9 becomes 16, 17 becomes 24). A raw size of 0 or less gives 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateRawSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize = 1;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Only the three plain rotation tags map to degrees. Normal, mirrored, missing or unreadable
     * orientations all give 0, and so does an IOException.
     */
    public static int readExifRotation(String picFilePath) {

        int rotation = 0;

        try {

            ExifInterface exif = new ExifInterface(picFilePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }

    public static void rotateAndSaveImage(String picFilePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(picFilePath, options);
        // The limit is 3*1024*1024 = 3145728 pixels, with no minimum side.
        options.inSampleSize = computeSampleSize(options, -1, 3 * 1024 * 1024);
        options.inJustDecodeBounds = true;

        int imageRotate = BitmapUtils.readExifRotation(picFilePath);

        // With no rotation the method returns before any full decode, so the file is left
        // untouched.
        if (imageRotate == 0) {
            return;
        }

        Bitmap photoBitmap = BitmapUtils.rotateBitmap(imageRotate, BitmapFactory.decodeFile(picFilePath));

        // The file is emptied before the stream is opened, so the JPEG below replaces the old
        // bytes rather than mixing with them.
        BitmapUtils.truncateFile(picFilePath);

        try {

            FileOutputStream fileOutputStream = new FileOutputStream(picFilePath);
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a new rotated bitmap and recycles b. On OutOfMemoryError it returns b unchanged, so
     * callers must use only the returned bitmap afterwards.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap b) {
        Matrix m = new Matrix();
        m.postRotate(rotation);
        Bitmap result = null;

        try {

            result = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);

        } catch (OutOfMemoryError outOfMemoryError) {

        }

        if (result == null) {
            result = b;
        }

        // createBitmap can hand back the source itself, and the OOM path sets result to b; this
        // check keeps the returned bitmap from being recycled.
        if (b != result) {
            b.recycle();
        }

        return result;
    }

    public static void resetExifOrientation(String picFilePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(picFilePath);
            String orientation = "no";
            // need to reset the exif orientation
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            // saveAttributes writes the changed tag back into the file at picFilePath.
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
