package com.lorrolix.common.service;

import java.io.File;

/**
 * Both methods return void, so the caller gets no success or failure result.
 */
public interface Uploader {
	void uploadFile(String fileName,File file);
	void saveText(String filePath,String text);
}
