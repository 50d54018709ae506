// Stand-in for Google Play services: the API failure exception, carrying a status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
	public ApiException(int statusCode) {
		super(statusCode + ": ");
	}
}
