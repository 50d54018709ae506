/*
 * Builds a ChatAdapter over one received and one sent ChatMsgEntity. Checks that each gets its own
 * view type and row, that name, text and date are bound into the row's TextViews, and that a
 * passed-in row is reused.
 */
package com.lorrolix.common.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrolix.chickenbubble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatAdapterTest {

	/**
	 * Every message gets the same fixed date, so the send-time field can be compared with a
	 * literal.
	 */
	private static ChatMsgEntity message(String name, String text, boolean received) {
		ChatMsgEntity e = new ChatMsgEntity();
		e.setName(name);
		e.setText(text);
		e.setDate("2026-12-16 10:00");
		e.setReceived(received);
		return e;
	}

	@Test
	public void bindsReceivedAndSentMessagesIntoTheirOwnRows() {
		ChatAdapter adapter = new ChatAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(message("amy", "hello", true), message("me", "hi amy", false)));
		// Only needed as the parent argument of getView.
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		// Received maps to type 0 and sent to type 1, which is why the two rows below differ.
		assertEquals(0, adapter.getItemViewType(0));
		assertEquals(1, adapter.getItemViewType(1));
		// With a null convertView, each call builds its own row.
		View left = adapter.getView(0, null, parent);
		View right = adapter.getView(1, null, parent);
		assertNotSame(left, right);
		assertEquals("hello", ((TextView) left.findViewById(R.id.tv_chatcontent)).getText().toString());
		assertEquals("amy", ((TextView) left.findViewById(R.id.tv_username)).getText().toString());
		assertEquals("hi amy", ((TextView) right.findViewById(R.id.tv_chatcontent)).getText().toString());
		assertEquals("2026-12-16 10:00", ((TextView) right.findViewById(R.id.tv_sendtime)).getText().toString());

		// a recycled row keeps its holder and shows the new message
		assertSame(left, adapter.getView(0, left, parent));
	}
}
