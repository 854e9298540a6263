/*
 * Gson target for every HttpUtils reply; a list payload in data can be turned into beans with
 * GsonUtil.parseList. A reply without a code field reads as 0, the same as success.
 */
package hookup.sugarmomma.hookupapps.retrifit;

/**
 * The server's reply: code 0 means success, msg says why not, data is the payload as Gson parsed it
 * (a String, a Map or a List of Maps).
 */
public class BaseJson {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
