/*
 * Keeps the latest chat for each receiver in libGDX Preferences. save writes one string per
 * receiver key, so a new save for the same receiver replaces the old entry. serialize joins
 * sender, receiver, content and creation time with "|".
 */
package com.lorrolix.chat.cache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.socialize.entity.LatelyChat;

public class LatelyChatStore {
	private static final String preferencesName = CommonConstants.prefsPrefix + "_latelyChat";

	public static void save(LatelyChat latelyChat) {
		Preferences prefs = Gdx.app.getPreferences(preferencesName);
		prefs.putString(latelyChat.getReceiver(), serialize(latelyChat));
		prefs.flush();
	}


	private static String serialize(LatelyChat latelyChat) {
		return new StringBuilder()
				.append(latelyChat.getSender()).append("|")
				.append(latelyChat.getReceiver()).append("|")
				.append(latelyChat.getContent()).append("|")
				.append(latelyChat.getCreatedAt())
				.toString();
	}
}
