/*
 * Screen for filing a leave request: the user picks a date from a bottom dialog, types a number of
 * days and a reason, and taps the header's right text to submit. Submitting runs isCanUpload
 * first. Only if that check passes does addLeave build a ParamsTask and hand it to the base
 * class's execute. The base class then calls onSuccess or onError. A successful reply sets
 * RESULT_OK and closes the screen; a failed reply shows the error code and keeps the form open.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.example.zhao_sheng.R;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ParamsTask;
import com.selvabex.affiche.infos.UserInfo;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.tools.Utils;
import com.selvabex.ui.base.WcfActivity;
import com.selvabex.ui.view.MyDialog;

public class AddLeaveActivity extends WcfActivity implements
		View.OnClickListener {
	private static final String TAG = AddLeaveActivity.class.getSimpleName();
	private MyDialog dateDialog;
	private LoadingDialog loadingDialog;
	private TextView headTitle, send_tv, leave_date;
	private EditText leave_duration, leave_reason;
	
	private final String method = "addqj";
	/**
	 * date holds the value that is sent, kept apart from the text shown in leave_date; content and
	 * day are filled only by isCanUpload.
	 */
	private String date = "", content = "", day = "";
	private UserInfo userInfo = InfosConstant.userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_leave);
		initAll();
	}

	private void initAll() {
		initDialog();
		initViews();
	}

	private void initDialog() {
		dateDialog = new MyDialog(this, R.layout.layout_date_dialog,
				new int[] { R.id.cancle, R.id.ok, R.id.datepicker }, new int[] { R.id.cancle, R.id.ok });
		dateDialog.setOnCustomDialogListener(onCustomDialogListener);
		dateDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim2);
		loadingDialog = new LoadingDialog(this);
	}

	private void initViews() {
		headTitle = (TextView) findViewById(R.id.head_title);
		send_tv = (TextView) findViewById(R.id.right_tv);
		headTitle.setVisibility(View.VISIBLE);
		headTitle.setText("请假");
		send_tv.setText("提交");
		
		leave_date = (TextView) findViewById(R.id.leave_date); 
		leave_duration = (EditText) findViewById(R.id.leave_duration);
		leave_reason = (EditText) findViewById(R.id.leave_reason);
		// Two formats are kept: date is what gets sent and the label shows getCurrentTime2, so
		// both must change together, as the dialog's OK handler does.
		date = Utils.getCurrentTime(); 
		leave_date.setText(Utils.getCurrentTime2());
		setOnClickListener(this, new int[] { R.id.left_rela, R.id.right_tv,
				R.id.date_lila });
	}

	
	/**
	 * Reads the day count first and the reason second, and stops with a toast at the first empty
	 * one, so an empty day field hides a missing reason. The trimmed values are stored in the
	 * fields that addLeave sends.
	 */
	private boolean isCanUpload(){
		boolean res = false;
		day = leave_duration.getText().toString().trim();
		if (TextUtils.isEmpty(day)) {
			toastShow("请填写请假天数");
		} else {
			content = leave_reason.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				toastShow("请填写请假理由");
			}else{
				res = true;
			}
		}
		return res;
	}
	
	private void addLeave() {
		// Params order is session key, date, reason, day count, using the values captured by the
		// latest isCanUpload call.
		Object[] params = {userInfo.getSession_key(), date, content, day};
		ParamsTask task = new ParamsTask(params, method, loadingDialog);
		execute(task);
	}

	
	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		if (JsonParser.isSuccess(result)) {
			toastShow("申请成功,请等待审核");
			// RESULT_OK tells a caller that started this screen for a result that a request was
			// filed.
			this.setResult(RESULT_OK);
			finish();
		} else {
			toastShow(JsonParser.getErrorCode(result));
		}
		
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		toastShow("网络异常,发送失败");
		
	}

	private MyDialog.OnCustomDialogListener onCustomDialogListener = new MyDialog.OnCustomDialogListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok:
				// The DatePicker month is zero-based and is passed unchanged to both helpers.
				// getDate2 gives the label text and getDate gives the sent value, matching the two
				// formats set in initViews.
				DatePicker dp = dateDialog.getView(DatePicker.class,
						R.id.datepicker);
				String str = Utils.getDate2(dp.getYear(), dp.getMonth(),
						dp.getDayOfMonth());
				date = Utils.getDate(dp.getYear(), dp.getMonth(),
						dp.getDayOfMonth());
				leave_date.setText(str);
				dateDialog.dismiss();
				break;
			case R.id.cancle:
				dateDialog.dismiss();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			this.finish();
			break;
		case R.id.date_lila:
			dateDialog.showAtBottom();
			break;
		case R.id.right_tv:
			// The request goes out only when both the day count and the reason are non-empty.
			if(isCanUpload()){
				addLeave();
			}
			break;
		}
	}
}
