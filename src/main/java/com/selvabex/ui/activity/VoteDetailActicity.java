/*
 * Shows one vote's questions, lets the user answer them once, and submits the answers. onCreate
 * reads the extras and user info, builds the views, the confirm dialog and the WcfManager, then
 * runs the "getvotebyid" request whose result fills VoteDetailAdapter. The submit button checks
 * the answers through isCanSend, which also fills content, then opens the confirm dialog, whose
 * continue button sends the "vote" request. onSuccess tells the two replies apart by task name,
 * and a successful vote returns the caller's list position with RESULT_OK and closes.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.example.zhao_sheng.R;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ParamsTask;
import com.lordevex.manager.WcfManager;
import com.selvabex.adapter.VoteDetailAdapter;
import com.selvabex.beans.VoteDetail;
import com.selvabex.json.JsonParser;
import com.selvabex.ui.base.BaseActivity;
import com.selvabex.ui.view.LoadingDialog;
import com.selvabex.ui.view.LoadingView2;
import com.selvabex.ui.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description:投票详情
 *
 */
public class VoteDetailActicity extends BaseActivity implements
		View.OnClickListener, WcfManager.OnWcfTaskListener {
	private static final String TAG = VoteDetailActicity.class.getSimpleName();
	/** views **/
	private ImageView back;
	private VoteDetailAdapter adapter;
	private ListView listView;
	private TextView head_title;
	private TextView send;
	private LoadingDialog loadingDialog;
	private LoadingView2 loadingView;
	private MyDialog continue_dialog;
	/** datas **/
	private List<VoteDetail> voteDetailList = new ArrayList<VoteDetail>();
	/** except datas **/
	private String session_key = "";
	private String voteId = "";
	private String name = "";
	private String content = "";
	/**
	 * Index of this vote in the calling list, only passed back in the result so the caller can
	 * mark that row.
	 */
	private int position;
	private boolean isVoted;
	/** tasks **/
	private WcfManager manager;
	private ParamsTask refreshTask;
	private ParamsTask voteTask;
	/**
	 * Remote method names; the task names "refreshTask" and "voteTask" given beside them are what
	 * onSuccess compares.
	 */
	private final String getvotebyid = "getvotebyid";
	private final String vote = "vote";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_detail);
		// Order matters: initData sets isVoted before initViews reads it, and initViews assigns
		// loadingView before initWcf passes it to refreshTask.
		initData();
		initViews();
		initDialog();
		initWcf();
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// initDialog runs in onCreate, so the dialog exists here; a dialog still showing is
		// dismissed as the activity goes.
		if (continue_dialog.isShowing()) {
			continue_dialog.dismiss();
		}
	}

	private void initDialog() {
		continue_dialog = new MyDialog(this, R.layout.layout_votedetail_dialog,
				new int[] { R.id.cancle, R.id.continue_bt }, new int[] {
						R.id.cancle, R.id.continue_bt });
		continue_dialog.setOnCustomDialogListener(listener);
	}

	private void initData() {
		Bundle b = getIntent().getExtras();
		position = b.getInt("position");
		voteId = b.getString("voteId");
		isVoted = b.getBoolean("isVoted");
		if (InfosConstant.userInfo != null) {
			session_key = InfosConstant.userInfo.getSession_key();
			name = InfosConstant.userInfo.getName();
		}
	}

	private void initWcf() {
		manager = new WcfManager(this);
		refreshTask = new ParamsTask(new Object[] { session_key, voteId },
				getvotebyid, "refreshTask", loadingView);
	}

	private void refresh() {
		manager.execute(refreshTask);
	}

	private void vote() {
		// Built anew on each submit because content changes; isCanSend has filled content before
		// the dialog that leads here was shown.
		voteTask = new ParamsTask(new Object[] { session_key, name, voteId,
				content }, vote, "voteTask", loadingDialog);
		manager.execute(voteTask);
	}

	private void initViews() {
		back = (ImageView) findViewById(R.id.left_image);
		head_title = (TextView) findViewById(R.id.head_title);
		send = (TextView) findViewById(R.id.right_tv);
		listView = (ListView) findViewById(R.id.listView);
		loadingView = (LoadingView2) findViewById(R.id.loadingView);
		head_title.setVisibility(View.VISIBLE);
		head_title.setText("投票详情");
		send.setText("提交");
		setOnClickListener(this, new View[] { back, send });
		adapter = new VoteDetailAdapter(this, voteDetailList);
		listView.setAdapter(adapter);
		loadingDialog = new LoadingDialog(this);
		// Answers can be edited only when the caller reported the vote as not yet ended.
		adapter.setEditable(!isVoted);
	}

	/**
	 * When not yet voted, joins every answer with "|" into content; answers "A" and "B" give
	 * "A|B". The trailing separator is cut by one character. A single empty answer blocks the
	 * submit, and so do no answers at all (before the detail arrives, or a vote without items).
	 */
	private boolean isCanSend() {
		if (!isVoted) {
			List<VoteDetailAdapter.VoteResult> voteResultList = adapter.getVoteResult();
			StringBuilder sb = new StringBuilder();
			for (VoteDetailAdapter.VoteResult vr : voteResultList) {
				if (vr.isEmpty()) {
					toastShow("选择题选完后后才能提交投票");
					return false;
				} else {
					sb.append(vr.toString()).append("|");
				}
			}
			if (sb.length() == 0) {
				toastShow("选择题选完后后才能提交投票");
				return false;
			}
			content = sb.substring(0, sb.length() - 1);
			Log.e(TAG, "sbuilder=" + content);
			return true;
		} else {
			toastShow("已经投过,无法再次投票");
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.right_tv:
			if (isCanSend()) {
				continue_dialog.showAtCenter();
			}
			break;
		}
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		if (wcfTask.getName().equals("refreshTask")) {
			voteDetailList = JsonParser.getVoteDetailList(result);
			// The list field is replaced, so the new list is handed to the adapter rather than
			// relying on the one given at construction.
			adapter.notifyDataSetChanged(voteDetailList);
		} else {
			// Any other task here is the vote: the reply text is shown, editing is locked, and the
			// caller gets back position.
			toastShow(result);
			isVoted = true;
			adapter.setEditable(!isVoted);
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putInt("position", position);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
		}
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		// Same message for both tasks; content and isVoted are unchanged, so the user can submit
		// again.
		toastShow("网络原因,请求失败");
	}

	private MyDialog.OnCustomDialogListener listener = new MyDialog.OnCustomDialogListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancle:
				continue_dialog.dismiss();
				break;
			case R.id.continue_bt:
				// The request is sent before the dialog closes; this task is given loadingDialog
				// rather than the page's loadingView.
				vote();
				continue_dialog.dismiss();
				break;
			}
		}
	};
}
