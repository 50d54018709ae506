/*
 * Loads the list of selectable languages from an XML file, one entry per child of the root, in
 * file order. getInstance reads languagesFileName once, on its first call, so a different file
 * name must be set before then.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.lorrolix.common.entity.LanguageEntry;

import java.util.ArrayList;
import java.util.List;

public class LanguageManager {
	private static LanguageManager instance;
    
	public static String  languagesFileName = "languages.xml";
    
	private List<LanguageEntry> languages;
	
	public synchronized static LanguageManager getInstance() {
		if(instance == null) {
			instance = new LanguageManager();
			
			instance.languages = instance.loadFromFile(languagesFileName);
		}

		return instance;
	}
	
	public List<LanguageEntry> loadFromFile(String fileName){
		String text = ResourceReader.readString(fileName);

		return parseLanguages(text);
	}

	private LanguageEntry parseLanguage(Element element) {
		// Attributes map as locale to code, display_name to name, display_image to icon, and desc
		// to desc. Any attribute that is absent stays null.
		String locale = element.getAttribute("locale", null);
		String display_name = element.getAttribute("display_name", null);
		String display_image = element.getAttribute("display_image",null);
		String desc = element.getAttribute("desc", null);

		LanguageEntry languageEntryImpl = new LanguageEntry();
		languageEntryImpl.setCode(locale);
		languageEntryImpl.setName(display_name);
		languageEntryImpl.setIcon(display_image);
		languageEntryImpl.setDesc(desc);

		return languageEntryImpl;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<LanguageEntry> getLanguages() {
		return languages;
	}

	public List<LanguageEntry> parseLanguages(String text) {
		XmlReader reader = new XmlReader();
		Element languages = reader.parse(text);

		List<LanguageEntry> entries = new ArrayList<LanguageEntry>();

		int count = languages.getChildCount();
		for (int i = 0; i < count; i++) {
			Element option = languages.getChild(i);
			LanguageEntry entry = parseLanguage(option);
			entries.add(entry);
		}

		return entries;
	}
}
