/*
 * Shares either some text with an image file or a title with some text.
 */
package com.lorrolix.common.service;

import java.io.File;

public interface Uploader {
	void share(String text,File image);
	void share(String title,String text);
}
