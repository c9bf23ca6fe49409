/*
 * Renders strings to Bitmaps with ZXing. createBarcode makes a CODE_128 barcode and can pass it to
 * addTextBelow to print the text underneath. createQrCode makes a QR code with a logo bitmap
 * pasted over its centre. Both encode to a BitMatrix, then map each set module to opaque black and
 * each clear one to opaque white in an ARGB_8888 pixel array. The static context is written by
 * createBarcode and read by addTextBelow for the sp-to-pixel conversion, so addTextBelow depends
 * on createBarcode having stored it first.
 */
package com.unionpay.hkapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * <pre>
 *     desc   : barcode and qrcode adapter
 * </pre>
 */
public class BarcodeUtils {

    /**
     * Static and overwritten on every createBarcode call, so it holds whichever Context was passed
     * last.
     */
    private static Context context;

    /**
     * Create barcode.
     */
    public static Bitmap createBarcode(Context context, String contents, int desiredWidth, int desiredHeight,boolean displayCode) {
        // Null or empty contents return null before any encoding happens.
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        BarcodeUtils.context = context;
        //设置字符编码
        Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //允许指定他的错误容限，zxing提供了四个级别
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            //生成条形码图标
            BitMatrix bm = writer.encode(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight,hst);
            // Row-major buffer: pixel (x, y) sits at y * desiredWidth + x. For example, x=3, y=2
            // at width 100 lands at index 203.
            int[] pixels = new int[desiredWidth * desiredHeight];
            //二维数组表示每个像素点
            for (int y = 0; y < desiredHeight; y++) {
                for (int x = 0; x < desiredWidth; x++) {
                    //bitMatrix.get(x,y)是否需要填充，从而绘制图片
                    if (bm.get(x, y)) {
                        pixels[y * desiredWidth + x] = 0xff000000;
                    } else {
                        pixels[y * desiredWidth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight,Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, desiredWidth, 0, 0, desiredWidth,desiredHeight);
            // When displayCode is true, the result is a taller bitmap with the spaced text drawn
            // below; otherwise the bare barcode is returned.
            return displayCode ? addTextBelow(bitmap,contents) : bitmap;
        } catch (WriterException e) {
            // An encoding failure is logged and falls through to the final return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Create QR code.
     */
    public static Bitmap createQrCode(String contents, Bitmap logo, int desiredImgSize) {
        // One fifteenth of the requested side, e.g. 300 gives 20. It is passed as both the
        // MAX_SIZE and the MIN_SIZE hint.
        int logoSize=desiredImgSize / 15;

        // logo must not be null; its width and height set the size of the central window copied
        // into the code.
        int photoWidth = logo.getWidth();
        int photoHeight = logo.getHeight();
        Matrix m = new Matrix();
        // An identity scale keeps the logo at its original pixel size.
        m.setScale(1,1);
        Bitmap bitmap = null;
        // 创建具有原始图片的宽度和高度的新图片
        bitmap = Bitmap.createBitmap(logo, 0, 0, photoWidth, photoHeight, m,false);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The half sizes define a window centred on the matrix centre. For example, a 60x60 logo
        // on a 300x300 matrix covers x and y strictly between 120 and 180.
        int IMAGE_HALFWIDTH = width / 2; //LOGO宽度的一半
        int IMAGE_HALFHEIGHT = height / 2; //LOGO高度的一半
        int QR_WIDTH = desiredImgSize, QR_HEIGHT = desiredImgSize; // 二维码图片大小

        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 设置字符编码
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 指定QR码的纠错等级为高
        hst.put(EncodeHintType.MAX_SIZE, logoSize);
        hst.put(EncodeHintType.MIN_SIZE, logoSize);
        // MARGIN 2 asks ZXing for a quiet zone two modules wide around the symbol.
        hst.put(EncodeHintType.MARGIN, 2);
        BitMatrix matrix = null;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            matrix = writer.encode(contents, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure returns null before any bitmap is built.
            return null;
        }
        // Sizes come from the returned matrix rather than desiredImgSize, so the pixel buffer
        // matches what the writer actually produced.
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int halfW = matrixWidth / 2;
        int halfH = matrixHeight / 2;
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                // 判断二维码中是否存在logo的值，如果是，则不对其进行覆盖
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH
                        && y > halfH - IMAGE_HALFHEIGHT
                        && y < halfH + IMAGE_HALFHEIGHT) {
                    // Inside the window the logo pixel replaces the module. The offsets map matrix
                    // x=121 in the example above to logo column 121 - 150 + 30 = 1.
                    pixels[y * matrixWidth + x] = bitmap.getPixel(x - halfW
                            + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFHEIGHT);
                } else {
                    // 对二维码进行填充
                    pixels[y * matrixWidth + x] = matrix.get(x, y) ? 0xff000000
                            : 0xffffffff;
                }
            }
        }

        Bitmap qr = Bitmap.createBitmap(matrixWidth, matrixHeight,Bitmap.Config.ARGB_8888);
        qr.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);

        return qr;

    }

    /**
     * 添加文本到下方
     */
    private static Bitmap addTextBelow(Bitmap src, String text) {
        // Returns null when text is empty or src is null.
        if (TextUtils.isEmpty(text) || src == null)
            return null;
        StringBuffer buffer = new StringBuffer(text);
        // A space goes in at every fifth position of the growing buffer, splitting the text into
        // groups of four: "1234567890" becomes "1234 5678 90".
        int index = 5;
        for (int i = index - 1; i < buffer.length(); i += index) {
            buffer.insert(i, " ");
        }
        text = buffer.toString();
        Paint paint =new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL);
        // 14sp converted to pixels through the Context stored by createBarcode.
        paint.setTextSize(DensityUtils.spToPx(context, 14));
        // font size 14sp
        int textWidth = (int) paint.measureText(text);
        FontMetrics fm = paint.getFontMetrics();
        // Full line height from font top to bottom. It is reused as the gap reserved both above
        // and below the text baseline.
        int textHeight = (int) (fm.bottom - fm.top);

        // 背景充满条码宽度
        float width = src.getWidth() / textWidth;
        paint.setTextScaleX(1.0f);
        int dis = textHeight;
        // The baseline sits one text height under the barcode, and the bitmap adds two text
        // heights. For example, a 200px barcode with a 40px text height gives a 280px bitmap with
        // its baseline at 240.
        int startY = src.getHeight()+dis;
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(),
                src.getHeight() + dis*2, Config.ARGB_4444);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(src, 0, 0, null);
        // Centres the text horizontally at (barcode width - text width) / 2.
        canvas.drawText(text, (src.getWidth() - textWidth) / 2, startY, paint);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

}
