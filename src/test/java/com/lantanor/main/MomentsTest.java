/*
 * Tests the class circle: the feed, praise and comments, and posting text with a gallery picture.
 * It also covers a camera photo kept across recreation, switching class, a person's page with
 * detail and picture viewer, and the share menu. The helpers read posts from the adapter wrapped
 * inside the list's HeaderViewListAdapter, so indexes count posts, not header rows. row builds a
 * fresh view from current data on each call, so repeated calls see changes. Results between
 * screens are passed by hand: each started intent builds the next activity, and its result is fed
 * back with receiveResult.
 */
package com.lantanor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.beans.ClassInfo;
import com.selvabex.beans.CommentsInfo;
import com.selvabex.beans.MomentsInfo;
import com.selvabex.chooseimgs.ChoosePicsActivity;
import com.selvabex.tools.MyPreference;
import com.selvabex.ui.activity.ChooseGradActivity;
import com.selvabex.ui.activity.DynamicDetailActivity;
import com.selvabex.ui.activity.MomentsActivity;
import com.selvabex.ui.activity.PersonActivity;
import com.selvabex.ui.activity.SendActivity;
import com.selvabex.ui.activity.ShowPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MomentsTest extends ScreenTest {

	/** Logs in the teacher of classes 101 (shown first) and 102 and opens the loaded feed. */
	private static MomentsActivity openFeed() throws InterruptedException {
		loginAdmin();
		MomentsActivity feed = Robolectric.buildActivity(MomentsActivity.class).setup().get();
		waitFor(() -> items(feed).size() > 0);
		return feed;
	}

	private static ListAdapter posts(Activity activity) {
		// The cast holds because the list has header views, which makes ListView wrap its adapter.
		return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * A snapshot of the posts at call time; it does not follow later loads.
	 */
	private static List<MomentsInfo> items(Activity activity) {
		List<MomentsInfo> items = new ArrayList<>();
		for (int i = 0; i < posts(activity).getCount(); i++) {
			items.add((MomentsInfo) posts(activity).getItem(i));
		}
		return items;
	}

	/**
	 * Returns the first post with that exact text, or fails naming it.
	 */
	private static int indexOf(Activity activity, String content) {
		List<MomentsInfo> items = items(activity);
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).content.equals(content)) {
				return i;
			}
		}
		throw new AssertionError("no post " + content);
	}

	private static View row(Activity activity, int index) {
		// A null convertView forces a new row view, bound to the post's current data.
		return posts(activity).getView(index, null, (ViewGroup) activity.findViewById(R.id.listview));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static CommentsInfo comment(MomentsInfo item, String content) {
		for (CommentsInfo comment : item.commentList) {
			if (comment.content.equals(content)) {
				return comment;
			}
		}
		// null when absent, so callers can wait for the comment to appear.
		return null;
	}

	/** Types a comment in the feed's input bar and sends it. */
	private static void send(MomentsActivity feed, String text) {
		((EditText) feed.findViewById(R.id.edt_input)).setText(text);
		feed.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void theFeedShowsTheClassPostsNewestFirst() throws Exception {
		MomentsActivity feed = openFeed();
		List<MomentsInfo> items = items(feed);
		for (int i = 0; i < items.size(); i++) {
			assertEquals("101", items.get(i).classid);
			// Dynamic ids must strictly fall down the list, e.g. 12 before 9.
			assertTrue(i == 0 || Integer.parseInt(items.get(i - 1).dynamic_id) > Integer.parseInt(items.get(i).dynamic_id));
		}
		assertEquals("一年级一班", ((TextView) feed.findViewById(R.id.txt_grade)).getText().toString());
		View spring = row(feed, indexOf(feed, "今天带孩子们去植物园春游，大家玩得很开心！"));
		assertEquals("李华", text(spring, R.id.name));
		assertEquals("wangxiaoming", text(spring, R.id.zan_members));
		assertEquals(View.VISIBLE, spring.findViewById(R.id.gridview).getVisibility());
		ViewGroup comments = spring.findViewById(R.id.comments_content);
		// At least two comments, because the second one is the reply read below.
		assertTrue(comments.getChildCount() >= 2);
		// a reply reads "name 回复 auth:  content"
		ViewGroup reply = (ViewGroup) comments.getChildAt(1);
		assertEquals("李华", ((TextView) reply.getChildAt(0)).getText().toString());
		assertEquals("王小明", ((TextView) reply.getChildAt(2)).getText().toString());
		assertEquals(":  下次还带大家去", ((TextView) reply.getChildAt(3)).getText().toString());
		View notice = row(feed, indexOf(feed, "本周五下午召开家长会，请各位家长准时参加。"));
		assertEquals(View.GONE, notice.findViewById(R.id.zan_member_layout).getVisibility());
		assertEquals(View.GONE, notice.findViewById(R.id.img_layout).getVisibility());

		// offline the feed says so and also shows the posts kept from the last load, once each
		shadowOf((ConnectivityManager) feed.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MomentsActivity offline = Robolectric.buildActivity(MomentsActivity.class).setup().get();
		assertEquals("网络不可用，请检查网络", lastToast());
		// The same count as online shows the kept posts came back without duplicates.
		waitFor(() -> items(offline).size() == items.size());
	}

	@Test
	public void praiseAndCommentsShowUnderThePost() throws Exception {
		MomentsActivity feed = openFeed();
		int craft = indexOf(feed, "我的手工作业完成啦");
		row(feed, craft).findViewById(R.id.layout_zan).performClick();
		// praiseList is null until the first praise lands.
		waitFor(() -> items(feed).get(craft).praiseList != null);
		assertEquals("zhangming", text(row(feed, craft), R.id.zan_members));
		row(feed, craft).findViewById(R.id.layout_zan).performClick();
		// A second praise by the same user is refused with a toast.
		waitForToast("您已经赞过了");

		row(feed, craft).findViewById(R.id.layout_comments).performClick();
		// Commenting on a post replies to its author, shown in the hint.
		assertEquals("回复王小明", ((EditText) feed.findViewById(R.id.edt_input)).getHint().toString());
		send(feed, "  ");
		// Whitespace-only text counts as empty.
		assertEquals("请输入评论内容", lastToast());
		send(feed, "做得真好");
		waitFor(() -> comment(items(feed).get(craft), "做得真好") != null);
		// the post is fetched again by id: the stored praise comes back with it
		assertEquals(",zhangming", items(feed).get(craft).praiseList);
		ViewGroup comments = row(feed, craft).findViewById(R.id.comments_content);
		// The newest comment is the last child.
		ViewGroup mine = (ViewGroup) comments.getChildAt(comments.getChildCount() - 1);
		assertEquals("张明", ((TextView) mine.getChildAt(0)).getText().toString());

		// a reply to 王小明's comment on 李华's post names 王小明
		int spring = indexOf(feed, "今天带孩子们去植物园春游，大家玩得很开心！");
		((ViewGroup) row(feed, spring).findViewById(R.id.comments_content)).getChildAt(0).performClick();
		assertEquals("回复王小明", ((EditText) feed.findViewById(R.id.edt_input)).getHint().toString());
		send(feed, "我们班也去过");
		waitFor(() -> comment(items(feed).get(spring), "我们班也去过") != null);
		CommentsInfo reply = comment(items(feed).get(spring), "我们班也去过");
		assertEquals("王小明", reply.auth);
		// authid holds the replied-to commenter's id, stored with the name.
		assertEquals("3", reply.authid);
		assertEquals("张明", reply.name);
	}

	@Test
	public void aPostWithTextAndAPictureIsSentAndShowsFirst() throws Exception {
		MomentsActivity feed = openFeed();
		feed.findViewById(R.id.title_bar_right_menu).performClick();
		// The right menu starts SendActivity for a result, which is fed back to the feed at the
		// end.
		ShadowActivity.IntentForResult toSend = shadowOf(feed).getNextStartedActivityForResult();
		SendActivity send = Robolectric.buildActivity(SendActivity.class, toSend.intent).setup().get();
		send.findViewById(R.id.right_btn).performClick();
		assertEquals("发表内容不能为空", lastToast());

		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery_1.png");
		Files.copy(new File("stubs/server/files/moment_3.png").toPath(), picture.toPath());
		// The provider serves one row holding the copied picture's path, which is why the chooser
		// shows "1张".
		MediaStoreProvider.row = new Object[] { picture.getPath() };
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		GridView grid = send.findViewById(R.id.gridview);
		// Tapping cell 0 opens the pick popup; its txt_choose row starts the chooser.
		grid.performItemClick(null, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.txt_choose).performClick();
		ShadowActivity.IntentForResult toChoose = shadowOf(send).getNextStartedActivityForResult();
		ChoosePicsActivity chooser = Robolectric.buildActivity(ChoosePicsActivity.class, toChoose.intent).setup().get();
		assertEquals("1张", ((TextView) chooser.findViewById(R.id.id_total_count)).getText().toString());
		((GridView) chooser.findViewById(R.id.id_gridView)).performItemClick(null, 0, 0);
		chooser.findViewById(R.id.right_btn).performClick();
		// Hands the chooser's result back, since Robolectric does not deliver it between built
		// activities.
		shadowOf(send).receiveResult(toChoose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals(2, grid.getAdapter().getCount());

		// nanoTime makes the text unique, so matching post 0 proves this run's post is first.
		String text = "春天来了 " + System.nanoTime();
		((EditText) send.findViewById(R.id.edt_content)).setText(text);
		send.findViewById(R.id.right_btn).performClick();
		waitForToast("发表成功");
		assertTrue(send.isFinishing());
		// The send screen's result code tells the feed to reload; no data intent is needed.
		shadowOf(feed).receiveResult(toSend.intent, shadowOf(send).getResultCode(), null);
		waitFor(() -> items(feed).get(0).content.equals(text));
		MomentsInfo mine = items(feed).get(0);
		assertEquals("张明", mine.name);
		assertEquals(1, mine.picListSmall.size());
		// Downloads the thumbnail and compares bytes with the file sent.
		try (InputStream in = new URL(mine.picListSmall.get(0)).openStream()) {
			assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), in.readAllBytes()));
		}
	}

	@Test
	public void aPhotoTakenWhileTheScreenIsRebuiltIsKept() throws Exception {
		openFeed();
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		ActivityController<SendActivity> send = Robolectric.buildActivity(SendActivity.class).setup();
		((GridView) send.get().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.txt_take).performClick();
		// EXTRA_OUTPUT is where the camera would write; the screen keeps this uri.
		Uri photo = shadowOf(send.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// recreate replaces the activity, and send.get() now returns the new instance.
		send.recreate();
		// With RESULT_OK and no data, the rebuilt screen can only use the uri it kept across
		// recreation, under request code 1002.
		shadowOf(send.get()).callOnActivityResult(1002, Activity.RESULT_OK, null);
		assertEquals(photo.getPath(), ((GridView) send.get().findViewById(R.id.gridview)).getAdapter().getItem(0));
	}

	@Test
	public void switchingClassShowsThatClassPosts() throws Exception {
		MomentsActivity feed = openFeed();
		feed.findViewById(R.id.txt_grade).performClick();
		ShadowActivity.IntentForResult started = shadowOf(feed).getNextStartedActivityForResult();
		// The chooser receives the class currently shown.
		assertEquals("101", started.intent.getStringExtra("classid"));
		ChooseGradActivity chooser = Robolectric.buildActivity(ChooseGradActivity.class, started.intent).setup().get();
		GridView grid = chooser.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// Picks whichever position holds class 102, so the test does not depend on the grid's
		// order.
		int second = ((ClassInfo) grid.getAdapter().getItem(0)).classid.equals("102") ? 0 : 1;
		grid.performItemClick(null, second, second);
		shadowOf(feed).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		waitFor(() -> items(feed).size() > 0);
		assertEquals("二班下周一举行跳绳比赛，请同学们做好准备。", items(feed).get(0).content);
		for (MomentsInfo item : items(feed)) {
			assertEquals("102", item.classid);
		}
		assertEquals("一年级二班", ((TextView) feed.findViewById(R.id.txt_grade)).getText().toString());
		MyPreference preference = MyPreference.getInstance(feed);
		assertEquals("102", preference.getClassid());
		// a new post goes to the class shown
		assertEquals("102", preference.getMomentClassid());

		// offline only the kept posts of the class shown come back, though both classes' are kept
		shadowOf((ConnectivityManager) feed.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MomentsActivity offline = Robolectric.buildActivity(MomentsActivity.class).setup().get();
		waitFor(() -> items(offline).size() > 0);
		for (MomentsInfo item : items(offline)) {
			assertEquals("102", item.classid);
		}
	}

	@Test
	public void aPersonPageListsOnlyThatPersonsPostsWithDetailAndPictures() throws Exception {
		MomentsActivity feed = openFeed();
		// The author's head image opens that person's page.
		row(feed, indexOf(feed, "今天带孩子们去植物园春游，大家玩得很开心！")).findViewById(R.id.head_img).performClick();
		Intent toPerson = shadowOf(feed).getNextStartedActivity();
		PersonActivity person = Robolectric.buildActivity(PersonActivity.class, toPerson).setup().get();
		assertEquals("李华的动态", ((TextView) person.findViewById(R.id.title)).getText().toString());
		waitFor(() -> items(person).size() > 0);
		for (MomentsInfo item : items(person)) {
			assertEquals("李华", item.name);
		}
		int spring = indexOf(person, "今天带孩子们去植物园春游，大家玩得很开心！");
		ListView list = person.findViewById(R.id.listview);
		// The +2 skips the two header rows this list puts ahead of the posts, because
		// performItemClick counts list positions.
		list.performItemClick(null, spring + 2, spring + 2);
		DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
				shadowOf(person).getNextStartedActivity()).setup().get();
		assertEquals("详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("今天带孩子们去植物园春游，大家玩得很开心！", ((TextView) detail.findViewById(R.id.content)).getText().toString());
		assertEquals("wangxiaoming", ((TextView) detail.findViewById(R.id.zan_members)).getText().toString());
		assertTrue(((ViewGroup) detail.findViewById(R.id.comments_content)).getChildCount() >= 2);
		// The detail view hides layout_szc.
		assertEquals(View.GONE, detail.findViewById(R.id.layout_szc).getVisibility());

		GridView pictures = detail.findViewById(R.id.gridview);
		assertEquals(2, pictures.getAdapter().getCount());
		// The title shows the clicked picture's position over the total, "2/2" for the second of
		// two.
		pictures.performItemClick(null, 1, 1);
		ShowPicActivity show = Robolectric.buildActivity(ShowPicActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("2/2", ((TextView) show.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void sharingToWeChatSaysItIsNotInstalled() throws Exception {
		MomentsActivity feed = openFeed();
		row(feed, 0).findViewById(R.id.layout_share).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.layout_friend).performClick();
		// WeChat is not installed, so sharing to friends only shows the toast.
		assertEquals("您还没有安装微信", lastToast());
		// Weibo, not installed either, leaves the feed as it is
		row(feed, 0).findViewById(R.id.layout_share).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.layout_weibo).performClick();
		// The Weibo choice leaves the feed open.
		assertFalse(feed.isFinishing());
	}
}
