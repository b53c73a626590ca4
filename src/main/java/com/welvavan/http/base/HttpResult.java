package com.welvavan.http.base;

/**
 * What an ApiRequest came back with: the caller's request type, the reply's status, msg (as
 * errorMsg) and code (as errorCode), and the data the request parsed out of it.
 */
public class HttpResult {

	private int requestType;
	private int status;
	private int code;
	private int errorCode;
	private String errorMsg;
	private Object data;

	public HttpResult(int requestType) {
		this.requestType = requestType;
	}

	public int getRequestType() {
		return requestType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
