/*
 * Exercises the recording screen under Robolectric with a simulated microphone and player. The
 * tests record, pause, name a recording, reject a duplicate name, play and pick a recording, and
 * delete it from both the list and the disk. The setup makes the shadowed AudioRecord deliver
 * bytes at the pace of real time. It also makes the shadowed MediaPlayer report each recording's
 * length computed from the file itself, so the screen's timer and the player's total time can be
 * checked against the same scale. Rows are read after idling the main looper, skipping the header
 * at position 0.
 */
package com.selvabex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.lantanor.main.ScreenTest;
import com.selvabex.beans.Record;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;

public class RecordTest extends ScreenTest {

	/**
	 * The device: a microphone giving 16 kHz 16-bit sound in real time, and a player that reads an
	 * ADTS file's length from its frames (Robolectric's codec passes the PCM through, 32 bytes a ms).
	 */
	@Before
	public void devices() {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					// Sleeping size/32 ms paces reads at 32 bytes a ms (16 kHz times 2 bytes): a
					// read of 3200 bytes takes 100 ms, so one second of recording takes one real
					// second.
					Thread.sleep(size / 32);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				// Reports the whole request as read and leaves the buffer as it is.
				return size;
			}
		});
		// Matches the played source against the files in the Record folder and reports that file's
		// length as the duration, with no second value; a source that is not one of them gets
		// null.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			for (File file : recordDir().listFiles()) {
				if (DataSource.toDataSource(file.getPath()).equals(source)) {
					return new ShadowMediaPlayer.MediaInfo(soundMillis(file), 0);
				}
			}
			return null;
		});
	}

	public static File recordDir() {
		return new File(Environment.getExternalStorageDirectory(), "Record");
	}

	/** Milliseconds of sound in an ADTS file, frame by frame from the frame lengths in the headers. */
	public static int soundMillis(File file) {
		try {
			byte[] data = Files.readAllBytes(file.toPath());
			long pcm = 0;
			for (int i = 0; i < data.length;) {
				// The 13-bit ADTS frame length spans the low 2 bits of byte 3, all of byte 4 and
				// the top 3 bits of byte 5; for example, bytes 3 to 5 of 0x00, 0x10, 0x20 give 0 |
				// 16<<3 | 1 = 129.
				int length = (data[i + 3] & 3) << 11 | (data[i + 4] & 0xFF) << 3 | (data[i + 5] & 0xFF) >> 5;
				// Each frame must start with the 0xFF sync byte and be longer than its 7-byte
				// header, which also guarantees the loop moves forward.
				assertTrue((data[i] & 0xFF) == 0xFF && length > 7);
				// Everything after the 7-byte header counts as PCM, so a 129-byte frame adds 122
				// bytes.
				pcm += length - 7;
				i += length;
			}
			// At 32 bytes a ms, 32000 payload bytes give 1000 ms.
			return (int) (pcm / 32);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The header is row 0; recordings follow. */
	private static View row(ListView list, int index) {
		// Idling runs posted work so the list has laid out its children before one is read; index
		// 0 maps to child 1.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(index + 1);
	}

	@Test
	public void aTapOnTheHeaderPlaysNothing() {
		Activity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
		((ListView) activity.findViewById(R.id.slidelistView)).performItemClick(null, 0, 0);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void recordNameListPickAndDelete() throws Exception {
		Activity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.slidelistView);
		TextView time = activity.findViewById(R.id.record_time);
		TextView startPause = activity.findViewById(R.id.start_pause_tv);
		click(activity, R.id.record_tv);
		startPause.performClick();
		assertEquals("暂停", startPause.getText().toString());
		// The timer advances with the paced microphone, so reaching 00:01 takes about one real
		// second.
		waitFor(() -> "00:01".equals(time.getText().toString()));
		startPause.performClick();
		assertEquals("继续", startPause.getText().toString());
		// After a pause, 300 ms pass and posted work runs, yet the time must not move.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:01", time.getText().toString());
		startPause.performClick();
		click(activity, R.id.complete_tv);
		// The naming dialog appears after the recording is stopped, so the test polls for it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog naming = ShadowDialog.getLatestDialog();
		EditText name = naming.findViewById(R.id.naming_et);
		// The dialog is prefilled with the name the file was saved under, so that text locates the
		// file.
		File recorded = new File(recordDir(), name.getText() + ".aac");
		assertTrue(recorded.getPath(), recorded.exists());
		name.setText("晨读");
		naming.findViewById(R.id.ok).performClick();
		assertFalse(naming.isShowing());
		File kept = new File(recordDir(), "晨读.aac");
		// Confirming renames the file on disk: the new name exists and the prefilled one is gone.
		assertTrue(kept.exists() && !recorded.exists());
		assertEquals("晨读", text(row(list, 0), R.id.record_name));
		// One second of sound is shown as 0'01".
		assertEquals("0'01\"", text(row(list, 0), R.id.record_duration));

		// A second recording may not take the first one's name; cancelling throws it away.
		click(activity, R.id.record_tv);
		startPause.performClick();
		click(activity, R.id.complete_tv);
		waitFor(naming::isShowing);
		File second = new File(recordDir(), name.getText() + ".aac");
		assertTrue(second.exists());
		name.setText("晨读");
		naming.findViewById(R.id.ok).performClick();
		// A taken name raises an error toast and keeps the dialog open.
		assertEquals("录音已存在", lastToast());
		assertTrue(naming.isShowing());
		naming.findViewById(R.id.cancel).performClick();
		// Cancelling deletes the second file, leaving one recording beside the header.
		assertFalse(second.exists());
		assertEquals(1, list.getAdapter().getCount() - 1);

		// A tap plays it; "选择" returns it to the caller.
		list.performItemClick(row(list, 0), 1, 0);
		Dialog play = ShadowDialog.getLatestDialog();
		assertEquals("晨读", text(play.getWindow().getDecorView(), R.id.record_name));
		// The total time comes from the media info set up above, which is soundMillis of the file.
		assertEquals("00:01", text(play.getWindow().getDecorView(), R.id.total_time));
		play.findViewById(R.id.select).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result intent carries the picked Record under "record".
		Record picked = (Record) shadowOf(activity).getResultIntent().getExtras().getSerializable("record");
		assertEquals("晨读", picked.getName());
		assertEquals(kept.getPath(), picked.getPath());

		// Next time the list comes from the disk; edit, then delete it from the list and the disk.
		Activity again = Robolectric.buildActivity(RecordActivity.class).setup().get();
		ListView list2 = again.findViewById(R.id.slidelistView);
		// A count of two means the header plus the one recording read back from disk.
		waitFor(() -> list2.getAdapter().getCount() == 2);
		assertEquals("晨读", text(row(list2, 0), R.id.record_name));
		assertEquals("0'01\"", text(row(list2, 0), R.id.record_duration));
		click(again, R.id.edit_tv);
		assertEquals("完成", text(again.getWindow().getDecorView(), R.id.edit_tv));
		// Idling 500 ms lets the delayed changes of edit mode run before the row's buttons are
		// used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		row(list2, 0).findViewById(R.id.reduce_iv).performClick();
		// Tapping reduce_iv reveals the row's delete button after a delay, so time is idled again
		// before checking it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		View delete = row(list2, 0).findViewById(R.id.delete_record);
		assertTrue(delete.isShown());
		delete.performClick();
		// Deleting removes both the row and the file.
		assertEquals(0, list2.getAdapter().getCount() - 1);
		assertFalse(kept.exists());
	}
}
