/*
 * Serializable holder for an error code with its content text, cause and restore advice, filled
 * either through the four-argument constructor or through the setters.
 */
package com.huawei.bsp.exception;

import java.io.Serializable;

public class OSSError implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = -3587441113404584292L;
	/**
	 * With the no-argument constructor the code stays 0 and the texts stay null until a setter is
	 * called.
	 */
	private int errorCode = 0;
	private String content = null;
    private String cause = null;
    private String restoreAdvice = null;
	
    public OSSError(int errorCode,String content,String cause,String restoreAdvice){
    	super();
    	this.errorCode = errorCode;
    	this.content = content;
    	this.cause = cause;
    	this.restoreAdvice = restoreAdvice;
		
	}
    public OSSError(){
    	
    }

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getRestoreAdvice() {
		return restoreAdvice;
	}

	public void setRestoreAdvice(String restoreAdvice) {
		this.restoreAdvice = restoreAdvice;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
}
