/*
 * Base for the response types here. It keeps the result code as a string, plus a sign and an int
 * code, and gives subclasses an empty URLDecode hook to override for their own payload.
 */
package com.lorleria.muse.net.data;

public class CommonRes {

	/**
	 * An instance whose setApp_res_code is never called reports 200 from getResCode.
	 */
	private String app_res_code = "200";
	private String sign;
	private int code;


	public String getApp_res_code() {
		return app_res_code;
    }

	public void setApp_res_code(String app_res_code) {
		this.app_res_code = app_res_code;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getResCode() {
		// Falls back to 0 when the string is null or not a number. For example, "abc" prints a
		// stack trace and yields 0, while "200" yields 200.
		int rescode = 0;
		if (null != app_res_code) {
			try {
				rescode = Integer.parseInt(app_res_code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rescode;
	}

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

	public void URLDecode() {
	}

}
