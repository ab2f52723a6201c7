/*
 * Records the microphone on a worker thread and encodes it to an ADTS AAC file. The controls
 * change state on the UI thread. The Recording worker checks state between reads and blocks on
 * lock while paused. On exit it posts one runnable that sets state back to NEW and calls onEnd.
 * ending, discard and unsaved track the file until that runnable runs, and then until rename or
 * reset settles it.
 */
package com.gy.aac.impl;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.gy.aac.AbstractRecord;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录音机：麦克风的PCM(AudioRecord，单声道16位)经AAC编码器(MediaCodec)写成ADTS格式的.aac文件，
 * 存在外部存储的Record目录，名字是开始的时间(重名时加_1、_2…)。录完的文件用rename保留，否则reset会删掉它。
 * 时间(毫秒)按录到的声音计算，暂停的时间不算在内。
 */
public class AacRecorder extends AbstractRecord {
	private static final String TAG = AacRecorder.class.getSimpleName();
	private static final String MIME = "audio/mp4a-latm";
	private static final int BIT_RATE = 32000;
	private static final long TIMEOUT_US = 10000;
	/**
	 * Array position is the frequency index addAdtsHeader writes: 44100 is index 4, and a rate not
	 * listed falls through to the last index, 12.
	 */
	private static final int[] SAMPLE_RATES = { 96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000,
			12000, 11025, 8000, 7350 };

	private int sampleRate;
	private int bufferSize;
	private String dir = Environment.getExternalStorageDirectory() + "/Record";
	private String savePath;
	private String date;
	private final Object lock = new Object();

	/** 以下只在UI线程用：已stop但结束还没通知；这次录音要丢掉；录完了还没rename */
	private boolean ending;
	private boolean discard;
	private boolean unsaved;

	public AacRecorder(Context context, int sampleRate, int bufferSize) {
		super(context);
		this.sampleRate = sampleRate;
		this.bufferSize = bufferSize;
	}

	public String getSavePath() {
		return savePath;
	}

	/** 开始录音的时间，如2015-04-08 10:30 */
	public String getDate() {
		return date;
	}

	@Override
	public void start() {
		// Refused until the previous recording's closing runnable has set NEW, so a new worker
		// starts only after the previous one has released the microphone and codec.
		if (state != State.NEW) {
			return;
		}
		Date now = new Date();
		date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(now);
		String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now);
		File file = new File(dir, name + ".aac");
		for (int i = 1; file.exists(); i++) {
			file = new File(dir, name + "_" + i + ".aac");
		}
		savePath = file.getPath();
		// A finished file left neither renamed nor reset stays on disk, because unsaved is cleared
		// here without deleting it.
		unsaved = false;
		discard = false;
		state = State.RECORDING;
		new Thread(new Recording(savePath)).start();
	}

	@Override
	public void pause() {
		if (state == State.RECORDING) {
			state = State.PAUSE;
		}
	}

	@Override
	public void resume() {
		// Holding lock makes the change and notifyAll reach a worker blocked in waitWhilePaused
		// without a lost wake-up.
		synchronized (lock) {
			if (state == State.PAUSE) {
				state = State.RECORDING;
				lock.notifyAll();
			}
		}
	}

	/** 结束录音，文件写完后在UI线程通知onEnd(时长, END) */
	@Override
	public void stop() {
		synchronized (lock) {
			if (state == State.RECORDING || state == State.PAUSE) {
				// ending stays true until the worker's closing runnable runs; reset reads it to
				// learn that onEnd is still to come.
				ending = true;
				state = State.END;
				lock.notifyAll();
			}
		}
	}

	/** 丢掉正在录的或录完还没rename的录音(删除文件)；正在录的结束时通知onEnd(时长, RESET) */
	@Override
	public void reset() {
		stop();
		// If the recording is stopped but not yet ended, the closing runnable deletes the file and
		// reports RESET. If it already ended and was not renamed, the file is deleted here and no
		// callback follows.
		if (ending) {
			discard = true;
		} else if (unsaved) {
			new File(savePath).delete();
		}
		unsaved = false;
	}

	/** 把刚录完的文件改名为name.aac并保留它 */
	public void rename(String name) {
		File file = new File(dir, name + ".aac");
		// unsaved is cleared even if renameTo fails, so the file then keeps its old path and reset
		// no longer deletes it.
		if (new File(savePath).renameTo(file)) {
			savePath = file.getPath();
		}
		unsaved = false;
	}

	private class Recording implements Runnable {
		private final String path;
		/** 录到的PCM字节数 */
		private long bytes;

		Recording(String path) {
			this.path = path;
		}

		private long time() {
			// Two bytes per mono 16-bit sample: at 44100 Hz, 88200 bytes give 1000 ms. Paused time
			// adds no bytes.
			return bytes * 1000 / (sampleRate * 2);
		}

		@Override
		public void run() {
			boolean failed = false;
			AudioRecord audioRecord = null;
			MediaCodec encoder = null;
			OutputStream out = null;
			try {
				new File(dir).mkdirs();
				out = new BufferedOutputStream(new FileOutputStream(path));
				int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, bufferSize));
				MediaFormat format = MediaFormat.createAudioFormat(MIME, sampleRate, 1);
				format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
				format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
				format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
				encoder = MediaCodec.createEncoderByType(MIME);
				encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				encoder.start();
				audioRecord.startRecording();
				byte[] pcm = new byte[bufferSize];
				while (waitWhilePaused(audioRecord)) {
					int read = audioRecord.read(pcm, 0, pcm.length);
					if (read > 0) {
						// bytes grows only after encode, because encode stamps timestamps from the
						// count before this chunk.
						encode(encoder, out, pcm, read, false);
						bytes += read;
						postProgress(time());
					}
				}
				// An empty end-of-stream buffer, followed by a drain until that flag comes back,
				// flushes the last frames; an exception skips this step.
				encode(encoder, out, pcm, 0, true);
			} catch (Exception e) {
				Log.e(TAG, "recording failed", e);
				failed = true;
			} finally {
				if (audioRecord != null) {
					audioRecord.release();
				}
				if (encoder != null) {
					encoder.release();
				}
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					failed = true;
				}
			}
			final boolean lost = failed;
			final long time = time();
			post(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread. Setting NEW here is what lets start run again, and
					// the file is deleted or marked unsaved before onEnd is called.
					ending = false;
					state = State.NEW;
					State end = discard || lost ? State.RESET : State.END;
					discard = false;
					if (end == State.RESET) {
						new File(path).delete();
					} else {
						unsaved = true;
					}
					if (listener != null) {
						listener.onEnd(time, end);
					}
				}
			});
		}

		/** 暂停时停下麦克风等着；返回false表示录音结束 */
		private boolean waitWhilePaused(AudioRecord audioRecord) throws InterruptedException {
			if (state != State.PAUSE) {
				return state == State.RECORDING;
			}
			// The microphone stops while paused and restarts only on resume; after stop it stays
			// stopped and the loop ends.
			audioRecord.stop();
			synchronized (lock) {
				while (state == State.PAUSE) {
					lock.wait();
				}
			}
			if (state == State.RECORDING) {
				audioRecord.startRecording();
			}
			return state == State.RECORDING;
		}

		/** 把PCM送进编码器，end时送结束标记并取完所有输出 */
		private void encode(MediaCodec encoder, OutputStream out, byte[] pcm, int length, boolean end)
				throws IOException {
			int offset = 0;
			boolean queued = false;
			while (!queued) {
				int index = encoder.dequeueInputBuffer(TIMEOUT_US);
				if (index >= 0) {
					ByteBuffer input = encoder.getInputBuffer(index);
					input.clear();
					int size = Math.min(length - offset, input.remaining());
					input.put(pcm, offset, size);
					// Timestamp comes from the total bytes so far: at 44100 Hz, bytes 88200 and
					// offset 0 give 1000000 µs.
					long timeUs = (bytes + offset) * 1000000L / (sampleRate * 2);
					offset += size;
					queued = offset >= length;
					encoder.queueInputBuffer(index, 0, size, timeUs,
							queued && end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
				}
				drain(encoder, out, queued && end);
			}
		}

		/** 取出编好的AAC帧，加上ADTS头写入文件；untilEnd时一直取到结束标记 */
		private void drain(MediaCodec encoder, OutputStream out, boolean untilEnd) throws IOException {
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			while (true) {
				int index = encoder.dequeueOutputBuffer(info, untilEnd ? TIMEOUT_US : 0);
				// Without untilEnd it returns as soon as nothing is ready; with untilEnd it keeps
				// polling until the end-of-stream buffer arrives.
				if (index == MediaCodec.INFO_TRY_AGAIN_LATER && !untilEnd) {
					return;
				}
				if (index < 0) {
					continue;
				}
				// Codec-config and empty buffers are released but not written; each data buffer
				// becomes one ADTS frame behind a 7-byte header.
				if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
					ByteBuffer output = encoder.getOutputBuffer(index);
					output.limit(info.offset + info.size);
					output.position(info.offset);
					byte[] frame = new byte[info.size + 7];
					addAdtsHeader(frame);
					output.get(frame, 7, info.size);
					out.write(frame);
				}
				encoder.releaseOutputBuffer(index, false);
				if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					return;
				}
			}
		}

		/** ADTS头(7字节，无CRC)：AAC LC，单声道，帧长含头 */
		private void addAdtsHeader(byte[] frame) {
			// Frame length counts the header and spans 13 bits: 207 puts 0 in byte 3, (207 &
			// 0x7FF) >> 3 = 25 in byte 4 and 7 << 5 in byte 5; lengths up to 8191 fit.
			int length = frame.length;
			int freq = 0;
			while (freq < SAMPLE_RATES.length - 1 && SAMPLE_RATES[freq] != sampleRate) {
				freq++;
			}
			frame[0] = (byte) 0xFF;
			frame[1] = (byte) 0xF1;
			frame[2] = (byte) ((1 << 6) | (freq << 2));
			frame[3] = (byte) ((1 << 6) | (length >> 11));
			frame[4] = (byte) ((length & 0x7FF) >> 3);
			frame[5] = (byte) (((length & 7) << 5) | 0x1F);
			frame[6] = (byte) 0xFC;
		}
	}
}
