/*
 * Shows a repair request passed in the launching Intent as six label rows plus an optional picture
 * grid, lets the user change the deal date and type a reply, and sends either a handling result or
 * a transfer through WcfManager. getData builds the rows before initViews binds them, so the
 * click, dialog and result handlers all rely on row 1 being the deal time and row 5 the reply.
 * Replies from the server arrive in onSuccess and onError, which tell the two requests apart by
 * the task names given to each ParamsTask. A completed submission sets RESULT_OK and closes the
 * screen.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.Util;
import com.example.zhao_sheng.R;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ParamsTask;
import com.lordevex.manager.WcfManager;
import com.selvabex.adapter.RepairDealAdapter;
import com.selvabex.adapter.base.AbstractAdapter3;
import com.selvabex.adapter.impl.PicShowAdapter;
import com.selvabex.beans.Repair;
import com.selvabex.beans.RepairItem;
import com.selvabex.json.JsonParser;
import com.selvabex.ui.base.BaseActivity;
import com.selvabex.ui.view.LoadingDialog;
import com.selvabex.ui.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class RepairDealActivity extends BaseActivity implements WcfManager.OnWcfTaskListener,
		View.OnClickListener {
	private static final String TAG = RepairDealActivity.class.getSimpleName();
	/**
	 * Request code for the reply editor; onActivityResult does not check it, so any RESULT_OK
	 * result rewrites the reply row.
	 */
	private static final int CONTENT = 0x0001;

	private ImageView back;
	private TextView send;
	private ListView listView;
	private GridView gridView;
	private RepairDealAdapter adapter;
	private PicShowAdapter showAapter;

	private List<RepairItem> list = new ArrayList<RepairItem>();
	private Repair repair;
	/**
	 * Copied from row 5 by isCanUpload just before deal() sends it.
	 */
	private String reply; // 处理回复

	private WcfManager manager;
	private LoadingDialog loadingDialog;
	private MyDialog dateDialog;
	private ParamsTask dealTask;
	private ParamsTask rollOutTask;

	/**
	 * Remote method names used by deal() and rollOut() respectively.
	 */
	private final String method = "setwx";
	private final String rollout = "setwxclassid";

	/**
	 * Read once, when the activity object is constructed, so later changes to the shared user info
	 * are not seen here.
	 */
	private final String session_key = InfosConstant.userInfo.getSession_key();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_deal2);
		getData();
		initWcf();
		initPopup();
		initViews();
	}

	/**
	 * 获取跳转传递的参数，并初始化List
	 */
	private void getData() {
		// The caller must put a Serializable Repair under "repair"; without it onCreate fails
		// here.
		repair = (Repair) getIntent().getExtras().getSerializable("repair");
		// The deal time starts as today's date and is changed only by the date dialog, which keeps
		// row 1 and the repair in step.
		repair.setDealtime(Util.getCurrentDate());
		list.add(new RepairItem("申请时间:", repair.getApplytime()));
		list.add(new RepairItem("处理时间:", repair.getDealtime()));
		list.add(new RepairItem("维修部门:", repair.getClassid()));
		list.add(new RepairItem("维修地点:", repair.getAddress()));
		list.add(new RepairItem("维修事项:", repair.getNr()));
		// The reply row starts empty, so submitting is refused until the user enters text.
		list.add(new RepairItem("维修回复:", ""));
	}

	/**
	 * 实例化WcfManager和加载Dialog
	 */
	private void initWcf() {
		manager = new WcfManager(this);
		loadingDialog = new LoadingDialog(this);
	}

	/**
	 * 初始化选择日期的对话框
	 */
	private void initPopup() {
		dateDialog = new MyDialog(this, R.layout.layout_date_dialog, new int[] {
				R.id.cancle, R.id.ok, R.id.datepicker }, new int[] { R.id.cancle,
				R.id.ok });
		dateDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim2);
		dateDialog.setOnCustomDialogListener(onCustomDialogListener);
	}

	/**
	 * 初始化控件状态
	 */
	private void initViews() {
		back = (ImageView) findViewById(R.id.left_image);
		send = (TextView) findViewById(R.id.right_tv);
		send.setText("提交");
		listView = (ListView) findViewById(R.id.listView);
		adapter = new RepairDealAdapter(this, list);
		listView.setOnItemClickListener(onItemClickListener);
		adapter.setOnAdapterListenner(onAdapterListenner);
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions.
		addFooter();
		listView.setAdapter(adapter);
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("保修处理");
		headTitle.setVisibility(View.VISIBLE);
		setOnClickListener(this, back, send);
	}

	/**
	 * 添加ListView的尾布局，显示上传图片的GridView
	 */
	private void addFooter() {
		View view = getLayoutInflater().inflate(R.layout.layout_gridview, null);
		listView.addFooterView(view);
		gridView = (GridView) view.findViewById(R.id.gridView);
		// With no images the grid is hidden, but the footer stays in the list and takes position
		// 6, which the item listener ignores.
		if (repair.getImageList().size() > 0) {
			showAapter = new PicShowAdapter(this, repair.getImageList());
			gridView.setAdapter(showAapter);
			showAapter.initItemSize(gridView);
			// The grid shares the ListView's listener; onItemClick tells them apart by comparing
			// parent with listView.
			gridView.setOnItemClickListener(onItemClickListener);
		} else {
			gridView.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理
	 */
	private void deal() {
		// Sent in this order: repair id, session key, user name, reply text, deal time and a
		// constant 1.
		Object[] params = { repair.getId(), session_key,
				InfosConstant.userInfo.getUsername(), reply,
				repair.getDealtime(), 1 };
		dealTask = new ParamsTask(params, method, "dealTask", loadingDialog);
		manager.execute(dealTask);
	}

	/**
	 * 转出
	 */
	private void rollOut() {
		// 如果为后勤部的,需要传1
		String classid = repair.getClassid().equals("后勤部") ? "1" : "0";
		// Here the session key comes first, unlike deal(), where the repair id leads.
		Object[] params = { session_key, repair.getId(), classid };
		rollOutTask = new ParamsTask(params, rollout, "rollOutTask",
				loadingDialog);
		manager.execute(rollOutTask);
	}

	/**
	 * 当输入回复后返回修改List并通知适配器修改数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled editor leaves the old reply; the editor must return the text under
		// "content".
		if (resultCode == RESULT_OK) {
			list.get(5).setContent(data.getExtras().getString("content"));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.right_tv:
			// isCanUpload also stores the reply in the field, so it has to run before deal().
			if (!isCanUpload()) {
				toastShow("请输入回复");
				break;
			}
			deal();
			break;

		}
	}

	private boolean isCanUpload() {
		reply = list.get(5).getContent();
		return !TextUtils.isEmpty(reply);
	}

	// 适配器的点击响应事件
	private AbstractAdapter3.OnAdapterListenner<RepairItem> onAdapterListenner = new AbstractAdapter3.OnAdapterListenner<RepairItem>() {
		@Override
		public void onAdapterClick(View v, int position,
				List<RepairItem> list, AbstractAdapter3<RepairItem> adapter,
				AbstractAdapter3.DataViewHolder holder) {
			switch (v.getId()) {
			// Transfer is started from a roll_out view inside an adapter row, not from the title
			// bar.
			case R.id.roll_out:
				rollOut();
				break;
			}
		}
	};

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		String taskName = wcfTask.getName();
		if (taskName.equals("dealTask")) {
			// A failed handling keeps the screen open with the server's error code shown, so the
			// user can submit again.
			if (!JsonParser.isSuccess(result)) {
				toastShow(JsonParser.getErrorCode(result));
				return false;
			} else {
				toastShow("处理成功");
			}
		} else if (taskName.equals("rollOutTask")) {
			// A transfer shows the raw server text and closes whatever that text says.
			toastShow(result);
		}
		// Reached after a successful handling or any transfer reply, so the caller learns the
		// repair changed.
		setResult(RESULT_OK);
		finish();
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		String taskName = wcfTask.getName();
		// Network errors only show a toast; the screen stays open for another try.
		if (taskName.equals("dealTask")) {
			toastShow("网络原因,处理失败");
		} else if (taskName.equals("rollOutTask")) {
			toastShow("网络原因,转出失败");
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent.equals(listView)) {
				// Positions follow getData's order; only 1 (deal time) and 5 (reply) react, other
				// rows and the footer do nothing.
				switch (position) {

				case 5:// 修改回复
					String content = list.get(position).getContent();
					Intent intent = new Intent(RepairDealActivity.this,
							EditTextActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "回复内容");
					// The current reply is passed so the editor opens with the text already
					// entered.
					bundle.putString("content", content);
					bundle.putString("hint", "请输入回复内容");
					intent.putExtras(bundle);
					startActivityForResult(intent, CONTENT);
					break;
				case 1:
					dateDialog.showAtBottom();
					break;

				}
			} else {
				Intent intent = new Intent(RepairDealActivity.this,
						ShowPicActivity3.class);
				Bundle b = new Bundle();
				b.putInt("position", position);
				// The cast needs getImageList to return an ArrayList at run time; position is the
				// index of the tapped picture in that list.
				b.putStringArrayList("pathList",
						(ArrayList<String>) repair.getImageList());
				intent.putExtras(b);
				startActivity(intent);
			}
		}
	};

	/**
	 * 日期Dialog的点击响应事件
	 */
	private MyDialog.OnCustomDialogListener onCustomDialogListener = new MyDialog.OnCustomDialogListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancle:
				dateDialog.dismiss();
				break;
			case R.id.ok:
				DatePicker datePicker = dateDialog.getView(DatePicker.class,
						R.id.datepicker);
				// Both row 1 and the repair get the picked date, so the shown and submitted deal
				// times match.
				String date = Util.getDate(datePicker.getYear(),
						datePicker.getMonth(), datePicker.getDayOfMonth());
				list.get(1).setContent(date);
				repair.setDealtime(date);
				adapter.notifyDataSetChanged();
				dateDialog.dismiss();
				break;
			}
		}
	};
}
