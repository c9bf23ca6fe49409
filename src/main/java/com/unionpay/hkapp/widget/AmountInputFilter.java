/*
 * Filters each edit so the field holds only a decimal amount. It allows digits and at most one
 * point, and no point as the first character. A lone "0" may be followed only by a point. Once a
 * point exists, at most two decimals are kept. The whole value must not exceed Integer.MAX_VALUE.
 */
package com.unionpay.hkapp.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入为金额
 */
public class AmountInputFilter implements InputFilter {

	Pattern numberPattern;

	public AmountInputFilter() {
		numberPattern = Pattern.compile("([0-9]|\\.)*");
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String sourceText = source.toString();
		String destText = dest.toString();

		if(TextUtils.isEmpty(sourceText))
			return "";

		Matcher matcher = numberPattern.matcher(source);
		if(destText.contains(".")){
			if(!matcher.matches()){
				return "";
			}else{
				if(".".equals(source.toString())){
					return "";
				}
				// With dest "12.34" and the cursor at its end, dend 5 minus the point index 2
				// gives 3. That is more than 2, so the replaced span is kept and the typed digits
				// are dropped.
				if(dend - destText.indexOf(".") > 2){
					return dest.subSequence(dstart, dend);
				}
			}
		}else{
			if (!matcher.matches()){
				return "";
			}else{
				if(".".equals(source.toString()) && TextUtils.isEmpty(destText)){
					return "";
				}
				if(!".".equals(source.toString()) && "0".equals(destText)){
					return "";
				}
			}
		}

		if((destText + sourceText).indexOf(".") != (destText + sourceText).lastIndexOf(".")){
			return "";
		}
		double sumText = Double.parseDouble(destText + sourceText);
		if(sumText > Integer.MAX_VALUE){
			return dest.subSequence(dstart, dend);
		}
		return dest.subSequence(dstart, dend) + sourceText;
	}
}
