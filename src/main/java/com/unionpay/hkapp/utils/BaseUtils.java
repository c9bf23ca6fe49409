/*
 * Empty class with no members; the image loading helper extends it.
 */
package com.unionpay.hkapp.utils;

public class BaseUtils {
}
