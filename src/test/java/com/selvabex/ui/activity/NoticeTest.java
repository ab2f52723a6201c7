/*
 * Drives the notice screens end to end under Robolectric against the stub server. An admin picks
 * receivers through the contacts and search screens, attaches a camera photo and a recording, and
 * sends. Then each receiver's inbox opens the same detail page, whose text, image and recording
 * are fetched and compared byte for byte. Robolectric starts no activity by itself, so each step
 * reads the intent the current screen started, builds the next screen from it, and hands that
 * screen's result code back with receiveResult. The picks travel between screens in static fields
 * of Variables, which is why the setup resets them before every test.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantanor.main.ScreenTest;
import com.selvabex.adapter.impl.ContactsAdapter;
import com.selvabex.beans.ContactMember;
import com.selvabex.beans.ReceiveNotice;
import com.selvabex.beans.Record;
import com.selvabex.beans.SendNotice;
import com.selvabex.data.Variables;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeTest extends ScreenTest {

	@Before
	public void clearChoices() {
		// Static picks outlive a test, so the notice being composed is cleared before each run.
		Variables.clearAddNotice();
		// Nulling both contact lists makes the wait after opening contacts pass only once they
		// have been loaded again.
		Variables.teaContactList = null;
		Variables.stuContactList = null;
		// Gives the media store a single row built from the fixture image and registers the
		// provider under MediaStore's authority, so media store queries made by the photo code are
		// answered by it.
		MediaStoreProvider.row = new Object[] { "7", new File("stubs/server/files/repair_1.png").getAbsolutePath(), "repair_1.png", 95, "Camera" };
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	@Test
	public void anAdminSendsANoticeWithAPhotoAndARecordingToATeacherAndAStudent() throws Exception {
		loginAdmin();
		InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
		// The inbox's right button opens the outbox; its intent is read back and used to build
		// that screen, as in every step below.
		inbox.findViewById(R.id.right_tv).performClick();
		ActivityController<OutboxActivity> outboxScreen = Robolectric.buildActivity(OutboxActivity.class,
				shadowOf(inbox).getNextStartedActivity()).setup();
		OutboxActivity outbox = outboxScreen.get();
		outbox.findViewById(R.id.right_rela).performClick();
		AddNoticeActivity add = Robolectric.buildActivity(AddNoticeActivity.class, shadowOf(outbox).getNextStartedActivity())
				.setup().get();

		// Receivers: 李华 from the teachers' departments, then 王小明 found by the search.
		add.findViewById(R.id.receiver_lila).performClick();
		ShadowActivity.IntentForResult toContacts = shadowOf(add).getNextStartedActivityForResult();
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, toContacts.intent).setup().get();
		// Contacts load in the background, so the test polls until both static lists are set
		// before picking.
		waitFor(() -> Variables.teaContactList != null && Variables.stuContactList != null);
		pick(contacts, R.id.first_item, "语文组", "李华");
		// One teacher is ticked, so the teacher counter reads one person.
		assertEquals("已选1人", ((TextView) contacts.findViewById(R.id.teaNum)).getText().toString());

		// The search finds the student by the pinyin of the name; ticked there, it joins the picks.
		contacts.findViewById(R.id.search_tv).performClick();
		ShadowActivity.IntentForResult toSearch = shadowOf(contacts).getNextStartedActivityForResult();
		ContactsSearchActivity search = Robolectric.buildActivity(ContactsSearchActivity.class, toSearch.intent)
				.setup().get();
		// Gives the search screen contacts as its caller, as when it is started for a result,
		// before it returns.
		shadowOf(search).setCallingActivity(contacts.getComponentName());
		((EditText) search.findViewById(R.id.clear_et)).setText("wang");
		ListView found = (ListView) search.findViewById(R.id.listView);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("王小明", ((ContactMember) found.getAdapter().getItem(0)).getMemberName());
		// getView with no recycled view builds the row of the single match, and clicking its frame
		// ticks that member.
		found.getAdapter().getView(0, null, found).findViewById(R.id.select_child_frame).performClick();
		search.onBackPressed();
		// Delivering the search's result code back makes contacts count the student, while the
		// earlier teacher pick is kept, so both counters read one.
		shadowOf(contacts).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), null);
		assertEquals("已选1人", ((TextView) contacts.findViewById(R.id.teaNum)).getText().toString());
		assertEquals("已选1人", ((TextView) contacts.findViewById(R.id.stuNum)).getText().toString());

		contacts.findViewById(R.id.right_tv).performClick();
		// Confirming contacts and delivering its result makes the add screen show two receivers in
		// total.
		shadowOf(add).receiveResult(toContacts.intent, shadowOf(contacts).getResultCode(), null);
		assertEquals("2", ((TextView) add.findViewById(R.id.selected_num)).getText().toString());

		// nanoTime makes the title unique, so the waits below find this run's notice rather than
		// one sent earlier to the same server.
		String title = "春游通知 " + System.nanoTime();
		((EditText) add.findViewById(R.id.title_et)).setText(title);
		((EditText) add.findViewById(R.id.content_et)).setText("周五去植物园春游，请带好水。");

		// A photo from the camera is added to the selection as selected.
		((GridView) add.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		// The first grid cell opens the picture dialog, and take_photo starts the camera for a
		// result.
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the fixture image at the path the intent named as EXTRA_OUTPUT, because the
		// result handler reads the photo from that path; the result itself carries no data.
		Files.copy(new File("stubs/server/files/repair_1.png").toPath(), new File(output.getPath()).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(1, Variables.selectedPhotoList.size());
		assertTrue(Variables.selectedPhotoList.get(0).isSelected());

		// The recording RecordActivity hands back.
		add.findViewById(R.id.record_lila).performClick();
		ShadowActivity.IntentForResult recorder = shadowOf(add).getNextStartedActivityForResult();
		// The record button must start RecordActivity for a result.
		assertEquals(RecordActivity.class.getName(), recorder.intent.getComponent().getClassName());
		File sound = new File(Environment.getExternalStorageDirectory(), "Record/春游.aac");
		sound.getParentFile().mkdirs();
		byte[] soundBytes = "ADTS frames".getBytes(StandardCharsets.UTF_8);
		Files.write(sound.toPath(), soundBytes);
		// The Record handed back points at the file just written, whose bytes the served recording
		// must match later.
		shadowOf(add).receiveResult(recorder.intent, Activity.RESULT_OK,
				new Intent().putExtra("record", new Record("春游", sound.getPath(), "2015-04-08", soundBytes.length, 1000)));
		assertEquals("春游", ((TextView) add.findViewById(R.id.record_tvs)).getText().toString());

		add.findViewById(R.id.right_tv).performClick();
		// Sending runs in the background, so the test waits for the success toast before checking
		// that the screen finishes.
		waitForToast("发送成功");
		assertTrue(add.isFinishing());

		// Back in the outbox, which reloads on resume.
		outboxScreen.pause().resume();
		// Row 0 is the first notice after the list header; it must be this run's.
		waitFor(() -> title.equals(((SendNotice) row(outbox, 0)).getTitle()));

		// The teacher's inbox lists it first, and its page shows the text, the photo and the recording.
		waitFor(login("lihua", "123456", true)::isFinishing);
		String url = openFirstNotice(title);
		String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page.contains("周五去植物园春游，请带好水。"));
		// The first img src on the page must serve exactly the fixture bytes.
		Matcher image = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page);
		assertTrue(image.find());
		try (InputStream served = new URL(image.group(1)).openStream()) {
			assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/repair_1.png").toPath()), served.readAllBytes());
		}
		// The link labelled 录音 must serve exactly the bytes written before sending.
		Matcher recording = Pattern.compile("<a href=\"([^\"]+)\">录音</a>").matcher(page);
		assertTrue(recording.find());
		try (InputStream served = new URL(recording.group(1)).openStream()) {
			assertArrayEquals(soundBytes, served.readAllBytes());
		}

		// The student, who logs in as a user, gets it too.
		waitFor(login("wangxiaoming", "123456", false)::isFinishing);
		// The student is given the same URL, so both receivers see one notice.
		assertEquals(url, openFirstNotice(title));
	}

	@Test
	public void aNoticeNeedsATitleAndReceivers() throws Exception {
		loginAdmin();
		AddNoticeActivity add = Robolectric.buildActivity(AddNoticeActivity.class).setup().get();
		((EditText) add.findViewById(R.id.content_et)).setText("明天停课");
		// With content but an empty title, the title check fails first.
		add.findViewById(R.id.right_tv).performClick();
		assertEquals("标题不能为空", lastToast());
		((EditText) add.findViewById(R.id.title_et)).setText("   ");
		add.findViewById(R.id.right_tv).performClick();
		assertEquals("标题不能为空", lastToast());
		((EditText) add.findViewById(R.id.title_et)).setText("停课通知");
		// With a valid title, the receiver check comes next; nothing is picked, since the setup
		// cleared the picks.
		add.findViewById(R.id.right_tv).performClick();
		assertEquals("接收人不能为空", lastToast());
		// Failed checks leave the screen open.
		assertFalse(add.isFinishing());
	}

	/** Opens a group screen from the contacts screen, ticks one member and confirms. */
	private static void pick(ContactsActivity contacts, int item, String group, String name) {
		contacts.findViewById(item).performClick();
		// The group item starts ContactsGroupActivity for a result.
		ShadowActivity.IntentForResult started = shadowOf(contacts).getNextStartedActivityForResult();
		ContactsGroupActivity screen = Robolectric.buildActivity(ContactsGroupActivity.class, started.intent).setup().get();
		ExpandableListView list = ((PullToRefreshExpandableListView) screen.findViewById(R.id.ex_refresh_lv))
				.getRefreshableView();
		ContactsAdapter adapter = (ContactsAdapter) list.getExpandableListAdapter();
		// Scans every group and child and ticks each child whose group name and member name both
		// match; the group is expanded before its child view is built.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (adapter.getList().get(g).getGroupName().equals(group)
						&& ((ContactMember) adapter.getChild(g, c)).getMemberName().equals(name)) {
					list.expandGroup(g);
					// getChildView with no recycled view binds a fresh row for that child, and its
					// frame toggles the pick.
					adapter.getChildView(g, c, false, null, list).findViewById(R.id.select_child_frame).performClick();
				}
			}
		}
		// Confirming returns the group screen's result code to contacts, which then updates its
		// counters.
		screen.findViewById(R.id.right_tv).performClick();
		shadowOf(contacts).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
	}

	/** The logged-in user's inbox: the first row is that notice; its page opens in the WebView. */
	private static String openFirstNotice(String title) throws InterruptedException {
		InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
		// The inbox loads asynchronously, so the test waits until a first row exists and carries
		// this title.
		waitFor(() -> row(inbox, 0) != null && title.equals(((ReceiveNotice) row(inbox, 0)).getTitle()));
		ListView list = ((PullToRefreshListView) inbox.findViewById(R.id.refresh_lv)).getRefreshableView();
		// Position 1 is the first notice, because the header occupies position 0.
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(inbox).getNextStartedActivity();
		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
		String url = intent.getStringExtra("url");
		// The detail screen must load exactly the URL from its intent into the WebView.
		assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		return url;
	}

	/** The notice of a row of an inbox or outbox, after the list's header; null while not there. */
	private static Object row(Activity screen, int index) {
		ListAdapter adapter = ((PullToRefreshListView) screen.findViewById(R.id.refresh_lv)).getRefreshableView().getAdapter();
		// The header counts as an item, so for index 0 the adapter needs at least two items, and
		// item 1 is returned.
		return adapter.getCount() > index + 1 ? adapter.getItem(index + 1) : null;
	}
}
