/*
 * Picks contacts: it loads the teacher and student contact groups into the shared Variables lists,
 * opens the teacher group, student group or combined search screen for a result, and shows how
 * many people are selected in each. Loading runs two named tasks, and onSuccess routes their
 * results by name. The child screens write Variables.teaSelectedList and
 * Variables.stuSelectedList, and onActivityResult re-reads their sizes. Confirm returns RESULT_OK
 * to the caller, while back returns no result.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.example.zhao_sheng.R;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ParamsTask;
import com.selvabex.affiche.infos.UserInfo;
import com.selvabex.data.Variables;
import com.selvabex.dialog.AsycnDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.ui.base.WcfActivity;
import com.selvabex.ui.view.LoadingView2;

public class ContactsActivity extends WcfActivity implements View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; ALL marks
	 * the combined search, which refreshes both counts.
	 */
	private static final int TEACHER = 1;
	private static final int STUDENT = 2;
	private static final int ALL = 3;
	private TextView head_title;
	private TextView ok;
	private AsycnDialog dialog;
	private LoadingView2 loadingView;
	private TextView teaNum, stuNum;
	/**
	 * Remote method names for the two contact lists; each is called with the session key as its
	 * only parameter.
	 */
	private final String tea_method = "get_contacts_tea";
	private final String stu_method = "get_contacts_stu";
	private ParamsTask teaTask;
	private ParamsTask stuTask;
	/**
	 * Read when the activity is constructed, so InfosConstant.userInfo must already be set before
	 * this screen opens.
	 */
	private UserInfo userInfo = InfosConstant.userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		initAll();
	}

	private void initAll() {
		initViews();
		getContact();
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setVisibility(View.VISIBLE);
		head_title.setText("联系人");
		ok = (TextView) findViewById(R.id.right_tv);
		ok.setText("确定");
		loadingView = (LoadingView2) findViewById(R.id.loadingView);
		teaNum = (TextView) findViewById(R.id.teaNum);
		stuNum = (TextView) findViewById(R.id.stuNum);
		// Counts come straight from the shared selection lists, so a selection kept from an
		// earlier visit shows at once, even as '已选0人'; only refreshTea and refreshStu hide the
		// label at zero.
		teaNum.setText("已选" + Variables.teaSelectedList.size() + "人");
		stuNum.setText("已选" + Variables.stuSelectedList.size() + "人");
		setOnClickListener(this, ok);
		setOnClickListener(this, R.id.first_item, R.id.second_item,
				R.id.search_tv, R.id.left_rela);
	}

	/**
	 * Both tasks share one parameter array and one loading dialog. A list already cached in
	 * Variables is not fetched again, and the names 'teaTask' and 'stuTask' are what onSuccess
	 * dispatches on.
	 */
	private void getContact() {
		dialog = new AsycnDialog(loadingView);
		Object[] params = new Object[] { userInfo.getSession_key() };
		teaTask = new ParamsTask(params, tea_method, "teaTask", dialog);
		stuTask = new ParamsTask(params, stu_method, "stuTask", dialog);
		if (Variables.teaContactList == null)
			execute(teaTask);
		if (Variables.stuContactList == null)
			execute(stuTask);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		String taskName = wcfTask.getName();
		if (taskName.equals("teaTask")) {
			Variables.teaContactList = JsonParser.getTeacherContactsList(result);
		} else if (taskName.equals("stuTask")) {
			Variables.stuContactList = JsonParser.getTeacherContactsList(result);
		}
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		toastShow("网络异常,获取联系人失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			finish();
			break;
		case R.id.right_tv:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.search_tv:
			// Search flattens both lists into one member list, so it waits for both; its type
			// 'tea_stu' makes the search screen merge both lists and update both selections.
			if (Variables.teaContactList != null
					&& Variables.stuContactList != null) {
				Intent intent3 = new Intent(this, ContactsSearchActivity.class);
				Bundle b3 = new Bundle();
				b3.putString("type", "tea_stu");
				intent3.putExtras(b3);
				startActivityForResult(intent3, ALL);
			} else {
				toastShow("请等待联系人加载完成");
			}
			break;
		case R.id.first_item:
			Bundle b = new Bundle();
			Intent intent = new Intent(this, ContactsGroupActivity.class);
			b.putString("type", "teacher");
			intent.putExtras(b);
			startActivityForResult(intent, TEACHER);
			break;
		case R.id.second_item:
			Bundle b2 = new Bundle();
			Intent intent2 = new Intent(this, ContactsGroupActivity.class);
			b2.putString("type", "student");
			intent2.putExtras(b2);
			startActivityForResult(intent2, STUDENT);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as the group screen left with back, leaves the counts as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TEACHER:
				refreshTea();
				break;
			case STUDENT:
				refreshStu();
				break;
			case ALL:
				refreshTea();
				refreshStu();
			}
		}
	}

	/**
	 * Shows '已选N人' while at least one teacher is selected and hides the label at zero; three
	 * selected gives '已选3人'.
	 */
	private void refreshTea() {
		if (Variables.teaSelectedList.size() > 0) {
			teaNum.setVisibility(View.VISIBLE);
			teaNum.setText("已选" + Variables.teaSelectedList.size() + "人");
		} else {
			teaNum.setVisibility(View.GONE);
		}
	}

	private void refreshStu() {
		if (Variables.stuSelectedList.size() > 0) {
			stuNum.setVisibility(View.VISIBLE);
			stuNum.setText("已选" + Variables.stuSelectedList.size() + "人");
		} else {
			stuNum.setVisibility(View.GONE);
		}
	}
}
