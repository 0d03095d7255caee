package com.veltabex.veltabex_1001_shop.response;

/**
 * Plain reply of the calls that only report success: result "1" on success, otherwise msg says why.
 */
public class BaseBean {
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
