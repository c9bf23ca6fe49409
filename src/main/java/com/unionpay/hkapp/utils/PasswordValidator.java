package com.unionpay.hkapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PasswordValidator {

    /**
     * A login password is 8 to 11 letters or digits.
     */
    public static boolean isValid(String password) {
        return password != null && password.matches("[A-Za-z0-9]{8,11}");
    }

    /**
     * Dates are yyyy-MM-dd; empty or unreadable text gives null.
     */
    public static Date parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
