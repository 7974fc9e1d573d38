package com.sollero.chuangfubao.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.sollero.chuangfubao.utils.AsyncHttpUtil;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.conn.params.ConnRoutePNames;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Host work for the tests: opens screens as Android would and reads what they show.
 */
public class Screens {
	/** Starts an activity (the server first) and brings it to the resumed, visible state. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		// The server is up before onCreate, since screens may send requests at once.
		StubServer.ensureStarted();
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		}
		// setup() runs create, start, postCreate, resume and makes the screen visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent of the next activity the app started, or null. */
	public static Intent started() {
		// Each call takes the intent off Robolectric's queue, so a second call gives the next
		// start or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the activity the app started last; fails when it started none. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() throws Exception {
		Intent intent = started();
		if (intent == null) {
			throw new AssertionError("no activity was started");
		}
		// The intent is passed on, so the started screen gets its extras.
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	public interface Step {
		void run() throws Exception;
	}

	/**
	 * Runs the step with the server out of reach: the app's requests go through a proxy port where
	 * nothing listens and fail at once, without retries. Then the server is reachable again.
	 */
	public static void offline(Step step) throws Exception {
		through(9, step);
	}

	/**
	 * Runs the step with every reply a web page instead of JSON, then waits until the screen's progress
	 * dialog is closed.
	 */
	public static void garbled(Step step) throws Exception {
		// Port 0 lets the system pick a free port.
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/", exchange -> {
			byte[] body = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
			// The request body is read in full before the reply.
			exchange.getRequestBody().readAllBytes();
			// Status 200 with HTML, so the failure is in parsing the reply, not an HTTP error.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		page.start();
		try {
			through(page.getAddress().getPort(), () -> {
				step.run();
				// The wait stays inside through(), so the page proxy is still set while the reply
				// is handled.
				Ui.waitFor("the progress dialog to close", () -> !busy());
			});
		} finally {
			page.stop(0);
		}
	}

	/**
	 * The client is a private static field shared by all requests; changing it by reflection
	 * affects every screen during the step.
	 */
	private static void through(int proxyPort, Step step) throws Exception {
		Field field = AsyncHttpUtil.class.getDeclaredField("client");
		field.setAccessible(true);
		AsyncHttpClient client = (AsyncHttpClient) field.get(null);
		// No retries and no wait between them, so a failure is reported at once.
		client.setMaxRetriesAndTimeout(0, 0);
		client.setProxy("127.0.0.1", proxyPort);
		try {
			step.run();
		} finally {
			// Restored in finally, so a failing step does not leave later tests offline.
			client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			client.setMaxRetriesAndTimeout(5, 1500);
		}
	}

	/** Whether the screen's progress dialog (the last one shown) is still up. */
	public static boolean busy() {
		// Only the latest dialog counts; an older dialog still showing is not seen.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	/** Stores a logged-in agent the way LoginActivity does. */
	public static void loginAs(int userId, String mobile, String realName) {
		// commit() writes synchronously, so the next screen opened reads the login.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putInt("USERID", userId).putString("USERNAME", mobile).putString("REALNAME", realName)
				.commit();
	}

	public static String toast() {
		CharSequence text = ShadowToast.getTextOfLatestToast();
		// Null when no toast has been shown.
		return text == null ? null : text.toString();
	}

	/** Waits for a toast with that text. */
	public static void waitForToast(String text) throws InterruptedException {
		// text.equals(...) also covers a null toast.
		Ui.waitFor("toast " + text, () -> text.equals(toast()));
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	public static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		view.performClick();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The last SMS code the server sent to that mobile. */
	public static String smsCode(String mobile) throws Exception {
		// Lines are "mobile code"; reading from the end lets the latest code win.
		List<String> lines = Files.readAllLines(StubServer.SMS_FILE.toPath(), StandardCharsets.UTF_8);
		for (int i = lines.size() - 1; i >= 0; i--) {
			String[] parts = lines.get(i).trim().split(" ");
			if (parts[0].equals(mobile)) {
				return parts[1];
			}
		}
		throw new AssertionError("no SMS for " + mobile);
	}
}
