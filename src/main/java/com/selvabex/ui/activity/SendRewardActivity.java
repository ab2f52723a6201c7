/*
 * Sends a star rating, a set of chosen members and a description to the server. The five star
 * views keep starCount and imgStatu (one lit flag per star) in step. Members come back from
 * ChooseMemberActivity into memberList, and choose_btn can fill the description from a preset
 * list. send_btn checks the network, at least one star, at least one member and a non-empty
 * description. sendRewards then calls KsoapRequest.sendReward on a worker thread, and mHandler
 * dismisses the dialog and finishes on success.
 */
package com.selvabex.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveria.share.utils.Util;
import com.example.zhao_sheng.R;
import com.selvabex.beans.MemberInfo;
import com.selvabex.beans.UserInfo;
import com.selvabex.db.DbManager;
import com.selvabex.network.KsoapParse;
import com.selvabex.network.KsoapRequest;
import com.selvabex.tools.MyPreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 发表奖惩的View
 * 
 */
public class SendRewardActivity extends Activity implements View.OnClickListener {

	private LinearLayout back;
	private TextView title;

	/**
	 * img1 to img5 match imgStatu indexes 0 to 4.
	 */
	private ImageView img1, img2, img3, img4, img5, img_add;
	private Button choose_btn, send_btn;
	private TextView txtStar, txt_member, choose_number;
	private EditText description;
	/**
	 * Ranges from 0 to 5; it starts at 0, so sending is refused until a star is tapped.
	 */
	private int starCount;
	
	/**
	 * Index i is true when star i+1 is lit; only the img1 branch reads it, to decide whether to
	 * toggle.
	 */
	private List<Boolean> imgStatu;
	private UserInfo info;
	
	/**
	 * Null until the chooser first returns; the send check covers null.
	 */
	private List<MemberInfo> memberList;

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_reward_view);
		// top头标题栏
		back = (LinearLayout) findViewById(R.id.layout_back);
		title = (TextView) findViewById(R.id.title);

		// 星级
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		txtStar = (TextView) findViewById(R.id.txt_star);
		// 选人
		img_add = (ImageView) findViewById(R.id.img_add);
		txt_member = (TextView) findViewById(R.id.txt_member);
		choose_number = (TextView) findViewById(R.id.choose_number);
		// 评价语
		choose_btn = (Button) findViewById(R.id.choose_btn);
		description = (EditText) findViewById(R.id.description);
		// 发送奖品
		send_btn = (Button) findViewById(R.id.send_btn);

		// 发送进度
		dialog = new ProgressDialog(this);
		dialog.setTitle(getString(R.string.sending_title));
		dialog.setMessage(getString(R.string.sending_rewards));

		title.setText(getString(R.string.send_reward));
		
		// session_key from this user is sent with the reward.
		info = DbManager.getInstance(this).getUser();
		
		imgStatu = new ArrayList<Boolean>();
		// Fills five false entries so the set(i) calls in onClick have indexes 0 to 4; set on an
		// empty list would throw.
		for (int i = 0; i < 5; i++) {
			imgStatu.add(false);
		}

		back.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		img_add.setOnClickListener(this);
		choose_btn.setOnClickListener(this);
		send_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出
		case R.id.layout_back:
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		// 星星的点击
		case R.id.img1:
			// Tapping the first star toggles only when it is the sole lit star. With 0 stars it
			// gives 1, with 1 star it gives 0, and with 3 stars temp is true, so the rating drops
			// to 1.
			boolean temp = false;
			for (int i = 1; i < 5; i++) {
				if (imgStatu.get(i)) {
					temp = true;
				}
			}
			if (imgStatu.get(0) && !temp) {
				img1.setImageResource(R.drawable.star_gray);
				img2.setImageResource(R.drawable.star_gray);
				img3.setImageResource(R.drawable.star_gray);
				img4.setImageResource(R.drawable.star_gray);
				img5.setImageResource(R.drawable.star_gray);
				// The count is joined with the star label, for example "0" plus R.string.star.
				txtStar.setText(0 + getString(R.string.star));
				for (int i = 0; i < 5; i++) {
					imgStatu.set(i, false);
				}
				starCount = 0;
			} else {
				img1.setImageResource(R.drawable.star);
				img2.setImageResource(R.drawable.star_gray);
				img3.setImageResource(R.drawable.star_gray);
				img4.setImageResource(R.drawable.star_gray);
				img5.setImageResource(R.drawable.star_gray);
				txtStar.setText(1 + getString(R.string.star));
				imgStatu.set(0, true);
				for (int i = 1; i < 5; i++) {
					imgStatu.set(i, false);
				}
				starCount = 1;
			}
			break;
		// img2 to img5 set an exact rating with no toggle, so tapping img3 twice stays at 3; the
		// loops light the first n flags and clear the rest.
		case R.id.img2:
			img1.setImageResource(R.drawable.star);
			img2.setImageResource(R.drawable.star);
			img3.setImageResource(R.drawable.star_gray);
			img4.setImageResource(R.drawable.star_gray);
			img5.setImageResource(R.drawable.star_gray);
			txtStar.setText(2 + getString(R.string.star));
			for (int i = 0; i < 2; i++) {
				imgStatu.set(i, true);
			}
			for (int i = 2; i < 5; i++) {
				imgStatu.set(i, false);
			}
			starCount = 2;
			break;
		case R.id.img3:
			img1.setImageResource(R.drawable.star);
			img2.setImageResource(R.drawable.star);
			img3.setImageResource(R.drawable.star);
			img4.setImageResource(R.drawable.star_gray);
			img5.setImageResource(R.drawable.star_gray);
			txtStar.setText(3 + getString(R.string.star));
			for (int i = 0; i < 3; i++) {
				imgStatu.set(i, true);
			}
			for (int i = 3; i < 5; i++) {
				imgStatu.set(i, false);
			}
			starCount = 3;
			break;
		case R.id.img4:
			img1.setImageResource(R.drawable.star);
			img2.setImageResource(R.drawable.star);
			img3.setImageResource(R.drawable.star);
			img4.setImageResource(R.drawable.star);
			img5.setImageResource(R.drawable.star_gray);
			txtStar.setText(4 + getString(R.string.star));
			for (int i = 0; i < 4; i++) {
				imgStatu.set(i, true);
			}
			// This loop covers only index 4.
			for (int i = 4; i < 5; i++) {
				imgStatu.set(i, false);
			}
			starCount = 4;
			break;
		case R.id.img5:
			img1.setImageResource(R.drawable.star);
			img2.setImageResource(R.drawable.star);
			img3.setImageResource(R.drawable.star);
			img4.setImageResource(R.drawable.star);
			img5.setImageResource(R.drawable.star);
			txtStar.setText(5 + getString(R.string.star));
			for (int i = 0; i < 5; i++) {
				imgStatu.set(i, true);
			}
			starCount = 5;
			break;
		// 选人
		case R.id.img_add:
			Intent intent = new Intent(this, ChooseMemberActivity.class);
			// The current selection is passed as "comelist". The chooser's result replaces memberList
			// entirely in onActivityResult.
			intent.putExtra("comelist", (Serializable) memberList);
			startActivityForResult(intent, 123);
			break;
		// 选择评价语
		case R.id.choose_btn:
			// Final so the click listener can index the array with which.
			final String[] phrases = getResources().getStringArray(R.array.default_des);
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("请选择")
					.setItems(phrases, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The chosen phrase replaces any typed text, which can still
									// be edited afterwards.
									description.setText(phrases[which]);
								}
							}).create();
			alertDialog.show();
			break;
		// 发送奖惩
		case R.id.send_btn:
			if (!Util.isNet(this)) {
				Util.toastMsg(this, getString(R.string.network_error));
				return;
			}
			// Also catches the zero-star state left by the img1 toggle.
			if(starCount<=0){
				Util.toastMsg(this, getString(R.string.least_stars));
				return;
			}
			
			if(memberList==null||memberList.size()<=0){
				Util.toastMsg(this, getString(R.string.least_stu));
				return;
			}
			
			// Only exactly empty text is refused; this check does not trim.
			if(description.getText().toString().equals("")){
				Util.toastMsg(this, getString(R.string.reward_reason_des));
				return;
			}

			// Shown before the worker starts; mHandler dismisses it for either result.
			dialog.show();
			sendRewards();
			break;
		}
	}
	
	/**
	 * Built on the main thread, so handleMessage runs there; on success it finishes without
	 * setting a result.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			switch (msg.what) {
			case 1000:
				Util.toastMsg(SendRewardActivity.this,getString(R.string.reward_success));
				finish();
				break;

			case 1001:
				Util.toastMsg(SendRewardActivity.this,getString(R.string.reward_failed));
				break;

			}
		}

	};
	
	private void sendRewards(){
		new Thread(){
			@Override
			public void run() {
				// Joins member ids with commas and drops the trailing one, e.g. ids 3 and 7 give
				// "3,7," and then "3,7". The send check makes sure memberList is non-empty, so
				// deleteCharAt always has a character to remove.
				StringBuilder ids = new StringBuilder();
				for(int i =0;i<memberList.size();i++){
					ids.append(memberList.get(i).id + ",");
				}
				ids.deleteCharAt(ids.length() - 1);

				// Sends the session key, the class id from getClassid, the joined ids, starCount
				// and the untrimmed description; parsePraise on the reply decides between messages
				// 1000 and 1001.
				String result = KsoapRequest.sendReward(SendRewardActivity.this,
						info.session_key, MyPreference.getInstance(SendRewardActivity.this).getClassid(), ids.toString(), starCount, description.getText().toString());
				if (KsoapParse.parsePraise(result)) {
					mHandler.sendEmptyMessage(1000);
				} else {
					mHandler.sendEmptyMessage(1001);
				}
			}
			
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 123:
				// Replaces any earlier selection with the chooser's "member" extra.
				memberList = (List<MemberInfo>) data.getSerializableExtra("member");
				StringBuilder str = new StringBuilder();
				// Names are joined in order, so members A and B give "A,B", and choose_number
				// shows the count followed by R.string.people.
				for(int i =0;i<memberList.size();i++){
					str.append(memberList.get(i).name+",");
				}
				// the trailing comma is dropped, as for the ids
				if (str.length() > 0)
					str.deleteCharAt(str.length() - 1);
				txt_member.setText(str.toString());
				choose_number.setText(memberList.size() + getString(R.string.people));
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and discards the rating and selection.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
