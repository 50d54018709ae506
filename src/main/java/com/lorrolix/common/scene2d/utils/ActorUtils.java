/*
 * Static name-to-XML cache: ActionUtils.findTemplate checks it after the ResourceLoader, parses
 * action/<name>.xml on a miss and stores the root here.
 */
package com.lorrolix.common.scene2d.utils;

import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;
import java.util.Map;

/**
 * The action templates ActionUtils has read itself, by name.
 */
public class ActorUtils {
	private static Map<String, XmlReader.Element> templates = new HashMap<String, XmlReader.Element>();

	public static XmlReader.Element get(String name) {
		return templates.get(name);
	}

	public static void put(String name, XmlReader.Element template) {
		templates.put(name, template);
	}

	/**
	 * Dropping entries makes the next request parse the file again.
	 */
	public static void clear() {
		templates.clear();
	}
}
