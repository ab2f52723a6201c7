/*
 * Plays one Record in a bottom dialog with a MediaPlayer, a play/pause button and a SeekBar
 * measured in milliseconds. showAtBottom creates and prepares a fresh player, sets the bar's range
 * to the duration and starts playback. play and pausePlay start or stop the 200 ms progress
 * Runnable on the main Handler. Dismissing the dialog, destory, or a new showAtBottom all call
 * release, which stops the updates and frees the player.
 */
package com.selvabex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.gy.aac.impl.TimeUtils;
import com.selvabex.beans.Record;

import java.io.IOException;

/**
 * 播放一条录音的对话框：从底部弹出就开始播放，可暂停/继续、拖动进度；关掉即停止。
 * 点“选择”(R.id.select)交给OnInnerClickListener。
 */
public class ReordPlayDialog extends AbstractDialog {
	/**
	 * Views the base dialog looks up so getView can return them; CLICK_IDS are the ones whose
	 * clicks reach the listener.
	 */
	private static final int[] INIT_IDS = { R.id.record_name, R.id.start_pause_iv, R.id.current_time,
			R.id.seekBar, R.id.total_time };
	private static final int[] CLICK_IDS = { R.id.start_pause_frala, R.id.select };

	public interface OnInnerClickListener {
		void onClick(View v, AbstractDialog dialog, Record record);
	}

	private OnInnerClickListener onInnerClickListener;
	private Record record;
	private MediaPlayer player;
	private Handler handler = new Handler();

	private ImageView start_pause_iv;
	private TextView current_time;
	private SeekBar seekBar;

	/** 播放时每200毫秒更新进度 */
	private Runnable progress = new Runnable() {
		@Override
		public void run() {
			// Reads the player on each tick; release removes this callback before nulling the
			// player, so a queued tick does not run against null.
			showPosition(player.getCurrentPosition());
			handler.postDelayed(this, 200);
		}
	};

	public ReordPlayDialog(Context context) {
		super(context, R.layout.layout_record_play_dialog, INIT_IDS, CLICK_IDS);
		start_pause_iv = getView(ImageView.class, R.id.start_pause_iv);
		current_time = getView(TextView.class, R.id.current_time);
		seekBar = getView(SeekBar.class, R.id.seekBar);
		setOnCustomDialogListener(new OnCustomDialogListener() {
			@Override
			public void onClick(View v, AbstractDialog dialog) {
				switch (v.getId()) {
				case R.id.start_pause_frala:
					if (player.isPlaying()) {
						pausePlay();
					} else {
						play();
					}
					break;
				case R.id.select:
					if (onInnerClickListener != null) {
						onInnerClickListener.onClick(v, dialog, record);
					}
					break;
				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
				// Only user drags seek; progress set by showPosition arrives with fromUser false
				// and is ignored, so the updates do not loop back into seekTo.
				if (fromUser) {
					player.seekTo(position);
					current_time.setText(TimeUtils.convertMilliSecondToMinute(position));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				release();
			}
		});
	}

	public void setOnInnerClickListener(OnInnerClickListener onInnerClickListener) {
		this.onInnerClickListener = onInnerClickListener;
	}

	/** 从底部弹出并播放这条录音 */
	public void showAtBottom(Record record) {
		this.record = record;
		release();
		player = new MediaPlayer();
		try {
			player.setDataSource(record.getPath());
			player.prepare();
		} catch (IOException e) {
			// On a bad path the half-built player is freed and the dialog is not shown.
			release();
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				handler.removeCallbacks(progress);
				start_pause_iv.setImageResource(R.drawable.start);
				// Snaps the bar to its max, the duration, since the last tick may have stopped
				// short of the end.
				showPosition(seekBar.getMax());
			}
		});
		getView(TextView.class, R.id.record_name).setText(record.getName());
		getView(TextView.class, R.id.total_time).setText(TimeUtils.convertMilliSecondToMinute(player.getDuration()));
		// Bar units are milliseconds, e.g. a 65,000 ms file gives max 65000, and each tick sets
		// progress to the current position.
		seekBar.setMax(player.getDuration());
		showPosition(0);
		showAtBottom();
		play();
	}

	private void play() {
		player.start();
		start_pause_iv.setImageResource(R.drawable.pause);
		// post, not postDelayed, so the first update runs right away; the Runnable then
		// reschedules itself every 200 ms.
		handler.post(progress);
	}

	private void pausePlay() {
		player.pause();
		start_pause_iv.setImageResource(R.drawable.start);
		handler.removeCallbacks(progress);
	}

	private void showPosition(int position) {
		seekBar.setProgress(position);
		current_time.setText(TimeUtils.convertMilliSecondToMinute(position));
	}

	private void release() {
		handler.removeCallbacks(progress);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/** 界面关闭时调用：停止播放，收起对话框 */
	public void destory() {
		release();
		dismiss();
	}
}
