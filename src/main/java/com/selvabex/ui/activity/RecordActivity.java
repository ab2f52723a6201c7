/*
 * Records audio, names it, and lists saved recordings so the user can play them and pick one to
 * hand back to the calling screen. onCreate builds the list with a header, the dialogs, the
 * recorder and the panel animation, then scans the recording folder asynchronously; OnFind
 * replaces the list when the scan finishes. The start/pause button moves state between NEW,
 * RECORDING and PAUSE, and complete_tv stops the recorder and collapses the panel. When the
 * recorder reports END, onEnd builds a Record and opens the naming dialog, whose OK button renames
 * the file and puts it at the top of the list. Choosing "select" in the play dialog returns that
 * Record through setResult and finishes.
 */
package com.selvabex.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.gy.aac.AbstractRecord;
import com.gy.aac.impl.AacRecorder;
import com.gy.aac.impl.TimeUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.roamer.slidelistview.SlideListView;
import com.selvabex.adapter.impl.RecordAdapter2;
import com.selvabex.asycnTask.RecordListTask;
import com.selvabex.beans.Record;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.dialog.ReordPlayDialog;
import com.selvabex.tools.MusicSearcher;
import com.selvabex.tools.Utils;
import com.selvabex.ui.base.BaseActivity;
import com.selvabex.ui.view.DrawableTextView2;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity implements View.OnClickListener, AbstractRecord.OnRecordListener, ReordPlayDialog.OnInnerClickListener, RecordListTask.OnFileListListener{

    private static final String TAG = RecordActivity.class.getSimpleName();

    private RecordListTask recordListTask;
    /**
     * Backing list for adapter2, indexed one lower than list rows because row 0 is the header.
     * OnFind replaces this reference, so every change hands the current list to the adapter
     * through notifyDataSetChanged(list).
     */
    private List<Record> recordList = new ArrayList<>();

    private SlideListView slideListView;
    private RecordAdapter2 adapter2;

    private TextView edit_tv;

    private RecordAdapter2.OnAdapterListenner onAdapterListenner = new RecordAdapter2.OnAdapterListenner() {
        @Override
        public void onAdapterClick(View v, int position, List<Record> array) {
            switch (v.getId()) {
                case R.id.reduce_iv:
                    // The adapter position is shifted by one for the header row, so adapter item 3
                    // opens list row 4.
                    slideListView.openDirect(position + 1, false);
                    break;
                case R.id.delete_record:
                    // The path is read before the entry is removed, and the file is dropped from
                    // the MusicSearcher index and from disk before it leaves the list.
                    String path = array.get(position).getPath();
                    MusicSearcher.getInstance(RecordActivity.this).delete(path);
                    Utils.deleteFile(path);
                    recordList.remove(position);
                    adapter2.notifyDataSetChanged(recordList);
                    break;
            }
        }
    };

    private LinearLayout record_lila;
    private RelativeLayout record_header;

    private TextView record_tv;
    private TextView record_time;
    private DrawableTextView2 start_pause_tv;

    private static final int NEW = 1;
    private static final int RECORDING = 2;
    private static final int PAUSE = 3;
    /**
     * Tells start_pause_tv's click handler which action comes next; complete_tv and reset_tv put
     * it back to NEW.
     */
    private int state = NEW;

    private AacRecorder recorder;
    private Record record;
    /**
     * Passed unchanged to the AacRecorder constructor in initRecorder.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int BUFF_SIZE = 4096;
    private ReordPlayDialog recordPlayDialog;
    private MyDialog namingDialog;

    private EditText naming_et;
    private String name;
    /**
     * Folder scanned by RecordListTask for existing recordings.
     */
    private String path = Environment.getExternalStorageDirectory() + "/Record";

    /**
     * Height of the expanded header panel before density scaling; initAnimation multiplies it by
     * mDensity, so a density of 2.0 gives 160 pixels.
     */
    private static final float SPACING = 80;
    private ValueAnimator valueAnimator;
    /**
     * True while the recording panel is open; onItemClick ignores row taps while it is set.
     */
    private boolean isExpand;

    private float height;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recordPlayDialog is created in initDialog during onCreate, so it is set by the time the
        // activity is destroyed.
        recordPlayDialog.destory();
    }

    @Override
    public void finish() {
        // Every way out of the screen goes through here, including cancel2 and a selected
        // recording, so the recorder is reset on each exit.
        recorder.reset();
        super.finish();
    }

    private void initAll() {
        initAbsListView();
        initViews();
        initDialog();
        initRecorder();
        initAnimation();
        // The scan runs last so that adapter2 already exists when OnFind delivers its results.
        getRecordList();
    }

    private void getRecordList() {
        // The task scans path and reports back through OnFind on this activity.
        recordListTask = new RecordListTask(path, this);
        recordListTask.setOnFileFindListener(this);
        recordListTask.startScan();
    }


    private void initDialog() {
        recordPlayDialog = new ReordPlayDialog(this);
        recordPlayDialog.setWindowAnim(R.style.dialogWindowAnim2);
        recordPlayDialog.setOnInnerClickListener(this);

        namingDialog = new MyDialog(this, R.layout.layout_record_name_dialog, new int[]{R.id.naming_et, R.id.cancel, R.id.ok}, new int[]{R.id.cancel, R.id.ok});
        namingDialog.setOnCustomDialogListener(onCustomDialogListener);
        namingDialog.setOnShowListener(onShowListener);
    }

    private void initRecorder() {
        // The activity receives progress and end events through onRecordProgress and onEnd.
        recorder = new AacRecorder(this, SAMPLE_RATE, BUFF_SIZE);
        recorder.setRecordListener(this);
    }

    private void initAbsListView() {
        slideListView = (SlideListView) findViewById(R.id.slidelistView);
        adapter2 = new RecordAdapter2(this, recordList);

        addHeader();
        slideListView.setAdapter(adapter2);
        slideListView.setOnItemClickListener(onItemClickListener);
        adapter2.setOnAdapterListenner(onAdapterListenner);
    }

    private void addHeader() {
        // Inflated with no parent, so list layout params are set by hand to make the header full
        // width with its own height.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_record_header, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        // The header is added before setAdapter, which older ListView versions require.
        slideListView.addHeaderView(view);
    }


    private void initViews() {
        record_header = (RelativeLayout) findViewById(R.id.time_rela);

        record_tv = (TextView) findViewById(R.id.record_tv);
        record_time = (TextView) findViewById(R.id.record_time);
        start_pause_tv = (DrawableTextView2) findViewById(R.id.start_pause_tv);

        record_lila = (LinearLayout) findViewById(R.id.record_lila);

        edit_tv = (TextView) findViewById(R.id.edit_tv);

        setOnClickListener(this, new View[]{record_tv, start_pause_tv, edit_tv});
        setOnClickListener(this, new int[]{R.id.complete_tv, R.id.reset_tv, R.id.cancel2});
    }


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored on the header row, while rows are in edit mode or while the
            // recording panel is expanded.
            if (position == 0 || adapter2.isOpen() || isExpand) {
                return;
            }
            // Row positions count the header, so row 1 maps to recordList[0].
            Record record = recordList.get(position - 1);
            recordPlayDialog.showAtBottom(record);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_tv:
                expand();
                break;
            case R.id.edit_tv:
                // Toggles the adapter's edit mode and switches the button label to match.
                if (adapter2.isOpen()) {
                    adapter2.open(false);
                    edit_tv.setText("编辑");
                } else {
                    adapter2.open(true);
                    edit_tv.setText("完成");
                }
                break;
            case R.id.start_pause_tv:
                // Each tap advances the recorder one step: NEW starts, RECORDING pauses, PAUSE
                // resumes, and the icon and label follow the new state.
                switch (state) {
                    case NEW:
                        recorder.start();
                        start_pause_tv.setDrawableTop(R.drawable.pause);
                        start_pause_tv.setText("暂停");
                        state = RECORDING;
                        break;
                    case RECORDING:
                        recorder.pause();
                        start_pause_tv.setDrawableTop(R.drawable.start);
                        start_pause_tv.setText("继续");
                        state = PAUSE;
                        break;
                    case PAUSE:
                        recorder.resume();
                        start_pause_tv.setDrawableTop(R.drawable.pause);
                        start_pause_tv.setText("暂停");
                        state = RECORDING;
                        break;
                }
                break;
            case R.id.complete_tv:
                // After stopping, the button goes back to its start look and the panel collapses;
                // naming happens in onEnd once the recorder reports END.
                recorder.stop();
                state = NEW;
                start_pause_tv.setDrawableTop(R.drawable.start);
                start_pause_tv.setText("开始");
                collage();
                break;
            case R.id.reset_tv:
                // Unlike complete_tv, the panel stays expanded and no naming dialog is shown here.
                state = NEW;
                recorder.stop();
                start_pause_tv.setDrawableTop(R.drawable.start);
                start_pause_tv.setText("开始");
                recorder.reset();
                break;
            case R.id.cancel2:
                finish();
                break;
        }
    }

    private synchronized void expand() {
        // isExpand is set first so that row taps are ignored during the expand animation.
        isExpand = true;
        edit_tv.setVisibility(View.GONE);
        record_tv.setVisibility(View.GONE);
        record_lila.setVisibility(View.VISIBLE);
        // The one animator is reused, and only its range changes: 0 to height here, and the
        // reverse in collage.
        valueAnimator.setFloatValues(0, height);
        valueAnimator.start();
    }

    private synchronized void collage() {
        isExpand = false;
        edit_tv.setVisibility(View.VISIBLE);
        record_tv.setVisibility(View.VISIBLE);
        record_lila.setVisibility(View.GONE);
        valueAnimator.setFloatValues(height, 0);
        valueAnimator.start();
    }

    private void initAnimation() {
        height = SPACING * mDensity;
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated float is rounded to whole pixels, so 79.6 becomes 80, and it is
                // applied as the header height, not as a margin.
                int margin = Math.round((Float) animation.getAnimatedValue());
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) record_header.getLayoutParams();
                layoutParams.height = margin;
                record_header.requestLayout();
            }
        });
    }

    @Override
    public void onRecordProgress(long seconds) {
        record_time.setText(TimeUtils.convertMilliSecondToMinute(seconds));
    }

    @Override
    public void onEnd(long seconds, AbstractRecord.State state) {
        // Only a finished recording is offered for naming; any other end state is ignored.
        if (state == AbstractRecord.State.END) {
            String path = recorder.getSavePath();
            String date = recorder.getDate();
            // The Record is built from the file the recorder saved; its name and path are
            // overwritten if the user confirms a name.
            record = new Record(Utils.getFileName2(path), path, date, Utils.getFileSize(path), Utils.getRecordDuration(this, path));
            namingDialog.showAtCenter();
        }
    }

    private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {
        @Override
        public void onClick(View v, AbstractDialog myDialog) {
            switch (v.getId()) {
                case R.id.cancel:
                    // Cancel resets the recorder and leaves the list as it was.
                    recorder.reset();
                    myDialog.dismiss();
                    break;
                case R.id.ok:
                    // canNaming stores the trimmed text in name, which the lines below use.
                    if (canNaming()) {
                        recorder.rename(name);
                        record.setName(name);
                        // The save path is read again after rename so the Record takes the path
                        // the recorder reports for the renamed file.
                        record.setPath(recorder.getSavePath());
                        // Inserted at index 0 so the newest recording is the first row under the
                        // header.
                        recordList.add(0, record);
                        adapter2.notifyDataSetChanged(recordList);
                        myDialog.dismiss();
                    }
                    break;
            }
        }

        @Override
        public void init(AbstractDialog myDialog) {
            // naming_et is captured when the dialog is set up; onShowListener and canNaming read
            // it later.
            naming_et = myDialog.getView(EditText.class, R.id.naming_et);
        }
    };

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            String path = recorder.getSavePath();
            // The field is prefilled with the current file name, and the cursor goes to its end.
            naming_et.setText(Utils.getFileName2(path));
            naming_et.setSelection(naming_et.getText().length());
        }
    };

    private boolean canNaming() {
        // Input like "  memo " becomes "memo"; a blank result is rejected, and so is an exact,
        // case-sensitive match with any listed name.
        name = naming_et.getText().toString().trim();
        Log.e(TAG, name);
        if (TextUtils.isEmpty(name)) {
            toastShow("录音名字不能为空");
            return false;
        }
        for (Record record : recordList) {
            if (record.getName().equals(name)) {
                toastShow("录音已存在");
                return false;
            }
        }
        return true;
    }

    /*录音播放对话框及选择录音对话框*/
    @Override
    public void onClick(View v, AbstractDialog myDialog, Record record) {
        switch (v.getId()) {
            case R.id.select:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The chosen Record is returned as a Serializable extra under the key "record"
                // with RESULT_OK.
                bundle.putSerializable("record", record);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                myDialog.dismiss();
                this.finish();
                break;
        }
    }

    /*查找录音列表后的回调*/
    @Override
    public void OnFind(List<Record> recordList) {
        // The field now points at the scanned list, so later taps and deletes index into it.
        this.recordList = recordList;
        adapter2.notifyDataSetChanged(this.recordList);
    }
}
