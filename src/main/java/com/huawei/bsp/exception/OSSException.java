/*
 * Checked exception that carries a string id besides its message, with optional arguments that the
 * pattern constructors format into the message through MessageFormat. getId substitutes DEFAULT_ID
 * when the id is null or empty, and that resolved id is the prefix of the keys built by getDesc,
 * getReason, getDetail and getAdvice.
 */
package com.huawei.bsp.exception;

import java.text.MessageFormat;

public class OSSException extends Exception {

	private static final long serialVersionUID = 8850829796391987032L;
	public static final String DEFAULT_ID = "internal.SystemError";
	private String id;
	private Object[] args = null;

	public OSSException() {
		super("");
	}

	public OSSException(String id, Throwable cause) {
		super(cause);
		this.id = id;
	}

	public OSSException(String message) {
		super(message);
	}

	public OSSException(String id, String message) {
		super(message);
		this.id = id;
	}

	public OSSException(String id, String pattern, Object... args) {
		// Pattern "Disk {0} full" with argument "sda" gives the message "Disk sda full".
		super(MessageFormat.format(pattern, args));
		this.id = id;
		this.args = args;
	}

	public OSSException(String id, String pattern, Throwable rootCause, Object... args) {
		super(MessageFormat.format(pattern, args), rootCause);
		this.id = id;
		this.args = args;
	}

	public OSSException(String id, String pattern, Throwable rootCause) {
		// The pattern is used as the message without formatting; a call with id, pattern and one
		// Throwable resolves here rather than to the varargs overload.
		super(pattern, rootCause);
		this.id = id;
	}

	public OSSException(Throwable rootCause) {
		super(rootCause);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		if (id == null || id.isEmpty()) {
			return DEFAULT_ID;
		} else {
			return id;
		}
	}

	@Override
	public String toString() {
		return "exception.id: " + getId() + "; " + super.toString();
	}

	protected Object[] getArgs() {
		// Arguments are hidden when the id resolves to the default, so a default-id exception
		// yields an empty array.
		if (args == null || args.length == 0 || DEFAULT_ID.equals(getId())) {
			return new Object[0];
		} else {
			return args;
		}
	}

	public String getDesc() {
		// With id "a.b" this gives "a.b_desc"; with no id it gives "internal.SystemError_desc".
		return new StringBuffer().append(getId()).append("_desc").toString();
	}

	public String getReason() {
		return new StringBuffer().append(getId()).append("_reason").toString();
	}

	public String getDetail() {
		return new StringBuffer().append(getId()).append("_detail").toString();
	}

	public String getAdvice() {
		return new StringBuffer().append(getId()).append("_advice").toString();
	}

}
