package com.lorrolix.common.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cn.lorrolix.match3.screens.MenuScreen;

import com.badlogic.gdx.Gdx;
import com.google.gson.JsonObject;
import com.lorrolix.chickenbubble.GameTest;
import com.lorrolix.chickenbubble.R;
import com.lorrolix.common.CommonConstants;

import org.junit.Test;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The host starts ChatActivity with its extras; history, read marks, sending, the latest chat, back. */
public class ChatJobTest extends GameTest {

	private static JsonObject message(String id, String sender, String receiver, String content, int state, String createdAt) {
		JsonObject m = new JsonObject();
		m.addProperty("objectId", id);
		m.addProperty("sender", sender);
		m.addProperty("receiver", receiver);
		m.addProperty("content", content);
		m.addProperty("type", 0);
		m.addProperty("state", state);
		m.addProperty("createdAt", createdAt);
		return m;
	}

	private void frameUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			device.frame();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void loadsTheTwoUsersMessagesMarksReceivedReadSendsAndGoesBack() throws Exception {
		startUntil(MenuScreen.class);
		List<JsonObject> rows = device.server.rows("ChatMessage");
		synchronized (device.server) {
			rows.add(message("m1", "me", "amy", "hi amy", 1, "2026-12-16 10:00:00"));
			rows.add(message("m2", "amy", "me", "hello", 0, "2026-12-16 10:01:00"));
			rows.add(message("m3", "bob", "me", "not in this chat", 0, "2026-12-16 10:02:00"));
		}
		device.openChat("sendObjectId=me sendName=Me receiverObjectId=amy receiverName=Amy");
		ListView list = device.chat.findViewById(R.id.listview);
		// Two rows, since m3 comes from bob; m2, from amy to me, goes from state 0 to 1.
		frameUntil(() -> list.getCount() == 2 && rows.get(1).get("state").getAsInt() == 1);
		// Bob's message stays unread, so only this chat's rows were marked.
		assertEquals(0, rows.get(2).get("state").getAsInt());

		device.command("chat-click btn_send"); // an empty message is not sent
		device.command("chat-type et_sendmessage see you");
		device.command("chat-click btn_send");
		// Four rows means only the typed message was posted, not the empty one.
		frameUntil(() -> rows.size() == 4);
		JsonObject sent = rows.get(3);
		assertEquals("me", sent.get("sender").getAsString());
		assertEquals("amy", sent.get("receiver").getAsString());
		assertEquals("see you", sent.get("content").getAsString());
		assertEquals(0, sent.get("state").getAsInt());
		assertEquals(3, list.getCount());

		// the latest message per receiver
		assertEquals("amy|me|hello|2026-12-16 10:01:00", Gdx.app.getPreferences(CommonConstants.prefsPrefix + "_latelyChat").getString("me"));
		// The new message's time is set when it is sent, so only its prefix is fixed.
		assertTrue(Gdx.app.getPreferences(CommonConstants.prefsPrefix + "_latelyChat").getString("amy").startsWith("me|amy|see you|"));

		device.command("chat-click btn_back");
		// Device.frame clears chat once the activity is finishing, and the chat-click command runs
		// that frame.
		assertNull(device.chat);
	}
}
