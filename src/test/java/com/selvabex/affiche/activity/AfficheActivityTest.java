/*
 * Tests the notice list, which shows the first page of 10 stored notices. Pulling up at the end
 * appends the next page until the service reports no more, and pulling down reloads so a newly
 * posted notice comes first. After failed pulls the paging must still reach page two. heads builds
 * every row to read the titles, and pullUpAtTheEnd scrolls to the last row before dragging the
 * list's parent up.
 */
package com.selvabex.affiche.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.lantanor.main.ScreenTest;
import com.selvabex.cache.PushCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AfficheActivityTest extends ScreenTest {

	@Test
	public void theListShowsTheStoredNoticesAndPullUpAddsTheSecondPage() throws Exception {
		// The badge counter is raised before the screen opens, so the check after it shows the
		// screen resets it to 0.
		PushCache.getInstance(RuntimeEnvironment.getApplication()).increase("affiche_count");
		AfficheActivity affiche = Robolectric.buildActivity(AfficheActivity.class).setup().get();
		assertEquals(0, PushCache.getInstance(affiche).getCache("affiche_count"));
		// No one is logged in, so the add button stays hidden.
		assertEquals(View.GONE, affiche.findViewById(R.id.add).getVisibility());
		ListView list = affiche.findViewById(R.id.affiche_lv);
		// The adapter is only set once the first page has loaded.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(heads(list).contains("流感预防提示"));

		// The first pull up must add a notice that is not on page one.
		pullUpAtTheEnd(list);
		waitFor(() -> heads(list).contains("关于清明节放假的通知"));
		// Count kept so the next pull, past the last page, can be shown to add nothing.
		int count = list.getAdapter().getCount();
		pullUpAtTheEnd(list);
		waitForToast("没有更多了");
		assertEquals(count, list.getAdapter().getCount());

		// The first row must open AfficheDetailActivity with a url extra pointing at the service's
		// news page.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(affiche).getNextStartedActivity();
		assertEquals(AfficheDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("url").startsWith("http://school-service.example/pages/news?id="));
	}

	@Test
	public void aLoggedInUserPostsANoticeAndItComesFirstAfterPullDown() throws Exception {
		// An admin login, so the add button is shown and posting is allowed.
		loginAdmin();
		AfficheActivity affiche = Robolectric.buildActivity(AfficheActivity.class).setup().get();
		ListView list = affiche.findViewById(R.id.affiche_lv);
		waitFor(() -> list.getAdapter() != null);
		affiche.findViewById(R.id.add).performClick();
		Intent intent = shadowOf(affiche).getNextStartedActivity();
		AfficheSendActivity send = Robolectric.buildActivity(AfficheSendActivity.class, intent).setup().get();
		// nanoTime keeps the title unique, since posted notices stay on the service between runs.
		String title = "期中考试安排 " + System.nanoTime();
		((EditText) send.findViewById(R.id.send_title)).setText(title);
		((EditText) send.findViewById(R.id.send_content)).setText("下周三起期中考试。");
		send.findViewById(R.id.send).performClick();
		waitForToast("发布成功");

		// Dragging down 400 px reloads from page one, where the new notice must sit at index 0.
		drag(affiche.findViewById(R.id.pullToRefreshView), 400);
		waitFor(() -> heads(list).indexOf(title) == 0);

		list.performItemClick(list.getChildAt(0), 0, 0);
		AfficheDetailActivity detail = Robolectric.buildActivity(AfficheDetailActivity.class,
				shadowOf(affiche).getNextStartedActivity()).setup().get();
		// The detail page's loaded url is fetched directly, and the posted title must appear in
		// it.
		String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains(title));
	}

	@Test
	public void afterAFailedPullDownAndUpTheNextPullUpLoadsTheSecondPage() throws Exception {
		AfficheActivity affiche = Robolectric.buildActivity(AfficheActivity.class).setup().get();
		ListView list = affiche.findViewById(R.id.affiche_lv);
		waitFor(() -> list.getAdapter() != null);
		// The network goes down only after page one has loaded, so both pulls below fail.
		networkDown(true);
		drag(affiche.findViewById(R.id.pullToRefreshView), 400);
		waitForToast("网络原因，加载失败");
		// Reset so the next wait cannot be satisfied by the earlier failure toast.
		ShadowToast.reset();
		pullUpAtTheEnd(list);
		waitForToast("网络原因，加载失败");
		networkDown(false);
		// The previous two pulls failed, so success now must still load page two, shown by a
		// notice that page one lacks.
		pullUpAtTheEnd(list);
		waitFor(() -> heads(list).contains("关于清明节放假的通知"));
	}

	private static void pullUpAtTheEnd(ListView list) {
		// Selecting the last row scrolls the list to its end; the idle lays it out before the
		// drag.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The list's parent is dragged, and -400 moves the finger up by 400 px.
		drag((View) list.getParent(), -400);
	}

	private static List<String> heads(ListView list) {
		List<String> heads = new ArrayList<>();
		// A list with no adapter yet gives an empty result rather than failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			heads.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.affiche_name)).getText().toString());
		}
		return heads;
	}
}
