package com.lorrolix.common;

/**
 * Receives the result of an asynchronous call (login, purchase, ads, server requests).
 */
public interface Callback {
	void onResult(CallbackData data);

	/** success flag, a message (often an i18n key) and the payload */
	public static class CallbackData {
		public boolean success;
		public String message;
		public Object data;

		@Override
		public String toString() {
			return "CallbackData[success=" + success + ",message=" + message + ",data=" + data + "]";
		}
	}
}
