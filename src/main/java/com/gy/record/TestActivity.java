/*
 * Records audio through an AacRecorder and lists each finished recording. Button clicks drive a
 * NEW, RECORDING and PAUSE state machine that picks the recorder call. The recorder reports back
 * through the listener methods, showing the elapsed time and adding a row when a recording ends.
 */
package com.gy.record;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.aac.AbstractRecord;
import com.gy.aac.impl.AacRecorder;
import com.gy.adapter.RecordAdapter;
import com.gy.record.beans.Record;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity implements View.OnClickListener, AbstractRecord.OnRecordListener {
    private static final int BUFF_SIZE = 4096;
    private Button complete_bt;
    private TextView curTime_tv;
    private RecordAdapter adapter;
    private ListView listView;
    /**
     * Shared with the adapter from creation. onEnd appends to it and then notifies the adapter.
     */
    private List<Record> recordList = new ArrayList<>();
    private Button reset_bt;
    private Button start_bt;
    private static final int SAMPLE_RATE = 16000;
    private static final int NEW = 1;
    private static final int RECORDING = 2;
    private static final int PAUSE = 3;
    private AacRecorder recorder;
    /**
     * Tracks what the start button does next. Complete and reset both return it to NEW.
     */
    private int state = NEW;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initViews();
        initRecorder();
    }

    private void initRecorder() {
        // Passes the fixed sample rate and buffer size. The activity registers itself as the
        // listener right after.
        this.recorder = new AacRecorder(this, SAMPLE_RATE, BUFF_SIZE);
        this.recorder.setRecordListener(this);
    }

    private void initViews() {
        this.reset_bt = (Button) findViewById(R.id.reset_bt);
        this.start_bt = (Button) findViewById(R.id.start_bt);
        this.complete_bt = (Button) findViewById(R.id.complete_bt);
        this.curTime_tv = (TextView) findViewById(R.id.curPro);
        this.listView = (ListView) findViewById(R.id.listView);
        this.adapter = new RecordAdapter(this, this.recordList);
        this.listView.setAdapter(this.adapter);
        this.reset_bt.setOnClickListener(this);
        this.start_bt.setOnClickListener(this);
        this.complete_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_bt:
                // One button starts, pauses and resumes, following state.
                switch (this.state) {
                    // For example, starting from NEW, the first press starts (RECORDING), the
                    // second pauses (PAUSE), and the third resumes (RECORDING).
                    case NEW:
                        this.recorder.start();
                        this.state = RECORDING;
                        break;
                    case RECORDING:
                        this.recorder.pause();
                        this.state = PAUSE;
                        break;
                    case PAUSE:
                        this.recorder.resume();
                        this.state = RECORDING;
                        break;
                }
                break;
            case R.id.complete_bt:
                // Stop is sent in any state, even NEW. The state then resets, so the next start
                // press calls start again.
                this.recorder.stop();
                this.state = NEW;
                break;
            case R.id.reset_bt:
                this.recorder.reset();
                this.state = NEW;
                break;
        }
    }

    @Override
    public void onRecordProgress(long time) {
        // Shows the reported time value as is, with no formatting.
        this.curTime_tv.setText(String.valueOf(time));
    }

    @Override
    public void onEnd(long time, AbstractRecord.State state) {
        // Only an END outcome adds a row. Any other state leaves the list untouched.
        if (state == AbstractRecord.State.END) {
            String name = this.recorder.getSavePath();
            // The row's name is the recorder's save path, and its time is the reported value as
            // text.
            this.recordList.add(new Record(name, String.valueOf(time)));
            this.adapter.notifyDataSetChanged(this.recordList);
        }
    }
}
