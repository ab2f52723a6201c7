/*
 * Signs a user in through the service method named in method. Pressing login first runs isCanSend,
 * which trims and stores the account and password; a popup then asks for teacher or student. That
 * choice sets type and calls login, which sends name, password, type, the app id and a fixed
 * string as a ParamsTask through WcfManager. WcfManager calls back onSuccess or onError, and on
 * success the login is cached, stored locally and the screen closes.
 */
package com.lantanor.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.JsonStrParser;
import com.pelveria.share.view.MyDialog;
import com.pelveria.share.view.MyPopupWindow;
import com.example.zhao_sheng.R;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ParamsTask;
import com.lordevex.manager.WcfManager;
import com.selvabex.cache.LoginCache;
import com.selvabex.db.DatabaseManager;
import com.selvabex.db.DbManager;
import com.selvabex.json.JsonParser;
import com.selvabex.tools.MyPreference;
import com.selvabex.ui.base.BaseActivity;
import com.selvabex.ui.view.LoadingDialog;

public class LoginActivity extends BaseActivity implements WcfManager.OnWcfTaskListener,
		View.OnClickListener {

	private EditText account, password;
	private MyPopupWindow popupWindow;

	private ParamsTask loginTask;

	private WcfManager manager;
	private LoadingDialog loadingDialog;

	/**
	 * The method name is passed to every ParamsTask; name, passwordStr and type are filled by
	 * isCanSend and the popup before login reads them.
	 */
	private String method = "login";
	private String name = "", passwordStr = "";
	private String type = ""; // 1学生 2老师

	private MyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initDialog();
		initPopupWindow();
		initViews();
		initWcf();
	}

	private void initDialog() {
		dialog = new MyDialog(this, R.layout.layout_tip_dialog, new int[] {
				R.id.tip_title, R.id.tip_content, R.id.ok }, new int[] { R.id.ok });
		dialog.setOnCustomDialogListener(new MyDialog.OnCustomDialogListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		loadingDialog = new LoadingDialog(this);
	}

	private void initPopupWindow() {
		popupWindow = new MyPopupWindow(this, R.layout.layout_login_popu,
				new int[] { R.id.teacher_type, R.id.student_type, R.id.cancle });
		popupWindow.setOnPopClickListenner(new MyPopupWindow.OnPopClickListenner() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.cancle:
					popupWindow.dismiss();
					break;
				case R.id.teacher_type:
					// type is set before login is called, because login copies it into the request
					// params at call time.
					type = "2";
					popupWindow.dismiss();
					login();
					break;
				case R.id.student_type:
					type = "1";
					popupWindow.dismiss();
					login();
					break;
				}
			}
		});
	}

	private void initViews() {
		account = (EditText) findViewById(R.id.account);
		password = (EditText) findViewById(R.id.password);

		setOnClickListener(this, new int[] { R.id.back, R.id.forget, R.id.login });
	}

	private void initWcf() {
		manager = new WcfManager(this);
	}

	private void login() {
		Object[] params = new Object[] { name, passwordStr, type,
				InfosConstant.APP_ID, "and" };
		loginTask = new ParamsTask(params, method, "loginTask", loadingDialog);
		manager.execute(loginTask);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		if (JsonParser.isSuccess(result)) {
			toastShow("登录成功");

			// The values saved below are read from InfosConstant after initLoginerInfo has
			// processed the result.
			JsonStrParser.initLoginerInfo(result);
			InfosConstant.userType = type;
			// 获取DbManager，初始化数据库基础信息
			DbManager manager = DbManager.getInstance(this);
			MyPreference preference = MyPreference.getInstance(this);
			// 比较是否相同
			if (!preference.getUserInfo().username.equals(name)) {
				manager.clearUserData();
				preference.setUserInfo(InfosConstant.info);
				manager.setUser(InfosConstant.info);
			}
			// Even for the same user, the user record is written if DbManager reports it is not
			// saved yet.
			if (!manager.isSave()) {
				manager.setUser(InfosConstant.info);
			}
			// Cached in the same order login sends them: name, password, type.
			String[] info = new String[] { name, passwordStr, type };
			LoginCache.saveLoginInfo(this, info);
			DatabaseManager.getInstance(this).setUserInfo(InfosConstant.userInfo);
			finish();
		} else {
			toastShow(JsonParser.getErrorCode(result));
		}
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		toastShow("网络原因,登录失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.forget:
			dialog.show();
			dialog.getView(TextView.class, R.id.tip_title).setText("温馨提示");
			dialog.getView(TextView.class, R.id.tip_content).setText(
					"请联系学校更改密码");
			break;
		case R.id.login:
			if (isCanSend()) {
				popupWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		}
	}

	/**
	 * Returns true only when both trimmed fields are non-empty. The account is checked first, so
	 * only one toast shows: a blank account with any password gives 请输入用户名 and returns false.
	 * Every call also overwrites name and passwordStr.
	 */
	private boolean isCanSend() {
		boolean flag = false;
		name = account.getText().toString().trim();
		passwordStr = password.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			toastShow("请输入用户名");
		} else if (TextUtils.isEmpty(passwordStr)) {
			toastShow("请输入密码");
		} else {
			flag = true;
		}
		return flag;
	}
}
