// Stand-in for Google Play services Tasks: an already completed task (obfuscated names as called).
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
	private final T result;
	private final Exception exception;

	// Successful when exception is null.
	public Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	// isSuccessful() in the real SDK.
	public boolean a() {
		return exception == null;
	}

	// getResult() in the real SDK.
	public T b() {
		if (exception != null) {
			throw new RuntimeException(exception);
		}
		return result;
	}

	// getException() in the real SDK.
	public Exception c() {
		return exception;
	}

	public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
		if (exceptionType.isInstance(exception)) {
			throw exceptionType.cast(exception);
		}
		return b();
	}

	// The task is already complete, so the listener is called at once.
	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}

	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		return addOnCompleteListener(listener);
	}
}
