/*
 * Defines the recorder contract: subclasses implement the five controls and report through post
 * and postProgress, which move every OnRecordListener callback onto the main looper, so listeners
 * always run on the UI thread.
 */
package com.gy.aac;

import android.content.Context;
import android.os.Handler;

/**
 * Recorder base: start, pause, resume, stop, reset; the listener hears the recorded time (ms)
 * and the end of each recording on the UI thread.
 */
public abstract class AbstractRecord {

	/** END: a recording was completed and kept; RESET: it was thrown away. */
	public enum State {
		NEW, RECORDING, PAUSE, END, RESET
	}

	public interface OnRecordListener {
		void onRecordProgress(long time);

		void onEnd(long time, State state);
	}

	protected OnRecordListener listener;
	/**
	 * Volatile because the controls change it on the UI thread while a subclass's worker thread
	 * reads it, as AacRecorder's Recording loop does.
	 */
	protected volatile State state = State.NEW;
	private Handler handler;

	protected AbstractRecord(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void setRecordListener(OnRecordListener listener) {
		this.listener = listener;
	}

	public abstract void start();

	public abstract void pause();

	public abstract void resume();

	public abstract void stop();

	public abstract void reset();

	/** Runs on the UI thread. */
	protected void post(Runnable runnable) {
		handler.post(runnable);
	}

	protected void postProgress(final long time) {
		post(new Runnable() {
			@Override
			public void run() {
				// Checked when the runnable runs, so clearing the listener drops progress that was
				// already queued.
				if (listener != null) {
					listener.onRecordProgress(time);
				}
			}
		});
	}
}
