package com.lorrolix.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.QueuedWork;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.lorrolix.match3.autoplay.AutoPlayResultStore;
import cn.lorrolix.match3.autoplay.AutoPlayState;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.GlThreadStandIn;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.chat.ChatActivity;
import com.lorrolix.server.GameServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN for an Android device (720x1280 portrait), run inside Robolectric: it starts the game
 * server stand-in, creates the activity, plays the GL thread with the GPU stand-in (one frame about
 * every 33 ms of the device clock, the main looper idled each frame), and is a finger and a pair of
 * eyes driven by text commands (see HELP).
 */
public class Device {
	public static final int WIDTH = 720, HEIGHT = 1280, FRAME_MILLIS = 33;
	public static final String HELP = "commands: tap X Y | tap NAME | drag X1 Y1 X2 Y2 | back | wait SECONDS | screen"
			+ " | type TEXT | chat KEY=VALUE... | chat-type VIEW_ID TEXT | chat-click VIEW_ID | chat-views | quit";

	static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
	public final GameServerStandIn server = new GameServerStandIn();
	public String serverUrl;
	public AndroidApplication activity;
	public Activity chat;
	private ActivityController<? extends Activity> chatController;
	private GlThreadStandIn glThread;
	private final PrintStream out;
	private long downTime;
	/** The device's storage (system property device.data): a folder that keeps the app's preferences and the server's tables between starts. */
	private final String dataFolder = System.getProperty("device.data", "");

	public Device(PrintStream out) {
		this.out = out;
	}

	/** Starts the server, the activity and its first frame. */
	public void start(Class<? extends AndroidApplication> activityClass) throws Exception {
		serverUrl = server.start();
		if (!dataFolder.isEmpty()) {
			server.load(new File(dataFolder, "server.json"));
			copyFiles(new File(dataFolder, "shared_prefs"), preferencesDir());
		}
		if (Boolean.getBoolean("autoplay")) {
			AutoPlayState.autoPlayEnabled = true; // the only start of the autoplay bot
			AutoPlayState.levels = shippedLevels(); // played in turn, from the first after the one a tap starts
			AutoPlayState.autoPlayLoop = true;
			AutoPlayState.testLabel = "device_" + System.currentTimeMillis();
			AutoPlayState.resultStore = new AutoPlayResultStore(AutoPlayState.fullMovesKeyPrefix + AutoPlayState.testLabel);
		}
		activity = Robolectric.buildActivity(activityClass).setup().get();
		pointServerUrls();
		GpuStandIn gpu = new GpuStandIn();
		glThread = new GlThreadStandIn(graphics(), gpu.gl20(), gpu.gl10());
		glThread.surfaceReady(WIDTH, HEIGHT);
		frame();
	}

	/** Saves the app's preferences and the server's tables in the device's storage, when it has one. */
	public void saveData() throws IOException {
		if (dataFolder.isEmpty()) return;
		QueuedWork.waitToFinish(); // the preferences' pending writes
		copyFiles(preferencesDir(), new File(dataFolder, "shared_prefs"));
		server.save(new File(dataFolder, "server.json"));
	}

	private static File preferencesDir() {
		return new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
	}

	private static void copyFiles(File from, File to) throws IOException {
		File[] files = from.listFiles();
		if (files == null) return;
		to.mkdirs();
		for (File f : files) Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** The level numbers listed in the assets' levels.txt ("LEVEL TYPE" lines). */
	private static List<Integer> shippedLevels() throws IOException {
		List<Integer> levels = new ArrayList<Integer>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("levels.txt")))) {
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				if (!line.trim().isEmpty()) levels.add(Integer.valueOf(line.trim().split("\\s+")[0]));
			}
		}
		return levels;
	}

	/** MainActivity leaves the server URLs blank; this device's setting points them at the stand-in. */
	private void pointServerUrls() {
		if (LorroLix.config == null) return; // not the game
		LorroLix.config.putUrl("URL_USER", serverUrl + "User");
		LorroLix.config.putUrl("URL_REVIEW", serverUrl + "Review");
		LorroLix.config.putUrl("URL_CHAT_MESSAGE", serverUrl + "ChatMessage");
	}

	private AndroidGraphics graphics() {
		return (AndroidGraphics) activity.getGraphics();
	}

	/** Thrown when the app fails while drawing a frame or running a task of the main looper: it ends the session. */
	public static class Crash extends RuntimeException {
		Crash(RuntimeException cause) {
			super("the app crashed: " + cause, cause);
		}
	}

	/** One frame of the game, then the main looper runs what is due in the next FRAME_MILLIS. */
	public void frame() {
		try {
			answerSignIn();
			glThread.drawFrame();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
		} catch (RuntimeException e) {
			throw new Crash(e);
		}
		if (chat != null && chat.isFinishing()) {
			chatController.pause().stop().destroy();
			chat = null;
			out.println("chat closed");
		}
	}

	/**
	 * Google sign-in: the account chooser started with startActivityForResult(signInIntent, 9001)
	 * answers at once with the sign-in intent (it carries the local account) as result data.
	 */
	private void answerSignIn() {
		ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
		if (started != null && started.requestCode == 9001 && SIGN_IN_ACTION.equals(started.intent.getAction())) {
			shadowOf(activity).getNextStartedActivityForResult();
			shadowOf(activity).callOnActivityResult(started.requestCode, Activity.RESULT_OK, started.intent);
		}
	}

	/** Frames at about real speed for the given seconds. */
	public void waitSeconds(float seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 1000 / FRAME_MILLIS; i++) {
			frame();
			Thread.sleep(FRAME_MILLIS);
		}
	}

	/** Reads commands until quit, the end of input or the app finishing (then saves the data); frames run between commands. */
	public void run(final BufferedReader in) throws Exception {
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
			} catch (IOException e) {
				// end of input
			}
			lines.add("quit");
		}, "device-input");
		reader.setDaemon(true);
		reader.start();
		out.println("device ready: " + activity.getClass().getName() + " on " + WIDTH + "x" + HEIGHT
				+ ", server stand-in at " + serverUrl);
		out.println(HELP);
		try {
			while (true) {
				String line = lines.poll(FRAME_MILLIS, TimeUnit.MILLISECONDS);
				if (line != null && !command(line)) break;
				if (line == null) frame();
				if (activity.isFinishing()) {
					out.println("app finished");
					break;
				}
			}
			saveData();
		} catch (Crash e) {
			out.println(e.getMessage());
			throw e;
		}
	}

	/** Runs one command line and prints its answer; false for quit. */
	public boolean command(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "":
				return true;
			case "quit":
				out.println("bye");
				return false;
			case "tap":
				if (w.length == 3) tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				else tap(w[1]);
				break;
			case "drag":
				drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
				break;
			case "back":
				back();
				break;
			case "type":
				type(line.replaceFirst("^\\s*type\\s?", ""));
				break;
			case "wait":
				waitSeconds(Float.parseFloat(w[1]));
				break;
			case "screen":
				printScreen();
				break;
			case "chat":
				openChat(line.trim().substring(4).trim());
				break;
			case "chat-type":
				String[] t = line.trim().split("\\s+", 3);
				((TextView) chatView(t[1])).setText(t.length == 3 ? t[2] : "");
				frame();
				break;
			case "chat-click":
				chatView(w[1]).performClick();
				frame();
				break;
			case "chat-views":
				if (chat == null) throw new IllegalStateException("no chat open");
				printView(chat.findViewById(android.R.id.content), "");
				break;
			default:
				out.println("error: unknown command; " + HELP);
				return true;
			}
			out.println("ok");
		} catch (Crash e) {
			throw e;
		} catch (RuntimeException | InterruptedException e) {
			out.println("error: " + e);
		}
		return true;
	}

	// ---- the finger ----

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		activity.getInput().onTouch(graphics().getView(), e);
		e.recycle();
	}

	/** Screen pixels, origin top left. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** Taps the centre of the topmost visible actor of that name. */
	public void tap(String name) {
		for (Stage stage : stages().values()) {
			Actor a = find(stage.getRoot(), name);
			if (a != null) {
				Vector2 c = stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
				tap(c.x, c.y);
				return;
			}
		}
		throw new IllegalArgumentException("no visible actor named " + name);
	}

	/** The last visible actor of that name in the group, depth first (the topmost drawn). */
	public static Actor find(Group group, String name) {
		Actor found = null;
		for (Actor a : group.getChildren()) {
			if (!a.isVisible()) continue;
			if (name.equals(a.getName())) found = a;
			if (a instanceof Group) {
				Actor inner = find((Group) a, name);
				if (inner != null) found = inner;
			}
		}
		return found;
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	/** The back key goes to the chat when it is open, else to the game; uncaught, it finishes the activity. */
	public void back() {
		if (chat != null) {
			chat.onBackPressed();
		} else {
			View v = graphics().getView();
			boolean caught = activity.getInput().onKey(v, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			caught |= activity.getInput().onKey(v, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			if (!caught) activity.onBackPressed();
		}
		frame();
	}

	/** Enters the text into the open text input (Gdx.input.getTextInput) and confirms it. */
	public void type(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View field = dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getView();
		if (!(field instanceof EditText)) throw new IllegalStateException("no text input open");
		((EditText) field).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frame();
	}

	// ---- the eyes ----

	/** The current libGDX Screen, or null when the listener is not a Game. */
	public Object currentScreen() {
		ApplicationListener l = activity.getApplicationListener();
		return l instanceof Game ? ((Game) l).getScreen() : null;
	}

	/** The Stage fields of the current screen (of the listener when it is not a Game) by name, base class first. */
	public Map<String, Stage> stages() {
		Object owner = activity.getApplicationListener() instanceof Game ? currentScreen() : activity.getApplicationListener();
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = owner == null ? Object.class : owner.getClass(); c != Object.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		Map<String, Stage> stages = new LinkedHashMap<String, Stage>();
		for (Class<?> c : classes) {
			for (Field f : c.getDeclaredFields()) {
				if (Stage.class.isAssignableFrom(f.getType())) {
					try {
						f.setAccessible(true);
						Stage s = (Stage) f.get(owner);
						if (s != null && !stages.containsValue(s)) stages.put(f.getName(), s);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return stages;
	}

	/**
	 * The screen's class, every visible actor: name, class, bounds in screen pixels (x,y from top left, w x h), text,
	 * and each activity the app started since the last look.
	 */
	public void printScreen() {
		Object screen = currentScreen();
		out.println("screen " + (screen == null ? activity.getApplicationListener().getClass().getName() : screen.getClass().getName()));
		for (Map.Entry<String, Stage> stage : stages().entrySet()) {
			out.println("stage " + stage.getKey());
			printActors(stage.getValue(), stage.getValue().getRoot(), "  ");
		}
		List<String> started = new ArrayList<String>();
		for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
			started.add(0, "started " + describe(i)); // the newest comes first
		}
		for (String line : started) out.println(line);
	}

	/** An intent's action (or component), data, type and extras; an intent among the extras in brackets. */
	private static String describe(Intent i) {
		StringBuilder b = new StringBuilder(i.getAction() != null ? i.getAction() : String.valueOf(i.getComponent()));
		if (i.getData() != null) b.append(" data=").append(i.getData());
		if (i.getType() != null) b.append(" type=").append(i.getType());
		Bundle extras = i.getExtras();
		for (String key : extras == null ? Collections.<String>emptySet() : extras.keySet()) {
			Object v = extras.get(key);
			b.append(' ').append(key).append('=').append(v instanceof Intent ? "[" + describe((Intent) v) + "]" : "\"" + v + "\"");
		}
		return b.toString();
	}

	private void printActors(Stage stage, Group group, String indent) {
		for (Actor a : group.getChildren()) {
			if (!a.isVisible()) continue;
			Vector2 p1 = stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(0, 0)));
			Vector2 p2 = stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth(), a.getHeight())));
			String cls = a.getClass().getSimpleName().isEmpty() ? a.getClass().getName() : a.getClass().getSimpleName();
			String text = text(a);
			out.println(indent + (a.getName() == null ? "-" : a.getName()) + " " + cls
					+ String.format(" [%.0f,%.0f %.0fx%.0f]", Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y))
					+ (text == null ? "" : " \"" + text + "\""));
			if (a instanceof Group) printActors(stage, (Group) a, indent + "  ");
		}
	}

	/** The text of labels and other actors with a getText(). */
	private static String text(Object o) {
		try {
			Method m = o.getClass().getMethod("getText");
			Object t = m.invoke(o);
			return t == null ? null : t.toString();
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}

	// ---- the chat activity ----

	/** Starts the chat activity with the given intent extras (KEY=VALUE, separated by spaces). */
	public void openChat(String extras) {
		Intent intent = new Intent(activity, ChatActivity.class);
		for (String kv : extras.isEmpty() ? new String[0] : extras.split("\\s+")) {
			int i = kv.indexOf('=');
			intent.putExtra(kv.substring(0, i), kv.substring(i + 1));
		}
		chatController = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		chat = chatController.get();
		frame();
	}

	private View chatView(String idName) {
		if (chat == null) throw new IllegalStateException("no chat open");
		int id = chat.getResources().getIdentifier(idName, "id", chat.getPackageName());
		View v = id == 0 ? null : chat.findViewById(id);
		if (v == null) throw new IllegalArgumentException("no view with id " + idName);
		return v;
	}

	private void printView(View v, String indent) {
		String id = "-";
		try {
			if (v.getId() != View.NO_ID) id = chat.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			// an id without a resource name
		}
		out.println(indent + id + " " + v.getClass().getSimpleName() + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)")
				+ (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
		if (v instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				out.println(indent + "  item " + i + ":");
				printView(adapter.getView(i, null, (ViewGroup) v), indent + "    ");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printView(((ViewGroup) v).getChildAt(i), indent + "  ");
		}
	}
}
