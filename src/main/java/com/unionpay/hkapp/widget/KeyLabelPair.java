/*
 * Holds an integer key code with the text label shown for it; showSymbols uses it to carry digit
 * keys while they are shuffled.
 */
package com.unionpay.hkapp.widget;

/**
 * label 标记辅助类
 */
public class KeyLabelPair {
	
	private Integer code;
	private String label;

	public KeyLabelPair(Integer code, String label) {
		this.code = code;
		this.label = label;
	}

	public Integer getCode() {
		return code;
	}
	
	public String getLabel() {
		return label;
	}
}
