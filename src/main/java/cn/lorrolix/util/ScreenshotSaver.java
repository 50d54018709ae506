/*
 * Reads a rectangle of the framebuffer into a Pixmap and, when asked, reverses its rows, because
 * GL framebuffer reads start at the bottom row. It then writes the result as a PNG, replacing any
 * existing file. It returns the handle's string form, or null after printing any exception.
 */
package cn.lorrolix.util;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ScreenshotSaver {
	
	private static Pixmap captureFrameBuffer(int x, int y, int w, int h, boolean flipY) {
		Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);
		if (flipY){
			ByteBuffer pixels = pixmap.getPixels();
			// Each pixel takes 4 bytes. Output row i is copied from source row h-i-1, so with h =
			// 3 row 0 comes from row 2.
			byte[] lines = new byte[w * h * 4];
			int numBytes = w * 4;
			for (int i = 0; i < h; i++) {
				((Buffer) pixels).position((h - i - 1) * numBytes);
				pixels.get(lines, i * numBytes, numBytes);
			}
			((Buffer) pixels).clear();
			pixels.put(lines);
		}
		return pixmap;
	}

	/**
	 * 保存屏幕像素矩形区域为PNG图片
	 * @param fh PNG图片文件句柄
	 */
	public static String saveScreenshot(int x,int y,int width,int height,FileHandle fh){
		try {
			if (fh.exists()) {
				fh.delete();
			}
			Pixmap pixmap = captureFrameBuffer(x, y, width, height, true);
			try {
				PixmapIO.writePNG(fh, pixmap);
			} finally {
				pixmap.dispose();
			}
			
			return fh.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
