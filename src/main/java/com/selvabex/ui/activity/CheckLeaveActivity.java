/*
 * Shows one leave request passed in by the launching screen and lets the current user approve or
 * refuse it, with optional advice text. onCreate loads the request from the intent, builds the
 * choice dialog, then fills the views. The header's right text opens the dialog at the bottom. A
 * permit or refuse tap sets type, reads the advice into content and sends session key, id, type
 * and content through the inherited execute call. The reply arrives in onSuccess or onError, and a
 * successful reply sets the result to RESULT_OK so the caller can refresh.
 */
package com.selvabex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.example.zhao_sheng.R;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ParamsTask;
import com.selvabex.affiche.infos.UserInfo;
import com.selvabex.beans.LeaveDay;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.ui.base.WcfActivity;

public class CheckLeaveActivity extends WcfActivity implements View.OnClickListener {

    private final static String TAG = CheckLeaveActivity.class.getSimpleName();

    private TextView headTitle, send_tv;
    private TextView leaver_name, leave_date, leave_duration,leave_reason,checker_name;
    private EditText check_advice;

    /**
     * Remote method name handed to ParamsTask together with the params array built in checkLeave.
     */
    private final String method ="manqj";// 请假审批接口

    private LeaveDay leaveDay;
    /**
     * Read from InfosConstant when the activity is constructed; it supplies both the session key
     * and the checker name for this screen.
     */
    private UserInfo userInfo = InfosConstant.userInfo;

    //点击不同按钮传递不同的 type 值
    private MyDialog checkDialog;
    private String id = "";//请假id
    /**
     * Starts at 2, which is neither meaning, and the dialog overwrites it before every request is
     * sent.
     */
    private int type = 2;//0不同意 1同意
    private String content = "";//建议内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_leave);
        initAll();
    }

    /**
     * Order matters: initData must run first because initViews reads leaveDay, and the dialog must
     * exist before a right_tv click can show it.
     */
    private void initAll() {
        initData();
        initDialog();
        initViews();
    }

    private void initDialog() {
        // Clicks reported to onCustomDialogListener are switched on these ids; any id other than
        // permit or refuse only dismisses the dialog.
        checkDialog = new MyDialog(this, R.layout.layout_checkleave_dialog, new int[]{R.id.permit, R.id.refuse, R.id.cancel}, new int[]{R.id.permit, R.id.refuse, R.id.cancel});
        checkDialog.setOnCustomDialogListener(onCustomDialogListener);
        checkDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim2);

    }

    private void initData() {
        // Precondition: the launching intent must carry extras with a serialized LeaveDay under
        // "leaveDay"; its id is copied for the request.
        leaveDay= (LeaveDay) getIntent().getExtras().getSerializable("leaveDay");
        id = leaveDay.getId();
    }

    private void initViews() {
        headTitle = (TextView) findViewById(R.id.head_title);

        send_tv = (TextView) findViewById(R.id.right_tv);
        leaver_name = (TextView) findViewById(R.id.leaver_name);
        leave_date = (TextView) findViewById(R.id.leave_date);
        leave_duration = (TextView) findViewById(R.id.leave_duration);
        leave_reason = (TextView) findViewById(R.id.leave_reason);
        checker_name = (TextView) findViewById(R.id.checker_name);
        check_advice = (EditText) findViewById(R.id.check_advice);

        headTitle.setVisibility(View.VISIBLE);
        headTitle.setText("调休审核");
        send_tv.setText("提交");

        leaver_name.setText(leaveDay.getQjr());
        leave_date.setText(leaveDay.getQjsj());
        leave_duration.setText(leaveDay.getQjsc());
        leave_reason.setText(leaveDay.getQjnr());
        checker_name.setText(userInfo.getName());

        // Binds the back area and the submit text, both handled in onClick below.
        setOnClickListener(this, R.id.left_rela, R.id.right_tv);
    }


    private void checkLeave() {
        // Parameter order is session key, leave id, decision type (0 or 1 by the time this runs),
        // then advice text.
        Object[] params = new Object[]{userInfo.getSession_key(),id,type,content};
        ParamsTask checkTask = new ParamsTask(params, method);
        execute(checkTask);
    }

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        // On success the result is set but the screen stays open; the caller sees RESULT_OK once
        // the user leaves through the back control.
        if (JsonParser.isSuccess(result)) {
            toastShow("审批成功");
            // 返回列表时刷新
            setResult(RESULT_OK);
        } else {
            // On failure the error code taken from the reply becomes the toast text.
            toastShow(JsonParser.getErrorCode(result));
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        toastShow("网络异常,审批失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rela:
                finish();
                break;
            case R.id.right_tv:
                checkDialog.showAtBottom();
                break;
            default:
                break;
        }
    }

    private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {
        @Override
        public void onClick(View v, AbstractDialog myDialog) {
            switch (v.getId()) {
                // Both buttons set type before isCanUpload so the request carries the chosen
                // decision; the dialog is dismissed afterwards in every case, cancel included.
                case R.id.refuse:
                    type = 0;
                    if (isCanUpload()) {
                        checkLeave();
                    }
                    break;
                case R.id.permit:
                    type = 1;
                    if (isCanUpload()) {
                        checkLeave();
                    }
                    break;
                default:
                    break;
            }
            myDialog.dismiss();
        }
    };

    private boolean isCanUpload() {
        // Reads and trims the advice field into content, which checkLeave sends; returning true
        // lets every permit or refuse tap submit, even with empty advice.
        content =  check_advice.getText().toString().trim();
        return true;
    }


}
