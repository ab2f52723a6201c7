/*
 * Drives the repair request screens under Robolectric against the stub server. The tests file a
 * request with a camera or album photo, check the form's validation, show a request's rows and
 * picture, and have an admin reply to a request or transfer it. Screens are chained by hand: each
 * step reads the intent the current screen started, builds the next activity from it and delivers
 * its result back, and editText wraps the EditTextActivity round trip. Requests are told apart by
 * a place made unique with nanoTime, and waitForRow polls the list until the row with that place
 * is loaded. Selected photos are static state in Variables and are cleared before each test.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantanor.main.ScreenTest;
import com.lordevex.handler.WcfAccessor;
import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.Util;
import com.selvabex.beans.Repair;
import com.selvabex.beans.RepairItem;
import com.selvabex.data.Variables;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Native graphics mode decodes bitmaps into real pixels, which the pixel check in the detail test
 * reads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RepairTest extends ScreenTest {

	@Before
	public void clearPhotos() {
		// Selected photos live in static state, so they are cleared before every test.
		Variables.clearSelectedPic();
		// Same single-row media store provider as the notice tests, registered under MediaStore's
		// authority.
		MediaStoreProvider.row = new Object[] { "7", new File("stubs/server/files/repair_1.png").getAbsolutePath(), "repair_1.png", 95, "Camera" };
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	@Test
	public void userFilesARequestWithAPhotoAndItShowsUnderPending() throws Exception {
		loginAs("lihua");
		String place = "实验楼" + System.nanoTime();
		AddRepairActivity add = Robolectric.buildActivity(AddRepairActivity.class).setup().get();
		// Tapping a field starts EditTextActivity for a result, and editText fills it in and
		// delivers the text back.
		add.findViewById(R.id.trouble_place).performClick();
		editText(add, place);
		add.findViewById(R.id.trouble_content).performClick();
		editText(add, "水龙头漏水");
		assertEquals(place, ((EditText) add.findViewById(R.id.trouble_place)).getText().toString());

		GridView grid = (GridView) add.findViewById(R.id.gridView);
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the fixture image where EXTRA_OUTPUT points, because the result handler reads the
		// photo from that path.
		Files.copy(new File("stubs/server/files/repair_1.png").toPath(), new File(output.getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// With one photo taken, the grid holds two cells.
		assertEquals(2, grid.getAdapter().getCount());

		// The preview unticks and ticks the photo again: it stays selected once.
		grid.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult preview = shadowOf(add).getNextStartedActivityForResult();
		// The preview shows 1/1 for the only photo.
		ShowPicActivity2 show = Robolectric.buildActivity(ShowPicActivity2.class, preview.intent).setup().get();
		assertEquals("1/1", ((TextView) show.findViewById(R.id.head_title)).getText().toString());
		// The first tap unticks the photo and empties the selection, the second ticks it back, and
		// left_rela leaves the preview.
		show.findViewById(R.id.right_rela).performClick();
		assertEquals(0, Variables.selectedPhotoList.size());
		show.findViewById(R.id.right_rela).performClick();
		show.findViewById(R.id.left_rela).performClick();
		shadowOf(add).receiveResult(preview.intent, shadowOf(show).getResultCode(), null);
		// Toggling twice leaves a single entry, not a duplicate.
		assertEquals(1, Variables.selectedPhotoList.size());
		assertEquals(2, grid.getAdapter().getCount());

		add.findViewById(R.id.right_tv).performClick();
		waitForToast("发送成功");
		assertTrue(add.isFinishing());

		RepairCallActivity list = Robolectric.buildActivity(RepairCallActivity.class).setup().get();
		Repair repair = waitForRow(list, place);
		assertEquals("水龙头漏水", repair.getNr());
		// This request was filed without picking a department and comes back under 后勤部.
		assertEquals("后勤部", repair.getClassid());
		// The application date is today's date as Util formats it.
		assertEquals(Util.getCurrentDate(), repair.getApplytime());
		assertEquals(1, repair.getImageList().size());
		// The served image must match the fixture byte for byte.
		try (InputStream served = new URL(repair.getImageList().get(0)).openStream()) {
			assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/repair_1.png").toPath()), served.readAllBytes());
		}
	}

	@Test
	public void albumPicksAPictureForTheRequest() throws Exception {
		loginAs("lihua");
		AddRepairActivity add = Robolectric.buildActivity(AddRepairActivity.class).setup().get();
		((GridView) add.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		// alnum opens the album picker for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.alnum).performClick();
		ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
		AlbumOneActivity album = Robolectric.buildActivity(AlbumOneActivity.class, started.intent).setup().get();
		assertEquals("所有图片", ((TextView) album.findViewById(R.id.head_title)).getText().toString());
		album.findViewById(R.id.head_title).performClick();
		ListView albums = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.album_listview);
		// Two entries are listed, and the second one titles the screen Camera once it is picked.
		assertEquals(2, albums.getAdapter().getCount());
		albums.performItemClick(null, 1, 1);
		assertEquals("Camera", ((TextView) album.findViewById(R.id.head_title)).getText().toString());
		((GridView) album.findViewById(R.id.pic_gridview)).performItemClick(null, 0, 0);
		// One tap in the grid selects one picture.
		assertEquals("已选1张", ((TextView) album.findViewById(R.id.pic_total_size)).getText().toString());
		album.findViewById(R.id.ok_tv).performClick();
		shadowOf(add).receiveResult(started.intent, shadowOf(album).getResultCode(), null);
		assertEquals(2, ((GridView) add.findViewById(R.id.gridView)).getAdapter().getCount());
	}

	@Test
	public void detailShowsTheRowsAndThePicture() throws Exception {
		loginAs("lihua");
		RepairCallActivity list = Robolectric.buildActivity(RepairCallActivity.class).setup().get();
		// The row is a request the server already holds; for this user, tapping it plainly starts
		// RepairDetailActivity.
		clickRow(list, waitForRow(list, "一号教学楼302"));
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(RepairDetailActivity.class.getName(), intent.getComponent().getClassName());

		RepairDetailActivity detail = Robolectric.buildActivity(RepairDetailActivity.class, intent).setup().get();
		ListAdapter rows = ((ListView) detail.findViewById(R.id.listView)).getAdapter();
		String[][] expected = { { "申请时间:", "2015-04-01" }, { "维修部门:", "后勤部" }, { "维修地点:", "一号教学楼302" },
				{ "维修事项:", "日光灯不亮" } };
		// Every title and content pair must appear among the RepairItem rows.
		for (String[] row : expected) {
			assertTrue(row[0], contains(rows, row[0], row[1]));
		}
		GridView grid = (GridView) detail.findViewById(R.id.gridView);
		// The picture loads asynchronously, so the test waits until the only cell holds a
		// BitmapDrawable 64 pixels wide.
		waitFor(() -> grid.getChildCount() == 1 && ((ImageView) grid.getChildAt(0).findViewById(R.id.add_pic))
				.getDrawable() instanceof BitmapDrawable && shown(grid).getWidth() == 64);
		int pixel = shown(grid).getPixel(10, 10);
		// Reading a pixel checks the decoded content, not just that a bitmap exists.
		assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShowPicActivity3 big = Robolectric.buildActivity(ShowPicActivity3.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
		assertEquals("1/1", ((TextView) big.findViewById(R.id.head_title)).getText().toString());
	}

	@Test
	public void adminRepliesAndTheRequestMovesToDone() throws Exception {
		loginAdmin();
		String place = "食堂" + System.nanoTime();
		// Adds the request through WcfAccessor's "addwx" call with the admin's session key, so it
		// exists before the list loads.
		WcfAccessor.getInstance().getJsonFronNet(new Object[] { InfosConstant.userInfo.getSession_key(), "2015-05-06", "门锁坏了", place, "张明", "", "", "0" }, "addwx");
		RepairCallActivity list = Robolectric.buildActivity(RepairCallActivity.class).setup().get();
		clickRow(list, waitForRow(list, place));
		// For an admin, tapping a row starts RepairDealActivity for a result.
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(RepairDealActivity.class.getName(), started.intent.getComponent().getClassName());

		RepairDealActivity deal = Robolectric.buildActivity(RepairDealActivity.class, started.intent).setup().get();
		deal.findViewById(R.id.right_tv).performClick();
		// Saving without a reply is refused with a toast.
		assertEquals("请输入回复", lastToast());
		ListView rows = (ListView) deal.findViewById(R.id.listView);
		rows.performItemClick(null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2015, 4, 8);
		dialog.findViewById(R.id.ok).performClick();
		// Row 5 opens EditTextActivity for the reply.
		rows.performItemClick(null, 5, 5);
		editText(deal, "已换新锁");
		deal.findViewById(R.id.right_tv).performClick();
		waitForToast("处理成功");
		assertTrue(deal.isFinishing());
		shadowOf(list).receiveResult(started.intent, shadowOf(deal).getResultCode(), null);
		// Delivering the result refreshes the list, so the test waits for the refresh to end; the
		// other pending request is still listed.
		waitFor(() -> !((PullToRefreshListView) list.findViewById(R.id.refresh_lv)).isRefreshing());
		assertTrue(waitForRow(list, "一号教学楼302") != null);

		((ViewGroup) list.findViewById(R.id.menuLayout)).getChildAt(1).performClick();
		Repair done = waitForRow(list, place);
		assertEquals("已换新锁", done.getResult());
		assertEquals("2015-05-08", done.getDealtime());
	}

	@Test
	public void requestNeedsPlaceAndDetailsAndTakesThePickedDate() throws Exception {
		loginAs("lihua");
		AddRepairActivity add = Robolectric.buildActivity(AddRepairActivity.class).setup().get();
		add.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入维修地点", lastToast());
		((EditText) add.findViewById(R.id.trouble_place)).setText("操场");
		add.findViewById(R.id.right_tv).performClick();
		// The place is checked before the details, and the form stays open.
		assertEquals("请输入维修事项", lastToast());
		assertFalse(add.isFinishing());

		add.findViewById(R.id.trouble_time).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2015, 2, 9);
		dialog.findViewById(R.id.ok).performClick();
		// Month index 2 is shown as 03 and day 9 as 09.
		assertEquals("2015-03-09", ((TextView) add.findViewById(R.id.trouble_time)).getText().toString());
	}

	@Test
	public void adminRollsARequestOutToTheOtherDepartment() throws Exception {
		loginAdmin();
		String place = "宿舍" + System.nanoTime();
		WcfAccessor.getInstance().getJsonFronNet(new Object[] { InfosConstant.userInfo.getSession_key(), "2015-05-07", "网络不通", place, "张明", "", "", "0" }, "addwx");
		RepairCallActivity list = Robolectric.buildActivity(RepairCallActivity.class).setup().get();
		clickRow(list, waitForRow(list, place));
		RepairDealActivity deal = Robolectric.buildActivity(RepairDealActivity.class,
				shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		ListView rows = (ListView) deal.findViewById(R.id.listView);
		// getView builds row 2, whose roll_out button transfers the request; the screen then
		// toasts and finishes.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.roll_out).performClick();
		waitForToast("已转到信息部");
		assertTrue(deal.isFinishing());

		RepairCallActivity again = Robolectric.buildActivity(RepairCallActivity.class).setup().get();
		// A freshly built list shows the request under 信息部.
		assertEquals("信息部", waitForRow(again, place).getClassid());
	}

	private static void loginAs(String account) throws InterruptedException {
		Activity login = login(account, "123456", true);
		// Login is complete once the login screen finishes.
		waitFor(login::isFinishing);
	}

	/** Fills in the EditTextActivity the screen started last and hands its result back. */
	private static void editText(Activity screen, String text) {
		// Reads the last intent started for a result, so it must be called right after the tap
		// that opened the editor.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		EditTextActivity edit = Robolectric.buildActivity(EditTextActivity.class, started.intent).setup().get();
		((EditText) edit.findViewById(R.id.edittext)).setText(text);
		edit.findViewById(R.id.right_tv).performClick();
		// The result intent is passed along as well, because the typed text comes back in it.
		shadowOf(screen).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	private static ListView listView(RepairCallActivity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.refresh_lv)).getRefreshableView();
	}

	/** Waits until the list shows the request for this place. */
	private static Repair waitForRow(RepairCallActivity list, String place) throws InterruptedException {
		// A one-element array lets the lambda keep the match; every item is scanned, rows that are
		// not Repair are skipped, and the last match wins.
		Repair[] found = new Repair[1];
		waitFor(() -> {
			ListAdapter adapter = listView(list).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i) instanceof Repair && ((Repair) adapter.getItem(i)).getAddress().equals(place)) {
					found[0] = (Repair) adapter.getItem(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static void clickRow(RepairCallActivity list, Repair repair) {
		ListAdapter adapter = listView(list).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Compares by identity, so the Repair must come from this adapter, as waitForRow's
			// result does; i is passed as both position and id.
			if (adapter.getItem(i) == repair) {
				listView(list).performItemClick(null, i, i);
			}
		}
	}

	private static boolean contains(ListAdapter rows, String title, String content) {
		for (int i = 0; i < rows.getCount(); i++) {
			Object row = rows.getItem(i);
			// Only RepairItem rows whose title and content both match count.
			if (row instanceof RepairItem && ((RepairItem) row).getTitle().equals(title)
					&& ((RepairItem) row).getContent().equals(content)) {
				return true;
			}
		}
		return false;
	}

	private static Bitmap shown(GridView grid) {
		// Reads the first cell's bitmap; the caller must first make sure the drawable is a
		// BitmapDrawable, as the detail test's wait does.
		return ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.add_pic)).getDrawable()).getBitmap();
	}
}
