/*
 * Tests the leave workflow. A teacher files a leave with AddLeaveActivity. ForLeaveActivity lists
 * all, pending, passed or unpassed leaves, picked from the title's popup, each in its own
 * fragment. A leave admin reviews a pending leave in CheckLeaveActivity, and every other case
 * opens the read-only ShowLeaveActivity. Rows are found by reason in the visible fragment's list.
 * Results are handed back to the list with receiveResult, because Robolectric does not return them
 * on its own.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantanor.main.ScreenTest;
import com.selvabex.beans.LeaveDay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class LeaveTest extends ScreenTest {

	@Test
	public void teacherAppliesForTwoDaysAndTheLeaveShowsAsPending() throws Exception {
		loginAs("lihua");
		ForLeaveActivity list = Robolectric.buildActivity(ForLeaveActivity.class).setup().get();
		// The list is ready once a seeded leave of this teacher has loaded.
		waitForRow(list, "家中有事");
		// right_rela opens the add form for a result, and that intent is kept for handing the
		// result back later.
		list.findViewById(R.id.right_rela).performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		AddLeaveActivity add = Robolectric.buildActivity(AddLeaveActivity.class, started.intent).setup().get();
		add.findViewById(R.id.date_lila).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2015, 4, 8);
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("2015年05月08日", ((TextView) add.findViewById(R.id.leave_date)).getText().toString());
		// nanoTime keeps the reason unique, since leaves stay on the service between runs.
		String reason = "看病" + System.nanoTime();
		((EditText) add.findViewById(R.id.leave_duration)).setText("2");
		((EditText) add.findViewById(R.id.leave_reason)).setText(reason);
		add.findViewById(R.id.right_tv).performClick();
		waitForToast("申请成功,请等待审核");
		assertTrue(add.isFinishing());

		// Back on the list, the "all" list reloads and shows the new leave.
		shadowOf(list).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
		LeaveDay leave = waitForRow(list, reason);
		assertEquals("李华", leave.getQjr());
		// The list keeps the date in yyyy-MM-dd form, unlike the form's label.
		assertEquals("2015-05-08", leave.getQjsj());
		assertEquals("2", leave.getQjsc());
		assertEquals("待审核", leave.getZt());
		// Switching to the pending list changes the title and must still show the new leave.
		pick(list, R.id.auditing_leave);
		assertEquals("待审核的请假", ((TextView) list.findViewById(R.id.head_title)).getText().toString());
		assertEquals("2", waitForRow(list, reason).getQjsc());
	}

	@Test
	public void leaveAdminApprovesAndTheLeaveMovesToPassed() throws Exception {
		String reason = "家访" + System.nanoTime();
		loginAs("lihua");
		// Opened without the list; the date stays at the form's default.
		AddLeaveActivity add = Robolectric.buildActivity(AddLeaveActivity.class).setup().get();
		((EditText) add.findViewById(R.id.leave_duration)).setText("1");
		((EditText) add.findViewById(R.id.leave_reason)).setText(reason);
		add.findViewById(R.id.right_tv).performClick();
		waitForToast("申请成功,请等待审核");
		// Logging in again replaces the teacher's session with the admin's.
		loginAdmin();
		ForLeaveActivity list = Robolectric.buildActivity(ForLeaveActivity.class).setup().get();
		pick(list, R.id.auditing_leave);
		// For an admin, a pending leave opens CheckLeaveActivity for a result.
		clickRow(list, waitForRow(list, reason));
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(CheckLeaveActivity.class.getName(), intent.getComponent().getClassName());

		CheckLeaveActivity check = Robolectric.buildActivity(CheckLeaveActivity.class, intent).setup().get();
		assertEquals(reason, ((TextView) check.findViewById(R.id.leave_reason)).getText().toString());
		// The checker field is filled with the logged-in admin's name.
		assertEquals("张明", ((TextView) check.findViewById(R.id.checker_name)).getText().toString());
		((EditText) check.findViewById(R.id.check_advice)).setText("注意安全");
		check.findViewById(R.id.right_tv).performClick();
		// The permit button in the confirm dialog approves the leave.
		ShadowDialog.getLatestDialog().findViewById(R.id.permit).performClick();
		waitForToast("审批成功");
		// back on the pending list, it reloads without the reviewed leave
		shadowOf(list).receiveResult(intent, shadowOf(check).getResultCode(), null);
		// Waits until the pending list has reloaded without the approved leave.
		waitFor(() -> findRow(list, reason) == null);

		pick(list, R.id.pass_leave);
		LeaveDay passed = waitForRow(list, reason);
		assertEquals("张明", passed.getSpr());
		// The status joins the verdict with the admin's advice.
		assertEquals("已通过：注意安全", passed.getZt());
		// A passed leave opens read-only, even for the admin.
		clickRow(list, passed);
		assertEquals(ShowLeaveActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listsKeepToTheirStatusAndATeacherSeesOnlyHisOwn() throws Exception {
		loginAdmin();
		ForLeaveActivity admin = Robolectric.buildActivity(ForLeaveActivity.class).setup().get();
		// The admin sees every teacher's leaves, including one that belongs to another teacher.
		waitForRow(admin, "家中有事");
		assertTrue(findRow(admin, "外出培训") != null);

		loginAs("lihua");
		ForLeaveActivity list = Robolectric.buildActivity(ForLeaveActivity.class).setup().get();
		waitForRow(list, "补休");
		// The same leave is missing from this teacher's list.
		assertNull(findRow(list, "外出培训"));
		pick(list, R.id.unpass_leave);
		// An unpassed leave carries the reviewer's advice in its status.
		assertEquals("未通过：本周课多，请改期", waitForRow(list, "补休").getZt());
		// Each list keeps to its own status: the pending leave is absent here, and the unpassed
		// one is absent from the pending list below.
		assertNull(findRow(list, "家中有事"));
		// A teacher's pending leave opens read-only: only a leave admin reviews.
		pick(list, R.id.auditing_leave);
		clickRow(list, waitForRow(list, "家中有事"));
		assertEquals(ShowLeaveActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertNull(findRow(list, "补休"));
	}

	@Test
	public void emptyDaysOrReasonAreRefused() throws Exception {
		loginAs("lihua");
		AddLeaveActivity add = Robolectric.buildActivity(AddLeaveActivity.class).setup().get();
		((EditText) add.findViewById(R.id.leave_reason)).setText("有事");
		add.findViewById(R.id.right_tv).performClick();
		// The number of days is checked before the reason.
		assertEquals("请填写请假天数", lastToast());
		((EditText) add.findViewById(R.id.leave_reason)).setText("");
		((EditText) add.findViewById(R.id.leave_duration)).setText("1");
		add.findViewById(R.id.right_tv).performClick();
		// With days filled, the empty reason is refused next, and the form stays open.
		assertEquals("请填写请假理由", lastToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void showLeaveShowsTheLeavesFields() throws Exception {
		loginAs("lihua");
		ForLeaveActivity list = Robolectric.buildActivity(ForLeaveActivity.class).setup().get();
		clickRow(list, waitForRow(list, "补休"));
		ShowLeaveActivity show = Robolectric.buildActivity(ShowLeaveActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		int[] ids = { R.id.head_title, R.id.leaver_name, R.id.leave_date, R.id.leave_duration, R.id.leave_reason,
				R.id.checker_name, R.id.check_advice };
		// Expected texts in the same order as ids, starting with the screen title.
		String[] expected = { "调休查看", "李华", "2015-03-25", "2", "补休", "张明", "未通过：本周课多，请改期" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], ((TextView) show.findViewById(ids[i])).getText().toString());
		}
	}

	private static void loginAs(String account) throws InterruptedException {
		Activity login = login(account, "123456", true);
		waitFor(login::isFinishing);
	}

	/** Picks a list from the title's popup. */
	private static void pick(ForLeaveActivity list, int item) {
		// title_lila opens the popup, and item is a view id inside that popup's content.
		list.findViewById(R.id.title_lila).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)
				.performClick();
	}

	/** The list of the fragment that is showing. */
	private static ListView listView(ForLeaveActivity list) {
		// Each list fragment lives in the container, and only the visible one is searched; if none
		// is visible the helper fails.
		ViewGroup container = (ViewGroup) list.findViewById(R.id.fragment_container);
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				return ((PullToRefreshListView) child.findViewById(R.id.refresh_lv)).getRefreshableView();
			}
		}
		throw new AssertionError("no list shown");
	}

	private static LeaveDay findRow(ForLeaveActivity list, String reason) {
		ListAdapter adapter = listView(list).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items that are not LeaveDay are skipped; the first leave with this exact reason is
			// returned.
			if (adapter.getItem(i) instanceof LeaveDay && ((LeaveDay) adapter.getItem(i)).getQjnr().equals(reason)) {
				return (LeaveDay) adapter.getItem(i);
			}
		}
		return null;
	}

	/** Waits until the shown list has the leave with this reason. */
	private static LeaveDay waitForRow(ForLeaveActivity list, String reason) throws InterruptedException {
		// Looked up again after the wait, because the condition only reports that a matching row
		// exists.
		waitFor(() -> findRow(list, reason) != null);
		return findRow(list, reason);
	}

	private static void clickRow(ForLeaveActivity list, LeaveDay leave) {
		ListAdapter adapter = listView(list).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Matched by identity, so the row clicked is the very object returned by findRow; a
			// list reloaded in between gives no click.
			if (adapter.getItem(i) == leave) {
				listView(list).performItemClick(null, i, i);
			}
		}
	}
}
