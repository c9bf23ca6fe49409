/*
 * Declares a class with no fields or methods of its own.
 */
package com.unionpay.hkapp.model;

public class HoldRleaseNotice {
}
