/*
 * Drives the vote screens under Robolectric. Each test logs in through ScreenTest, builds
 * VoteListActivity, finds a vote row by its title and clicks it. It then builds VoteDetailActicity
 * from the intent that the click started for a result. The helpers poll with waitFor because rows
 * exist only once the list's adapter and the detail's ListView have filled, so reading them sooner
 * would find nothing. The first test also hands the detail's result back to the list by hand, then
 * rebuilds both screens to check that the vote stays voted, its answers come back locked, and a
 * second submit is refused.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantanor.main.ScreenTest;
import com.selvabex.beans.Vote;
import com.selvabex.ui.view.CheckGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Seed votes: lihua votes in the sports vote, wangxiaoming never submits the canteen vote. */
public class VoteTest extends ScreenTest {

	@Test
	public void userVotesWithAReasonAndTheListAndDetailShowIt() throws Exception {
		String title = "春季运动会项目投票";
		Activity login = login("lihua", "123456", true);
		waitFor(login::isFinishing);
		VoteListActivity list = Robolectric.buildActivity(VoteListActivity.class).setup().get();
		// This user has not answered this vote yet, so its label must show the not-voted text.
		assertEquals("未投票", issend(list, title));
		ShadowActivity.IntentForResult started = openRow(list, title);
		// The detail is built from the same intent the list started, so it gets whatever extras
		// the list's click put there.
		VoteDetailActicity detail = Robolectric.buildActivity(VoteDetailActicity.class, started.intent).setup().get();
		ListView rows = loadedRows(detail);
		// Once the rows are in, the loading view must be gone.
		assertEquals(View.GONE, detail.findViewById(R.id.loadingView).getVisibility());
		// Row 0 holds the choice question and row 1 the reason box, as the lookups of checkGroup
		// and reason_et below assume.
		CheckGroup choices = (CheckGroup) rows.getChildAt(0).findViewById(R.id.checkGroup);
		assertEquals("拔河", ((CheckBox) choices.getChildAt(1)).getText().toString());
		choices.getChildAt(0).performClick();
		choices.getChildAt(1).performClick();
		// After box 0 and then box 1 are clicked, box 0 must be unchecked: picking another answer
		// clears the first, so the group allows one choice.
		assertFalse(((CheckBox) choices.getChildAt(0)).isChecked());
		((EditText) rows.getChildAt(1).findViewById(R.id.reason_et)).setText("人多热闹");
		// right_tv is the submit control; it opens a confirm dialog, and that dialog's continue_bt
		// sends the vote.
		detail.findViewById(R.id.right_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.continue_bt).performClick();
		waitForToast("投票成功");
		assertTrue(detail.isFinishing());
		// Activities built one by one get no results from each other, so the detail's result code
		// and intent go to the list by hand; the list must then relabel the row without a reload.
		shadowOf(list).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("已投票", issend(list, title));

		// A new list must also show the row as voted, so that state has to come from its own
		// loading and not only from the result handed over above.
		VoteListActivity again = Robolectric.buildActivity(VoteListActivity.class).setup().get();
		assertEquals("已投票", issend(again, title));
		VoteDetailActicity voted = Robolectric.buildActivity(VoteDetailActicity.class, openRow(again, title).intent)
				.setup().get();
		rows = loadedRows(voted);
		choices = (CheckGroup) rows.getChildAt(0).findViewById(R.id.checkGroup);
		assertTrue(((CheckBox) choices.getChildAt(1)).isChecked());
		assertFalse(((CheckBox) choices.getChildAt(0)).isChecked());
		// A vote that was already cast comes back with its choices disabled as well as checked.
		assertFalse(choices.getChildAt(1).isEnabled());
		EditText reason = (EditText) rows.getChildAt(1).findViewById(R.id.reason_et);
		assertEquals("人多热闹", reason.getText().toString());
		assertFalse(reason.isEnabled());
		voted.findViewById(R.id.right_tv).performClick();
		// Submitting a vote that was already cast must be refused with a toast.
		assertEquals("已经投过,无法再次投票", lastToast());
	}

	@Test
	public void aVoteWithAQuestionUnansweredIsRefused() throws Exception {
		String title = "食堂满意度调查";
		Activity login = login("wangxiaoming", "123456", false);
		waitFor(login::isFinishing);
		VoteListActivity list = Robolectric.buildActivity(VoteListActivity.class).setup().get();
		VoteDetailActicity detail = Robolectric.buildActivity(VoteDetailActicity.class, openRow(list, title).intent)
				.setup().get();
		ListView rows = loadedRows(detail);
		((CheckGroup) rows.getChildAt(0).findViewById(R.id.checkGroup)).getChildAt(0).performClick();
		// The latest dialog is kept so that the check below can prove the submit opened no confirm
		// dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		detail.findViewById(R.id.right_tv).performClick();
		assertEquals("选择题选完后后才能提交投票", lastToast());
		assertTrue(ShadowDialog.getLatestDialog() == before);
		assertFalse(detail.isFinishing());
	}

	@Test
	public void submitBeforeTheVoteArrivesIsRefused() throws Exception {
		Activity login = login("wangxiaoming", "123456", false);
		waitFor(login::isFinishing);
		VoteListActivity list = Robolectric.buildActivity(VoteListActivity.class).setup().get();
		VoteDetailActicity detail = Robolectric.buildActivity(VoteDetailActicity.class,
				openRow(list, "食堂满意度调查").intent).create().get();
		detail.findViewById(R.id.right_tv).performClick();
		assertEquals("选择题选完后后才能提交投票", lastToast());
	}

	private static ListView listView(VoteListActivity list) {
		// The pull-to-refresh widget wraps the ListView that holds the adapter and the rows.
		return ((PullToRefreshListView) list.findViewById(R.id.refresh_lv)).getRefreshableView();
	}

	/** Waits for the vote's row and gives the text of its voted label. */
	private static String issend(VoteListActivity list, String title) throws InterruptedException {
		waitFor(() -> row(list, title) >= 0);
		ListView listView = listView(list);
		int row = row(list, title);
		// The label comes from a new view that the adapter builds for that row, with no
		// convertView, so it shows the adapter's current data whether or not the row is on screen.
		return ((TextView) listView.getAdapter().getView(row, null, listView).findViewById(R.id.issend)).getText().toString();
	}

	private static int row(VoteListActivity list, String title) {
		ListAdapter adapter = listView(list).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items that are not Vote are skipped. The first match wins, and -1 means no vote has
			// this title yet, which is what waitFor polls on.
			if (adapter.getItem(i) instanceof Vote && ((Vote) adapter.getItem(i)).getTitle().equals(title)) {
				return i;
			}
		}
		return -1;
	}

	private static ShadowActivity.IntentForResult openRow(VoteListActivity list, String title) throws InterruptedException {
		waitFor(() -> row(list, title) >= 0);
		// Clicks the row with a null view and its index as both position and id; the list's click
		// listener should start the detail for a result, and getNextStartedActivityForResult takes
		// that start from the shadow's queue.
		listView(list).performItemClick(null, row(list, title), row(list, title));
		return shadowOf(list).getNextStartedActivityForResult();
	}

	private static ListView loadedRows(VoteDetailActicity detail) throws InterruptedException {
		ListView rows = (ListView) detail.findViewById(R.id.listView);
		// More than one child means at least the question row and the reason row are laid out, the
		// two rows that the tests read.
		waitFor(() -> rows.getChildCount() > 1);
		return rows;
	}
}
