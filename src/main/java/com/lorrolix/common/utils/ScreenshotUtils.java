/*
 * Reads a rectangle of the current frame buffer, optionally reverses its row order, and writes it
 * to a file as PNG.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ScreenshotUtils {

	private static Pixmap captureFrameBuffer(int x, int y, int width, int height,
			boolean flipY) {
		Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, width, height);
		if (flipY) {
			//垂直翻转
			ByteBuffer pixels = pixmap.getPixels();
			// Each row is width*4 bytes; output row i copies source row height-1-i, so with height
			// 3 the rows come out as 2, 1, 0.
			byte[] lines = new byte[width * height * 4];
			int numBytes = width * 4;
			for (int i = 0; i < height; i++) {
				((Buffer) pixels).position((height - i - 1) * numBytes);
				pixels.get(lines, i * numBytes, numBytes);
			}
			((Buffer) pixels).clear();
			pixels.put(lines);
		}
		return pixmap;
	}
	
	/**
	 * 截取屏幕为图片，保存到指定文件
	 * @param fs 目标文件
	 * @return 截屏输出路径,失败时为null
	 */
	public static String saveScreenshot(int x,int y, int width,int height,FileHandle fs) {
		String fn = null;
		try {
			// An existing file is deleted first; any exception is printed and the method returns
			// null.
			if(fs.exists()){
				fs.delete();
			}
			Pixmap pixmap = captureFrameBuffer(x,y,width,height,true);
			try {
				PixmapIO.writePNG(fs, pixmap);
			} finally {
				pixmap.dispose();
			}
			fn = fs.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fn;
	}
}
