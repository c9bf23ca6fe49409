/*
 * IOException subtype that carries only a message.
 */
package com.unionpay.hkapp.utils;

import java.io.IOException;

public class FormatException extends IOException {
	public FormatException(String message) {
		super(message);
	}
}
