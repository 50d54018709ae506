/*
 * Reads a font configuration XML into a FreeFontConfig. The root's Fonts children become font
 * entries, and its FontMappings children become per-locale mapping entries. loadFromFile reads the
 * text through ResourceReader and hands it to parseConfig.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.lorrolix.common.entity.FreeFontConfig;
import com.lorrolix.common.entity.FreeFontConfig.FontEntry;
import com.lorrolix.common.entity.FreeFontConfig.FontMappingEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeFontParser {
	public static String fontsFileName = "freefonts.xml";
	
	public FreeFontConfig loadFromFile(String fileName){
		String text = ResourceReader.readString(fileName);
		return parseConfig(text);
	}
	
	public FreeFontConfig parseConfig(String xmlText){
		XmlReader reader = new XmlReader();
		Element root = reader.parse(xmlText);
		
		// Both Fonts and FontMappings must exist under the root. A missing one leaves its element
		// null, and the getChildCount call below then throws.
		Element fonts = root.getChildByName("Fonts");
		Element fontMappings = root.getChildByName("FontMappings");
		
		List<String> fontNames = new ArrayList<String>();
		Map<String,FontEntry> fontMap = new HashMap<String,FontEntry>();
		Map<String,FontMappingEntry> fontMappingMap = new HashMap<String,FontMappingEntry>();
		
		int count = fonts.getChildCount();
		for(int i=0;i<count;i++){
			Element font = fonts.getChild(i);
			FontEntry entry = parseFontEntry(font);
			
			// Fonts are keyed by name, so a repeated name replaces the earlier entry in the map,
			// while fontNames lists it twice. fontNames keeps file order.
			fontMap.put(entry.getName(), entry);
			fontNames.add(entry.getName());
		}
		
		count = fontMappings.getChildCount();
		for(int i=0;i<count;i++){
			Element fontMapping = fontMappings.getChild(i);
			FontMappingEntry entry = parseFontMapping(fontMapping);
			
			// One mapping is kept per locale; a later mapping for the same locale replaces the
			// earlier one.
			fontMappingMap.put(entry.getLocale(), entry);
		}
		
		FreeFontConfig freeFontConfig = new FreeFontConfig();
		freeFontConfig.setFontNames(fontNames);
		freeFontConfig.setFonts(fontMap);
		freeFontConfig.setFontMappings(fontMappingMap);
		
		return freeFontConfig;
	}

	/**
	 * All attributes are optional. textSize, isBold and fontFile (the TTF asset) are set only when
	 * non-blank, and textSize must then be an integer. For isBold, any text other than "true"
	 * (case ignored) gives false.
	 */
	private FontEntry parseFontEntry(Element element){
		String name = element.getAttribute("name", null);
		String color = element.getAttribute("color",null);
		String textSize = element.getAttribute("textSize", null);
		String isBold = element.getAttribute("isBold", null);
		String fontFile = element.getAttribute("fontFile", null);
		
		FontEntry entry = new FontEntry();
		entry.setName(name);
		// color is stored as the raw attribute text, or null when absent.
		entry.setColor(color);
		
		if(TextUtils.isNotBlank(textSize)){
			entry.setTextSize(Integer.parseInt(textSize));
		}
		
		if(TextUtils.isNotBlank(isBold)){
			entry.setBold(Boolean.parseBoolean(isBold));
		}
		
		if(TextUtils.isNotBlank(fontFile)){
			entry.setFontFile(fontFile);
		}
		
		return entry;
	}
	
	private FontMappingEntry parseFontMapping(Element element){
		String locale = element.getAttribute("locale", null);
		String ttfFilePath = element.getAttribute("ttfFilePath", null);
		// scale defaults to 1 when the attribute is absent. locale, ttfFilePath and characters
		// stay null when absent.
		float scale = element.getFloatAttribute("scale", 1f);
		
		FontMappingEntry entry = new FontMappingEntry();
		entry.setLocale(locale);
		entry.setTtfFilePath(ttfFilePath);
		entry.setScale(scale);
		entry.setCharacters(element.getAttribute("characters", null));
		
		return entry;
	}
}
