/*
 * Keeps BitmapFontEx fonts by key, all built on one FontLibrary. loadFont stores a font built from
 * a FontSpec. getBitmapFontEx returns the stored font, or for an unknown key builds one without a
 * spec and stores it under that key, so it never returns null. dispose disposes every stored font
 * and empties the map.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import com.lorrolix.common.font.BitmapFontEx;
import com.lorrolix.common.font.FontLibrary;
import com.lorrolix.common.font.FontSpec;

import java.util.HashMap;

public class FreeFontManager implements Disposable{
	public static String defaultFontName = "default";
	
	private FontLibrary fontLibrary;
	private HashMap<String, BitmapFontEx> fonts;

	public FreeFontManager(FontLibrary fontLibrary){
		this.fontLibrary = fontLibrary;
		this.fonts = new HashMap<String, BitmapFontEx>();
	}
	
	
	public BitmapFontEx getBitmapFontEx(String fontKey){
		BitmapFontEx bitmapFontEx = fonts.get(fontKey);
		
		if(bitmapFontEx==null){
			bitmapFontEx = new BitmapFontEx(fontLibrary);
			fonts.put(fontKey, bitmapFontEx);
		}
		
		return bitmapFontEx;
	}
	
	public void loadFont(String fontKey,FontSpec fontSpec){
		BitmapFontEx bitmapFontEx = new BitmapFontEx(fontLibrary, fontSpec);
		fonts.put(fontKey, bitmapFontEx);
	}
	
	@Override
	public void dispose(){
		Gdx.app.log("lorrolix-common","FreeFontManager.dispose()");
		for(BitmapFontEx fontEx : fonts.values()){
			fontEx.dispose();
		}
		
		fonts.clear();
	}
}
