package com.huawei.bsp.exception;

/**
 * This class provides an extension for the runtime environment exception. Any checked exception
 * should be convert to one sub-class of this.
 */
public class OSSRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -277803047784674786L;

	/**
	 * Leaves both message and cause null.
	 */
	public OSSRuntimeException() {
	}

	public OSSRuntimeException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public OSSRuntimeException(String msg) {
		super(msg);
	}

	public OSSRuntimeException(Throwable cause) {

		super(cause);
	}

}
