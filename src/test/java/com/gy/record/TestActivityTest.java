/*
 * Drives TestActivity's recorder. It records, presses start twice more, completes and checks the
 * new list row against the progress text and the saved file's length. It then starts again and
 * resets, and checks that only the unfinished file is deleted. RecordTest.devices runs before each
 * test.
 */
package com.gy.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lantanor.main.ScreenTest;
import com.selvabex.ui.activity.RecordTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class TestActivityTest extends ScreenTest {

	@Before
	public void devices() {
		new RecordTest().devices();
	}

	@Test
	public void buttonsRecordPauseCompleteAndReset() throws Exception {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		TextView progress = activity.findViewById(R.id.curPro);
		ListView list = activity.findViewById(R.id.listView);
		activity.findViewById(R.id.start_bt).performClick();
		// The progress text is a number, so waiting for 500 makes sure something was recorded
		// before the next clicks.
		waitFor(() -> Long.parseLong(progress.getText().toString()) >= 500);
		activity.findViewById(R.id.start_bt).performClick();
		activity.findViewById(R.id.start_bt).performClick();
		activity.findViewById(R.id.complete_bt).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.aac_name);
		TextView time = list.getAdapter().getView(0, null, list).findViewById(R.id.aac_time);
		File file = new File(name.getText().toString());
		assertEquals(progress.getText().toString(), time.getText().toString());
		// The saved sound's length must match the shown time within 1 ms.
		assertEquals(Long.parseLong(time.getText().toString()), RecordTest.soundMillis(file), 1);

		// Reset throws the recording under way away: no row, no file.
		activity.findViewById(R.id.start_bt).performClick();
		waitFor(() -> "128".equals(progress.getText().toString()));
		// Two files: the completed one and the recording in progress.
		assertEquals(2, RecordTest.recordDir().listFiles().length);
		activity.findViewById(R.id.reset_bt).performClick();
		// Reset deletes only the unfinished file, so one file remains, the row count stays 1 and
		// the first file still exists.
		waitFor(() -> RecordTest.recordDir().listFiles().length == 1);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(file.exists());
	}
}
