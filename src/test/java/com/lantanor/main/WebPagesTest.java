/*
 * Checks the screens that only show a web page. Each test builds the screen and asserts that its
 * WebView was given the expected url, a NetConstant prefix plus the session key. The test then
 * fetches that url itself and searches the page text, because Robolectric's WebView loads nothing.
 * The tests that log in read the key from InfosConstant.userInfo only after the login screen has
 * finished.
 */
package com.lantanor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.example.zhao_sheng.R;
import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.constants.NetConstant;
import com.selvabex.cache.PushCache;
import com.selvabex.ui.activity.AdjustCourseActivity;
import com.selvabex.ui.activity.DeyuCheckActivity;
import com.selvabex.ui.activity.PropertyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WebPagesTest extends ScreenTest {

	@Test
	public void theTimetableShowsTheSessionUsersClasses() throws Exception {
		Activity activity = login("lihua", "123456", true);
		// Finishing marks a successful login; only then does InfosConstant.userInfo hold the
		// session key used below.
		waitFor(activity::isFinishing);
		String page = loadedPage(Robolectric.buildActivity(ScheduleActivity.class).setup().get(),
				NetConstant.SCHEDULE + InfosConstant.userInfo.getSession_key());
		assertTrue(page.contains("李华的课程表"));
		assertTrue(page.contains("一年级一班"));
		// The other class's name must be absent, so the timetable covers only the session user's
		// own classes.
		assertFalse(page.contains("一年级二班"));
	}

	@Test
	public void theDailyMenuShowsTheWeeksMeals() throws Exception {
		String page = loadedPage(Robolectric.buildActivity(DealBookActivity.class).setup().get(),
				"http://school.example/sp.aspx?sessionkey=");
		assertTrue(page.contains("红烧鸡块"));
	}

	@Test
	public void propertyCourseChangesAndRatingsShowTheSessionsPages() throws Exception {
		Activity activity = login("lihua", "123456", true);
		waitFor(activity::isFinishing);
		String key = InfosConstant.userInfo.getSession_key();
		assertTrue(loadedPage(Robolectric.buildActivity(PropertyActivity.class).setup().get(), NetConstant.PROPERTY + key)
				.contains("投影仪"));
		String changes = loadedPage(Robolectric.buildActivity(AdjustCourseActivity.class).setup().get(),
				NetConstant.ADJUST_COURSE + key);
		// The course changes page must name the session user's class and subject, and the next
		// line rules out the other class.
		assertTrue(changes.contains("一年级一班") && changes.contains("数学"));
		assertFalse(changes.contains("一年级二班"));

		// The push counter is raised first, so the check at the end can show that opening the
		// ratings screen resets it to 0.
		PushCache.getInstance(activity).increase("dafen_count");
		String ratings = loadedPage(Robolectric.buildActivity(DeyuCheckActivity.class).setup().get(),
				NetConstant.DEYU_CHECK + key);
		assertTrue(ratings.contains("185"));
		assertFalse(ratings.contains("181"));
		assertEquals(0, PushCache.getInstance(activity).getCache("dafen_count"));
	}

	/** The page the screen's WebView was given, which must be that url, as the server sends it. */
	private static String loadedPage(Activity activity, String url) throws Exception {
		// The url must match exactly, including the session key.
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
		// Read as UTF-8 through a plain URL connection, which also uses the default ProxySelector
		// and so works only while the network is up.
		return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
