/*
 * Plain data holder: success, code and message are public fields set directly, while the payload
 * is private and changes only through setData.
 */
package response;

/**
 * The server's JSON envelope {"success":bool,"code":int,"message":str,"data":any}.
 * getData() and getResult() are the same accessor.
 */
public class BaseResponse {
    public boolean success;
    public int code;
    public String message;
    private Object data;

    public Object getData() {
        return data;
    }

    public Object getResult() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
