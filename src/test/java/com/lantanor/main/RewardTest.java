/*
 * Drives the reward feature end to end against the running SchoolService. A teacher picks stars,
 * students and a reason in SendRewardActivity. The test then checks that a fresh
 * RewardRankActivity and one student's RewardTimeLineActivity reflect that send. Robolectric only
 * records started intents, so choose builds the member chooser itself and hands its result back
 * with receiveResult. scores snapshots the ranking as name to score, which lets the send test
 * compare each score before and after instead of relying on absolute values. Every reward screen
 * must be built after the login helper has stored a session and a class id.
 */
package com.lantanor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.beans.MemberInfo;
import com.selvabex.beans.RankEntity;
import com.selvabex.beans.TimeLineEntity;
import com.selvabex.tools.MyPreference;
import com.selvabex.ui.activity.ChooseMemberActivity;
import com.selvabex.ui.activity.RewardRankActivity;
import com.selvabex.ui.activity.RewardTimeLineActivity;
import com.selvabex.ui.activity.SendRewardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardTest extends ScreenTest {

	/** Logs in the teacher of classes 101 and 102; the class circle stores the class it shows. */
	private static void loginTeacherOfClass101() throws InterruptedException {
		loginAdmin();
		// Runs after loginAdmin has finished, so every reward screen built later in the test sees
		// this class id.
		MyPreference.getInstance(RuntimeEnvironment.getApplication()).setClassid("101");
	}

	private static String text(Activity activity, int id) {
		// Reads the text shown right now; pending background work is not waited for, and a view
		// that is not a TextView throws ClassCastException.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the chooser from img_add, ticks the named students, finishes and hands the result back. */
	private static List<MemberInfo> choose(SendRewardActivity send, String... names) throws InterruptedException {
		send.findViewById(R.id.img_add).performClick();
		// The click only records the intent; keeping it lets the result be delivered later under
		// the same request.
		ShadowActivity.IntentForResult started = shadowOf(send).getNextStartedActivityForResult();
		ChooseMemberActivity chooser = Robolectric.buildActivity(ChooseMemberActivity.class, started.intent).setup().get();
		ListView list = chooser.findViewById(R.id.listview);
		// The member rows load off the main thread; waitFor idles the main looper until at least
		// one row is present, or fails after 15 seconds.
		waitFor(() -> list.getAdapter().getCount() > 0);
		for (String name : names) {
			// Matches on the exact name: every matching row is clicked, and a name with no row is
			// skipped without error, so callers check the returned list's size.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (((MemberInfo) list.getAdapter().getItem(i)).name.equals(name)) {
					list.performItemClick(null, i, i);
				}
			}
		}
		// right_btn ends the chooser. Its result code and intent are then fed to send's
		// onActivityResult by hand. With no names given, this just confirms whatever the chooser
		// opened with ticked.
		chooser.findViewById(R.id.right_btn).performClick();
		Intent result = shadowOf(chooser).getResultIntent();
		shadowOf(send).receiveResult(started.intent, shadowOf(chooser).getResultCode(), result);
		// The "member" extra is cast unchecked; the caller sees null if the chooser set no such
		// extra.
		@SuppressWarnings("unchecked")
		List<MemberInfo> members = (List<MemberInfo>) result.getSerializableExtra("member");
		return members;
	}

	private static RewardRankActivity openRank() throws InterruptedException {
		// setup runs create, start and resume; the ranking rows arrive later from a worker thread,
		// hence the wait below.
		RewardRankActivity rank = Robolectric.buildActivity(RewardRankActivity.class).setup().get();
		ListView list = rank.findViewById(R.id.order_listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return rank;
	}

	/**
	 * Keys are student names and values stay as the score strings from RankEntity; when two rows
	 * share a name, the later row wins.
	 */
	private static Map<String, String> scores(RewardRankActivity rank) {
		ListView list = rank.findViewById(R.id.order_listview);
		Map<String, String> scores = new HashMap<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			RankEntity entity = (RankEntity) list.getAdapter().getItem(i);
			scores.put(entity.name, entity.score);
		}
		return scores;
	}

	@Test
	public void teacherGivesStarsAndTheRankingAndTimelineShowThem() throws Exception {
		loginTeacherOfClass101();
		// Taken before sending, so the checks below compare differences. This still holds when
		// earlier runs have already added stars on the service.
		Map<String, String> before = scores(openRank());

		SendRewardActivity send = Robolectric.buildActivity(SendRewardActivity.class).setup().get();
		// The third star image selects three stars, which the star label must echo.
		send.findViewById(R.id.img3).performClick();
		assertEquals("3颗星", text(send, R.id.txt_star));
		// Size 2 proves both named students were found in the chooser and returned to the send
		// screen.
		assertEquals(2, choose(send, "刘洋", "陈静").size());
		assertEquals("刘洋,陈静", text(send, R.id.txt_member));
		assertEquals("2人", text(send, R.id.choose_number));
		send.findViewById(R.id.choose_btn).performClick();
		// Item 1 of the reason dialog copies its preset text into the description field, which the
		// next line checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("作业认真完成", text(send, R.id.description));
		send.findViewById(R.id.send_btn).performClick();
		// The send happens off the main thread; the success toast is the signal, and after it the
		// screen must be finishing.
		waitForToast("奖励发送成功");
		assertTrue(send.isFinishing());

		// A new ranking screen, so the scores are fetched again rather than taken from the earlier
		// one.
		RewardRankActivity rank = openRank();
		Map<String, String> after = scores(rank);
		for (String name : new String[] { "刘洋", "陈静" }) {
			// Each chosen student must gain exactly three, so a score of "9" before must read "12"
			// after. parseInt throws if either snapshot lacks the name.
			assertEquals(Integer.parseInt(before.get(name)) + 3, Integer.parseInt(after.get(name)));
		}
		// highest first, by number (the seed gives 12 and 9 stars)
		ListView list = rank.findViewById(R.id.order_listview);
		int chen = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			RankEntity entity = (RankEntity) list.getAdapter().getItem(i);
			if (i > 0) {
				// Parsing matters here: compared as strings, "9" would rank above "12".
				assertTrue(Integer.parseInt(((RankEntity) list.getAdapter().getItem(i - 1)).score) >= Integer.parseInt(entity.score));
			}
			// Each row is built fresh with a null convertView, so it reflects position i
			// regardless of what is on screen.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(entity.score, ((TextView) row.findViewById(R.id.txt_score)).getText().toString());
			// Only the first row shows the img_order badge.
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.img_order).getVisibility());
			if (entity.name.equals("陈静")) {
				chen = i;
				// txt_order is the 1-based rank, so index 0 must read "1".
				assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.txt_order)).getText().toString());
			}
		}

		// chen is the index the loop found for that student, and clicking it must open the
		// timeline.
		list.performItemClick(null, chen, chen);
		Intent intent = shadowOf(rank).getNextStartedActivity();
		assertEquals("5", intent.getStringExtra("stuid"));
		// The recorded intent carries stuid into the timeline screen built here.
		RewardTimeLineActivity timeline = Robolectric.buildActivity(RewardTimeLineActivity.class, intent).setup().get();
		ListView rows = timeline.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		assertEquals("奖励记录", text(timeline, R.id.title));
		// Item 0 must be the reward just sent, so the timeline lists newest first, and its time
		// uses the yyyy/MM/dd form.
		TimeLineEntity newest = (TimeLineEntity) rows.getAdapter().getItem(0);
		assertEquals("作业认真完成", newest.description);
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), newest.time);
		View row = rows.getAdapter().getView(0, null, rows);
		// icon_layout holds one child per star, so three stars give three children.
		assertEquals(3, ((ViewGroup) row.findViewById(R.id.icon_layout)).getChildCount());
	}

	@Test
	public void sendingNeedsStarsStudentsAndAReason() throws Exception {
		loginTeacherOfClass101();
		SendRewardActivity send = Robolectric.buildActivity(SendRewardActivity.class).setup().get();
		// With nothing chosen, the star check comes first.
		send.findViewById(R.id.send_btn).performClick();
		assertEquals("请至少选择一颗星", lastToast());
		// the first star toggles between one star and none
		send.findViewById(R.id.img1).performClick();
		assertEquals("1颗星", text(send, R.id.txt_star));
		send.findViewById(R.id.img1).performClick();
		assertEquals("0颗星", text(send, R.id.txt_star));
		// After a second click on img1 the label reads zero stars, and zero is refused just like
		// the untouched state.
		send.findViewById(R.id.send_btn).performClick();
		assertEquals("请至少选择一颗星", lastToast());

		// With four stars chosen, the next refusal is about students; its text comes from the
		// least_stu string resource.
		send.findViewById(R.id.img4).performClick();
		send.findViewById(R.id.send_btn).performClick();
		assertEquals(send.getString(R.string.least_stu), lastToast());

		choose(send, "王小明");
		// the chooser opens with the current choice ticked
		List<MemberInfo> again = choose(send);
		assertEquals(1, again.size());
		assertEquals("3", again.get(0).id);
		// Stars and a student are set but the reason is still empty, which is the last check.
		send.findViewById(R.id.send_btn).performClick();
		assertEquals("请填写奖励原因", lastToast());
		// None of the three refusals closed the screen.
		assertTrue(!send.isFinishing());
	}

	@Test
	public void rankingWithoutASessionReportsTheFailedRequest() throws Exception {
		// No login happens here, so there is no session; the request fails with a toast and the
		// list stays empty.
		RewardRankActivity rank = Robolectric.buildActivity(RewardRankActivity.class).setup().get();
		waitForToast("请求失败");
		assertEquals(0, ((ListView) rank.findViewById(R.id.order_listview)).getAdapter().getCount());
	}
}
