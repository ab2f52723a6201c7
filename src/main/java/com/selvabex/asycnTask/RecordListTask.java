/*
 * Lists the .aac recordings in dirPath on a background thread, newest first, and hands them to the
 * listener on the UI thread. An AsyncTask runs only once, so a rescan needs a new RecordListTask.
 * Each Record gets its name, size and duration from Utils, plus its path and formatted
 * modification time.
 */
package com.selvabex.asycnTask;

import android.content.Context;
import android.os.AsyncTask;

import com.selvabex.beans.Record;
import com.selvabex.tools.Utils;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 在后台找出目录里的录音(.aac)，新的在前，结果在UI线程交给OnFileListListener
 */
public class RecordListTask extends AsyncTask<Void, Void, List<Record>> {
	private String dirPath;
	private Context context;
	private OnFileListListener listener;

	public interface OnFileListListener {
		void OnFind(List<Record> recordList);
	}

	public RecordListTask(String dirPath, Context context) {
		this.dirPath = dirPath;
		this.context = context;
	}

	public void setOnFileFindListener(OnFileListListener listener) {
		this.listener = listener;
	}

	public void startScan() {
		// Throws if this task was already started.
		execute();
	}

	@Override
	protected List<Record> doInBackground(Void... params) {
		List<Record> list = new ArrayList<Record>();
		File[] files = new File(dirPath).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				// Subdirectories are skipped. The suffix check is case-sensitive, so names ending
				// in .AAC are not listed.
				return file.isFile() && file.getName().endsWith(".aac");
			}
		});
		// listFiles returns null when the directory is missing or unreadable; the listener then
		// gets an empty list.
		if (files == null) {
			return list;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Comparing b to a gives newest first.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		// Locale.US keeps the digits ASCII whatever the device language; the time zone is still
		// the default.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		for (File file : files) {
			String path = file.getPath();
			list.add(new Record(Utils.getFileName2(path), path, format.format(new Date(file.lastModified())),
					Utils.getFileSize(path), Utils.getRecordDuration(context, path)));
		}
		return list;
	}

	@Override
	protected void onPostExecute(List<Record> result) {
		// A listener set after the task finishes never receives the result.
		if (listener != null) {
			listener.OnFind(result);
		}
	}
}
