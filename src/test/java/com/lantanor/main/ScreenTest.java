/*
 * Base class for the Robolectric screen tests; it starts SchoolService once per test class. Before
 * each test it nulls the static fields of the app's singletons, so each test starts with a fresh
 * state. The tests build activities, click views, and then call waitFor. waitFor idles the main
 * looper while worker threads talk to the service, until a condition or toast appears. networkDown
 * swaps the JVM's default ProxySelector to make requests fail or succeed. MediaStoreProvider
 * answers media store queries with one row that a test sets.
 */
package com.lantanor.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.zhao_sheng.R;
import com.lordevex.handler.WcfAccessor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelveria.share.constants.InfosConstant;
import com.selvabex.asycnImage.ImageLoaderPro;
import com.selvabex.cache.PushCache;
import com.selvabex.db.DatabaseManager;
import com.selvabex.db.DbManager;
import com.selvabex.schoolNews.image.ImageCache;
import com.selvabex.tools.MusicSearcher;
import com.selvabex.tools.MyPreference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.function.BooleanSupplier;

import schoolservice.SchoolService;

/**
 * Base of the screen tests: the school service stand-in runs, the app's singletons start empty
 * for each test (Robolectric gives each test a new app, but keeps static fields), and the
 * program's screens are driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	/** Classes whose static singletons and session fields hold the previous test's app. */
	private static final Class<?>[] SINGLETONS = { InfosConstant.class, DbManager.class,
			DatabaseManager.class, MyPreference.class, ImageCache.class, PushCache.class, ImageLoader.class,
			MusicSearcher.class, ImageLoaderPro.class };
	/**
	 * Captured when the class loads, before any test changes it, so networkDown(false) can always
	 * restore the original selector.
	 */
	private static final ProxySelector DIRECT = ProxySelector.getDefault();

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs before the first test of each subclass, so screens always have a service to call.
		SchoolService.start();
	}

	@Before
	public void resetSingletons() throws Exception {
		// Reflection over every declared field of each listed class, private ones included.
		for (Class<?> type : SINGLETONS) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Only static, non-final reference fields are nulled. Finals cannot be reassigned
				// this way and primitives cannot hold null, so static counters of primitive type
				// keep their values.
				if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		// WcfAccessor is not in the list, so its instance carries over between tests; the
		// assertion checks that it is still initialised.
		assertTrue(WcfAccessor.getInstance().isInit());
		// Each test begins with the network working, even if the previous test ended with it down.
		networkDown(false);
	}

	/** The network fails (its requests go to a proxy that is not there) or works again; the stand-in runs on. */
	protected static void networkDown(boolean down) {
		// Requests that use the default ProxySelector are sent to an unreachable proxy and fail,
		// while the server itself keeps running. DIRECT restores the selector saved when the class
		// loaded.
		ProxySelector.setDefault(down ? ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)) : DIRECT);
	}

	/** Runs the main looper until the condition holds; requests run on worker threads. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The deadline is 15000 ms. Each pass idles the main looper to run callbacks posted by
		// worker threads, checks the condition, then sleeps 10 ms, so a condition already true
		// returns after one idle.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		// Thrown as an AssertionError so that a timed-out wait fails the test.
		throw new AssertionError("timed out");
	}

	protected static String lastToast() {
		// Null when no toast has been shown since the last ShadowToast.reset.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) throws InterruptedException {
		// Only the latest toast is compared, so a matching toast replaced by another before the
		// next check is missed; this is why callers reset toasts between equal expectations.
		waitFor(() -> text.equals(lastToast()));
	}

	/** Logs in through LoginActivity: account, password, then the role in the popup. */
	protected static LoginActivity login(String account, String password, boolean teacher) throws InterruptedException {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.account)).setText(account);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		// The login click opens the role popup, not a request; the request starts once a role is
		// chosen.
		activity.findViewById(R.id.login).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Cleared just before the role click, so the non-null toast waited for below belongs to
		// this login.
		ShadowToast.reset();
		popup.getContentView().findViewById(teacher ? R.id.teacher_type : R.id.student_type).performClick();
		// Any toast ends the wait, success or failure; callers that need a successful login also
		// wait for the activity to finish.
		waitFor(() -> lastToast() != null);
		return activity;
	}

	/** Logs in as the stored teacher who is every kind of admin. */
	protected static void loginAdmin() throws InterruptedException {
		// The account is a teacher with every admin role; finishing the login screen is what marks
		// success.
		Activity activity = login("zhangming", "123456", true);
		waitFor(activity::isFinishing);
	}

	/** A finger drag over the view, dy pixels down (negative: up). */
	protected static void drag(View view, int dy) {
		// The drag starts at the view's centre, in the view's own coordinates.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves, each covering a further quarter of dy, 10 ms apart. For dy = 400 they
			// land 100, 200, 300 and 400 px below the start; ACTION_UP then follows at t + 50 at
			// the full distance.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The device's media store: one row of pictures (set by the test), and a scanned camera file keeps its file address. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Set by a test before any query; its values fill the projection's columns in order, so
		 * its length must match the projection's.
		 */
		public static Object[] row;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// method and extras are ignored: arg is taken as a file path and returned as a file
			// Uri under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every query gets a new cursor whose columns are the projection and whose only row is
			// row; selection, args and sort order are ignored.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(row);
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The remaining operations do nothing: no type, no inserted Uri, and zero rows
			// changed.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
