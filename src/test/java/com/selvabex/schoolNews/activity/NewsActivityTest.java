/*
 * Tests the news screen. Its columns become tabs over a ViewPager, and each column is a fragment
 * whose list has the head-picture gallery as row 0, followed by article rows. An article opens a
 * detail screen with a comment box, and that leads to a comment list that pulls down to reload and
 * up to page. columnList waits for a column fragment's view, and firstColumnList also waits for
 * three titles and the gallery. titles keeps only the rows that show article layouts. openArticle
 * shifts the click position by one when the gallery row is present.
 */
package com.selvabex.schoolNews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.lantanor.main.ScreenTest;
import com.selvabex.schoolNews.adapter.HeadAdapter;
import com.selvabex.schoolNews.adapter.MyPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class NewsActivityTest extends ScreenTest {

	@Test
	public void newsScreenShowsTheColumnsAsTabsAndTheFirstColumnsArticles() throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		LinearLayout tabs = news.findViewById(R.id.mRadioGroup_content);
		// The three columns arrive from the service, one tab each.
		waitFor(() -> tabs.getChildCount() == 3);
		assertEquals("学校要闻", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("校园活动", ((TextView) tabs.getChildAt(2)).getText().toString());
		// The first tab starts selected.
		assertTrue(tabs.getChildAt(0).isSelected());

		ListView list = firstColumnList(news);
		List<String> titles = titles(list);
		// An exact comparison, so the order of the articles is checked as well.
		assertEquals("[图书馆新书上架, 校园安全教育周启动, 我校举行春季开学典礼]", titles.toString());
		assertTrue(galleryShown(list));

		// Tapping a tab moves the pager to that column and moves the selection with it.
		tabs.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) news.findViewById(R.id.viewpage)).getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		ListView third = columnList(news, 2);
		// The third column's articles load after switching, hence the wait.
		waitFor(() -> titles(third).equals(Arrays.asList("春季运动会报名开始")));
	}

	@Test
	public void anArticlePostsACommentThatThenShowsInTheCommentList() throws Exception {
		NewsDetailActivity detail = openArticle("校园安全教育周启动");
		// nanoTime keeps the text unique, since comments stay on the service between runs.
		String text = "赞一个 " + System.nanoTime();
		((EditText) detail.findViewById(R.id.commnet_et)).setText(text);
		// With text in the box, the comments link comment_tv is gone; it returns once the box has
		// been cleared.
		assertEquals(View.GONE, detail.findViewById(R.id.comment_tv).getVisibility());
		detail.findViewById(R.id.comment_iv).performClick();
		waitForToast("评论成功，正在审核中");
		// A successful send clears the box.
		assertEquals("", ((EditText) detail.findViewById(R.id.commnet_et)).getText().toString());

		CommentActivity comments = openComments(detail);
		ListView list = comments.findViewById(R.id.comment_lv);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Row 0 must be the comment just sent. No one is logged in, and the commenter column must
		// read 未知.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(text, ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals("未知", ((TextView) row.findViewById(R.id.replayer)).getText().toString());
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		NewsDetailActivity detail = openArticle("图书馆新书上架");
		// With the box still empty, the send icon is gone.
		assertEquals(View.GONE, detail.findViewById(R.id.comment_iv).getVisibility());
		((EditText) detail.findViewById(R.id.commnet_et)).setText("   ");
		// Text of only spaces is refused with a failure toast and left in the box.
		detail.findViewById(R.id.comment_iv).performClick();
		waitForToast("评论失败");
		assertEquals("   ", ((EditText) detail.findViewById(R.id.commnet_et)).getText().toString());

		openComments(detail);
		// This article has no comments, which the comment screen reports with a toast.
		waitForToast("暂无评论");
	}

	@Test
	public void commentsPullDownToReloadAndPullUpSaysWhenThereAreNoMore() throws Exception {
		NewsDetailActivity detail = openArticle("我校举行春季开学典礼");
		CommentActivity comments = openComments(detail);
		ListView list = comments.findViewById(R.id.comment_lv);
		// The article has at least two comments seeded.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		int count = list.getAdapter().getCount();
		View pull = comments.findViewById(R.id.pullToRefreshView);

		// Pulling up when everything is already loaded reports no more and leaves the count
		// unchanged.
		drag(pull, -400);
		waitForToast("没有更多了");
		assertEquals(count, list.getAdapter().getCount());

		((EditText) detail.findViewById(R.id.commnet_et)).setText("又一条评论");
		detail.findViewById(R.id.comment_iv).performClick();
		waitForToast("评论成功，正在审核中");
		// After one more comment is posted, pulling down reloads and the list must grow by exactly
		// one.
		drag(pull, 400);
		waitFor(() -> list.getAdapter().getCount() == count + 1);
	}

	@Test
	public void withNoNetworkTheNoDataPanelLoadsTheColumnsAgain() throws Exception {
		// The network is down before the screen is built, so loading the columns fails and the
		// no-data panel appears.
		networkDown(true);
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		View panel = news.findViewById(R.id.frament_news_no_data);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		networkDown(false);
		// With the network back, tapping the panel loads the columns again; firstColumnList waits
		// until the articles and gallery show.
		panel.performClick();
		firstColumnList(news);
	}

	@Test
	public void leavingTheNewsScreenEndsItsHeadPictureTimer() throws Exception {
		// Threads that already exist are excluded, so only threads started by this screen are
		// considered.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<NewsActivity> screen = Robolectric.buildActivity(NewsActivity.class).setup();
		firstColumnList(screen.get());
		screen.pause().stop().destroy();
		// The wait ends when no new thread has a frame of HeadAdapter on its stack, so destroying
		// the screen must stop the gallery's timer thread.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> !before.contains(t)
				&& Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(HeadAdapter.class.getName()))));
	}

	@Test
	public void afterFailedCommentPullsTheNextPullStillWorks() throws Exception {
		CommentActivity comments = openComments(openArticle("我校举行春季开学典礼"));
		ListView list = comments.findViewById(R.id.comment_lv);
		waitFor(() -> list.getAdapter() != null);
		View pull = comments.findViewById(R.id.pullToRefreshView);
		networkDown(true);
		drag(pull, 400);
		waitForToast("网络原因，数据加载失败");
		// Reset so the second failure toast is a new one and not the first left over.
		ShadowToast.reset();
		drag(pull, -400);
		waitForToast("网络原因，数据加载失败");
		networkDown(false);
		// Both pulls failed; with the network back, pulling up must still reach the service and
		// report no more.
		drag(pull, -400);
		waitForToast("没有更多了");
	}

	private static NewsDetailActivity openArticle(String title) throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ListView list = firstColumnList(news);
		// titles skips the gallery row, so when the gallery shows, the list position is one more:
		// the second title, index 1, becomes row 2.
		int row = titles(list).indexOf(title) + (galleryShown(list) ? 1 : 0);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent intent = shadowOf(news).getNextStartedActivity();
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	private static CommentActivity openComments(NewsDetailActivity detail) {
		// The comments link starts CommentActivity, which is then built from the recorded intent.
		detail.findViewById(R.id.comment_tv).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	/** The first column's list, once its articles and head pictures are shown. */
	private static ListView firstColumnList(NewsActivity news) throws Exception {
		ListView list = columnList(news, 0);
		waitFor(() -> titles(list).size() == 3 && galleryShown(list));
		return list;
	}

	private static ListView columnList(NewsActivity news, int column) throws Exception {
		ViewPager pager = news.findViewById(R.id.viewpage);
		// A column fragment has no view until the pager creates it, so the wait covers both the
		// adapter and that view.
		waitFor(() -> pager.getAdapter() != null && ((MyPagerAdapter) pager.getAdapter()).getItem(column).getView() != null);
		return ((MyPagerAdapter) pager.getAdapter()).getItem(column).getView()
				.findViewById(R.id.frament_news_content_listView1);
	}

	private static boolean galleryShown(ListView list) {
		// The gallery layout lives in row 0, so the gallery counts as shown when that row's
		// gallery layout is visible.
		return list.getAdapter().getView(0, null, list).findViewById(R.id.frament_news_content_gallery_layout)
				.getVisibility() == View.VISIBLE;
	}

	/** The titles of the article rows the list shows. */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Only rows with both article layouts visible count; the gallery row hides them.
			if (row.findViewById(R.id.layout_news_content_item1).getVisibility() == View.VISIBLE
					&& row.findViewById(R.id.layout_news_content_layout).getVisibility() == View.VISIBLE) {
				titles.add(((TextView) row.findViewById(R.id.layout_news_content_item_title)).getText().toString());
			}
		}
		return titles;
	}
}
