package com.lorrolix.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class, instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceHarnessTest {
	static int clicks;

	/** A tiny libGDX app: one label on a Stage that counts taps. */
	public static class TinyActivity extends AndroidApplication {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(initializeForView(new ApplicationAdapter() {
				Stage stage;

				@Override
				public void create() {
					stage = new Stage();
					Label hello = new Label("hello", new Label.LabelStyle(new BitmapFont(), Color.WHITE));
					hello.setName("hello");
					hello.setBounds(100, 100, 200, 50);
					hello.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							clicks++;
						}
					});
					stage.addActor(hello);
					Gdx.input.setInputProcessor(stage);
				}

				@Override
				public void render() {
					stage.act();
					stage.draw();
				}
			}, new AndroidApplicationConfiguration()));
		}
	}

	@Test
	public void runsALibgdxAppAndAnswersCommands() throws Exception {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		Device device = new Device(new PrintStream(text, true));
		device.start(TinyActivity.class);
		device.command("screen");
		assertTrue(text.toString(), text.toString().contains("hello Label [100,1130 200x50] \"hello\""));
		device.command("tap hello");
		device.command("tap 150 1150");
		assertEquals(2, clicks);
	}
}
