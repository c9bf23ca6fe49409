/*
 * Formats the current system time as a 17-digit yyyyMMddHHmmssSSS string in the default time zone,
 * using a new formatter on each call.
 */
package com.unionpay.hkapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampUtils {

    /**
     * 获取当前时间戳
     */
    public static String currentTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");//设置日期格式
        return df.format(new Date());// new Date()为获取当前系统时间
    }
}
