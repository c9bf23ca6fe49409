/*
 * Reports whether date2 is at least 31,536,000 seconds (365 days) after date1; an earlier date2
 * gives false.
 */
package com.unionpay.hkapp.utils;

import java.util.Date;

public class DateDiffUtils {
	public static boolean isAtLeastOneYearApart(Date date1, Date date2) {
		long time = date2.getTime() / 1000 - date1.getTime() / 1000;
		if(time >= 60*60*24*365){
			return true;
		}

		return false;
	}

}
