/*
 * Produces a numeric captcha. generateCode yields four random digits or a one-time preset.
 * createCaptchaBitmap draws that code onto a 400x150 bitmap, giving each character a random bold
 * flag, skew and position, then overlays three randomly coloured lines. State lives in one lazily
 * created shared instance. The last drawn code is kept for getCode, and textX and textY carry the
 * drawing cursor from one character to the next. getCode returns null until createCaptchaBitmap
 * has run once.
 */
package com.unionpay.hkapp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import java.util.Random;

/**
 * <pre>
 *     desc   : 验证码生成类
 * </pre>
 */
public class CaptchaGenerator {
    private static final char DIGITS[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9' };
    /**
     * Scratch buffer shared by randomColor and generateCode; each clears it before use.
     */
    private StringBuilder buffer = new StringBuilder();
    private Random random = new Random();
    /**
     * A non-empty value is consumed by the next generateCode call and then reset to empty.
     */
    private String presetCode = "";
    private int textX;
    private int textY;
    private static CaptchaGenerator instance;
    private String code;// 存放验证码
    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static CaptchaGenerator getInstance(){
        if(instance==null){
            instance = new CaptchaGenerator();
        }
        return instance;
    }

    /**
     * 随机颜色
     */
    private int randomColor(){
        String hexColor;
        buffer.delete(0, buffer.length());
        for(int i=0;i<3;i++){
            // Each channel is drawn from nextInt(255), so 0..254, and single hex digits get a
            // leading zero to keep two characters. For example, 10, 200 and 5 become #0ac805.
            hexColor = Integer.toHexString(random.nextInt(255));
            if(hexColor.length()==1)
                hexColor = "0"+hexColor;
            buffer.append(hexColor);
        }
        return Color.parseColor("#"+buffer.toString());
    }
    /**
     * 取随机产生的认证码(4位数字)，若已预设则返回预设值
     */
    public String generateCode(){
        buffer.delete(0, buffer.length());
        // An empty preset means four digits drawn independently from DIGITS; otherwise the preset
        // is returned as is, whatever its length.
        if (TextUtils.isEmpty(presetCode)) {
            for (int i = 0; i < 4; i++) {
                buffer.append(DIGITS[random.nextInt(DIGITS.length)]);
            }
        } else {
            buffer.append(presetCode);
            presetCode = "";
        }
        return buffer.toString();
    }

    public String getCode() {
        return code;
    }
    /**
     * 随机生成验证码图片
     */
    public Bitmap createCaptchaBitmap(){
        int width = 400;
        int height = 150;
        textX = 0;
        textY = 0;
        Canvas canvas;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // Stored so that getCode returns exactly the value drawn on this bitmap.
        code = generateCode();

        Paint paint = new Paint();
        paint.setTextSize(120);
        for(int i=0;i<code.length();i++){
            // 随机样式
            randomizeCharStyle(paint);
            // 并且在验证码上做了移位操作
            advanceCursor();

            // 将文本数字绘制
            canvas.drawText(code.charAt(i) + "", textX,
                    textY, paint);
        }
        // Noise lines are drawn after all characters, on top of them, and they reuse the same
        // Paint with a new colour and a stroke width of 1.
        for(int i=0;i<3;i++){
            drawNoiseLine(canvas,paint);
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }
    /**
     * 设置随机变量 文本的偏斜角度等
     */
    private  void randomizeCharStyle(Paint paint) {
        // Every character gets the same dark grey; only boldness and skew vary.
        paint.setColor(Color.rgb(50,50,50));
        // 加粗字体
        paint.setFakeBoldText(random.nextBoolean());
        // 设置倾斜字体
        float skewX = random.nextInt(11) / 10f;
        // The base skew is 0.0..1.0 in tenths. Values above 0.5 drop by 0.5, so 0.8 becomes 0.3,
        // which leaves 0.0..0.5 before the random sign is applied.
        if (skewX > 0.5) {
            skewX = skewX - 0.5f;
        }

        skewX=!random.nextBoolean()?-skewX:skewX;//正负变量
        paint.setTextSkewX(skewX);
    }
    /**
     * 绘制干扰线
     */
    private  void drawNoiseLine(Canvas canvas, Paint paint) {

        int color = randomColor();
        // Endpoints are drawn across the full 400x150 area, matching the bitmap size set in
        // createCaptchaBitmap.
        int startX = random.nextInt(400);
        int startY = random.nextInt(150);
        int stopX = random.nextInt(400);
        int stopY = random.nextInt(150);
        paint.setStrokeWidth(1);
        paint.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }
    /**
     * 计算随机变量
     */
    private  void advanceCursor() {
        // Each character moves right by 45 plus 0..29 pixels, and its baseline is picked in
        // 100..114. Four characters therefore start at most at x = 4 * 74 = 296.
        int cursor = 30+15;
        textX += cursor + this.random.nextInt(30);
        textY = 100 + this.random.nextInt(15);
    }

    /**
     * Makes the next generated code equal to this value, once.
     */
    public void setPresetCode(String presetCode) {
        this.presetCode = presetCode;
    }
}
