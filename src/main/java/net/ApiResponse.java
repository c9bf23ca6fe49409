/*
 * A plain mutable holder that ResponseCallback fills. Fields are public and unchecked; code
 * defaults to 0 and references to null when unset.
 */
package net;

/**
 * A server reply as the screens see it: the envelope's success, message and result code, the
 * parsed payload, and the request id that the presenter passed to {@code .id(n)}.
 */
public class ApiResponse<T> {
    public boolean success;
    public String message;
    // the server's result code, e.g. 95 (new device), 84/83 (QR pay on/off)
    public int code;
    public T data;
    // the request id given to OkHttpUtils' .id(n)
    public int requestCode;
}
