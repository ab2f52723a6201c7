/*
 * Screen for composing a notice with a title, body, receivers, photos and an optional audio
 * recording. Receivers, photos and recordings come back from other screens through
 * onActivityResult, which reads the shared selection lists in Variables and refreshes the grid and
 * labels. Sending first validates the form in isSend. It then wraps a ParamsTask in an
 * ExtraRunTask, whose runnable replaces the photo and record slots of the params array with Base64
 * strings and names. The base class reports the reply through onSuccess or onError.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.example.zhao_sheng.R;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ExtraRunTask;
import com.lordevex.loading.task.ParamsTask;
import com.selvabex.adapter.impl.NoticePicAdapter;
import com.selvabex.affiche.infos.UserInfo;
import com.selvabex.beans.ContactMember;
import com.selvabex.beans.Photo;
import com.selvabex.beans.Record;
import com.selvabex.data.Variables;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.dialog.ReordPlayDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.tools.Base64Utils;
import com.selvabex.tools.Utils;
import com.selvabex.ui.base.WcfActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddNoticeActivity extends WcfActivity implements View.OnClickListener {

	private static final String TAG = AddNoticeActivity.class.getSimpleName();
	/**
	 * Request codes for onActivityResult.
	 */
	private static final int TITLE = 0, CONTEXT = 1, RECEIVER = 2,
			CAMERE = 3, ALBUM = 4, RECORD = 5, SHOW_PIC = 6;
 
	private TextView head_title, right_tv, selected_num, record_tv;
	private GridView gridView;
	private EditText title_et, content_et;

	/**
	 * Starts as an empty private list, but after any camera, album or viewer result it becomes the
	 * same object as Variables.selectedPhotoList, so changes made on other screens show up here.
	 */
	private List<Photo> photoList = new ArrayList<Photo>();

	private MyDialog typeDialog, recordDialog;
	private LoadingDialog loadingDialog;
	private ReordPlayDialog recordPlayDialog;

	private NoticePicAdapter adapter;

	/**
	 * Folder for camera captures under external storage. path1 keeps the file of the latest
	 * capture so the CAMERE result can find it; both fields are static and shared by every
	 * instance.
	 */
	public static String path = Environment.getExternalStorageDirectory().toString() + "/notice/";
	public static String path1;
	private static final String method = "send_notice";

	private ParamsTask sendTask;// 发送任务
	private ExtraRunTask wrapTask;// 加工任务

	/**
	 * receiverid and receiveruser stay null until a contacts result arrives, and isSend refuses to
	 * send while receiverid is empty.
	 */
	private String title, content, receiverid, receiveruser; 
	private Record record;
	
	private UserInfo userInfo = InfosConstant.userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_notice2);
		initAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Variables.clearAddNotice();
	}
	
	private void initAll() {
		initViews();
		initAbsListView();
		initDialog();
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		right_tv = (TextView) findViewById(R.id.right_tv);
		title_et = (EditText) findViewById(R.id.title_et);
		content_et = (EditText) findViewById(R.id.content_et);
		selected_num = (TextView) findViewById(R.id.selected_num);
		record_tv = (TextView) findViewById(R.id.record_tvs); 
		
		head_title.setText("通知编辑");
		right_tv.setText("发送");
		
		head_title.setVisibility(View.VISIBLE);
		setOnClickListener(this, new int[] { R.id.receiver_lila, R.id.record_lila, R.id.left_rela });
		// right_tv and record_tv are registered as views; the onClick switch sees record_tv under
		// the id record_tvs.
		setOnClickListener(this, new View[]{ right_tv, record_tv});
	}

	private void initAbsListView() {
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new NoticePicAdapter(this, photoList);
		gridView.setAdapter(adapter);

		adapter.initItemSize(gridView);
		gridView.setOnItemClickListener(onItemClickListener);
	}

	private void initDialog() {
		typeDialog = new MyDialog(this, R.layout.layout_getpic_type_popup,
				new int[] { R.id.take_photo, R.id.alnum, R.id.cancle },
				new int[] { R.id.take_photo, R.id.alnum, R.id.cancle });
		typeDialog.setOnCustomDialogListener(onCustomDialogListener);
		
		recordDialog = new MyDialog(this, R.layout.layout_record_select_dialog, 
				new int[] {R.id.title, R.id.test_listen, R.id.del_current, R.id.reselect, R.id.cancle}, 
				new int[]{R.id.test_listen, R.id.del_current, R.id.reselect, R.id.cancle});
		
		loadingDialog = new LoadingDialog(this);
		recordPlayDialog = new ReordPlayDialog(this);
		recordPlayDialog.setWindowAnim(R.style.dialogWindowAnim2);
		recordPlayDialog.setOnInnerClickListener(onInnerClickListener);
		
		typeDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim2);
		recordDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim2);
		// typeDialog and recordDialog share one listener, which tells them apart only by the
		// clicked id.
		recordDialog.setOnCustomDialogListener(onCustomDialogListener);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		if(JsonParser.isSuccess(result)){
			toastShow("发送成功");
			finish();
		}else{
			toastShow(JsonParser.getErrorCode(result));
		}
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) { 
		toastShow("网络异常,发送通知失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			finish();
			break;
		case R.id.receiver_lila:
			Intent intent2 = new Intent(this, ContactsActivity.class);
			startActivityForResult(intent2, RECEIVER);
			break;
		case R.id.record_lila:
			Intent intent5 = new Intent(this, RecordActivity.class);
			startActivityForResult(intent5, RECORD);
			break;
		case R.id.record_tvs:
			// With a recording attached, tapping the label opens the listen, delete and reselect
			// sheet; otherwise it goes straight to the recorder.
			if(record!=null)
				recordDialog.showAtBottom();
			else{
				Intent intent6 = new Intent(this, RecordActivity.class);
				startActivityForResult(intent6, RECORD);
			}
			break;
		case R.id.right_tv:
			send();
			break;
		}
	}
	
	private void send(){
		if(isSend()){  
			// Ten slots: session key, sender name, receiver ids, receiver names, title, body, then
			// photoList twice and record twice. Slots 6 to 9 are replaced by extraRunnable with
			// encoded data and names.
			Object[] params = {userInfo.getSession_key(), userInfo.getName(), receiverid, receiveruser, title, content, photoList, photoList, record, record};
			sendTask = new ParamsTask(params, method, "", loadingDialog); 
			wrapTask = new ExtraRunTask(sendTask);
			// The wrapper passes the params array to extraRunnable, and the array it returns is
			// what gets sent.
			wrapTask.setExtraRunnable(extraRunnable);
			execute(wrapTask);
		}
	}
	
	/**
	 * Checks the title, then the receivers, then that at least one of body, recording or selected
	 * photo exists, then Base64Utils.canUpload on photoList. The first failure shows a toast and
	 * returns false.
	 */
	private boolean isSend(){
		boolean res = false;
		
		title = title_et.getText().toString().trim();
		if(TextUtils.isEmpty(title)){
			toastShow("标题不能为空");
		}else{
			if(TextUtils.isEmpty(receiverid)){
				toastShow("接收人不能为空");
			}else{
				content = content_et.getText().toString().trim();
				
				// Photo presence is read from Variables.selectedPhotoList. For example, an empty
				// body with no recording and no photos fails here, while an empty body with one
				// photo goes on to the size check.
				if(TextUtils.isEmpty(content) 
						&& record==null && Variables.selectedPhotoList.size()==0){
					toastShow("正文、图片、录音需至少选择一项");
				}else{
					if(Base64Utils.canUpload(photoList)){
						res = true;
					}else{
						toastShow("内存不足,请减少图片");
					}
				}
			}
		}
		return res;
	}
	
	private ReordPlayDialog.OnInnerClickListener onInnerClickListener = new ReordPlayDialog.OnInnerClickListener() {
		
		@Override
		public void onClick(View v, AbstractDialog myDialog, Record record) {
			switch (v.getId()) {
			case R.id.select: 
				myDialog.dismiss();
				break; 
			}
		}
	};

	private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {

		@Override
		public void onClick(View v, AbstractDialog myDialog) {
			switch (v.getId()) {
			case R.id.take_photo:
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// A timestamped file is created before the camera launches, so the capture has a
				// fixed place and the CAMERE result can build a Photo from path1.
				path1 = path+System.currentTimeMillis() + ".jpg";
				Utils.createFile(path1);
				File file = new File(path1);
				Uri mOutPutFileUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
				startActivityForResult(intent, CAMERE);
				break;
			case R.id.alnum:
				Intent intent2 = new Intent(AddNoticeActivity.this,
						AlbumOneActivity.class);
				Bundle b2 = new Bundle();
				b2.putInt("position", 0);
				intent2.putExtras(b2);
				startActivityForResult(intent2, ALBUM);
				break;
				
			case R.id.test_listen:
				if(record!=null)
					recordPlayDialog.showAtBottom(record);
				break;
			case R.id.del_current:
				// Deleting restores the empty-label look and clears record, so the next send puts
				// empty strings in slots 8 and 9.
				record_tv.setText("无");
				record_tv.setBackgroundDrawable(null);
				record_tv.setTextColor(getResources().getColor(R.color.a3_gray));
				record = null;
				break;
			case R.id.reselect:
				Intent intent3 = new Intent(AddNoticeActivity.this,
						RecordActivity.class);
				startActivityForResult(intent3, RECORD);
				break;
			}
			// Every branch ends by dismissing the clicked dialog, including cancel, which has no
			// case of its own.
			myDialog.dismiss();
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position getCount() minus one, the last cell, opens the picture source dialog; any
			// earlier position opens the viewer at that index.
			if (position == adapter.getCount() - 1) {// 添加图片
				typeDialog.showAtBottom();
			} else {// 查看图片
				final ArrayList<String> list = new ArrayList<String>();
				for (Photo photo : photoList) {
					list.add(photo.getPath());
				}
				Intent intent = new Intent(AddNoticeActivity.this,
						ShowPicActivity2.class);
				Bundle b = new Bundle();
				b.putInt("position", position);
				intent.putExtras(b);
				startActivityForResult(intent, SHOW_PIC);
			}
		}
	};

	private ExtraRunTask.ExtraRunnable extraRunnable = new ExtraRunTask.ExtraRunnable() {

		@Override
		public Object[] onExecute(Object[] params) {
			// Slot 6 becomes the zipped Base64 of the selected photos and slot 7 their titles.
			// Both are read from Variables.selectedPhotoList, not from the list first placed in
			// those slots.
			params[6] = Base64Utils.getZipBase64Str(Variables.selectedPhotoList);
			params[7] = Base64Utils.getZipTitle2(Variables.selectedPhotoList);
			// With a recording, slot 8 becomes its Base64 data and slot 9 its name plus ".aac^";
			// for example, a record named r1 gives "r1.aac^". Without a recording, both slots
			// become empty strings.
			if (params[8] != null){
				Record record = (Record) params[8];
				params[8] = Base64Utils.getZipBase64Str(record.getPath());
				params[9] = record.getName() + ".aac^";
			}else{
				params[8] = "";
				params[9] = "";
			}
			return params;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RECEIVER:// 接收人
				// The count shown is teachers plus students, so 2 teachers and 3 students shows 5.
				// Both lists are merged in that order before the id and name strings are built.
				selected_num.setText(""
						+ (Variables.teaSelectedList.size() + Variables.stuSelectedList
								.size()));
				List<ContactMember> list = new ArrayList<ContactMember>();
				list.addAll(Variables.teaSelectedList);
				list.addAll(Variables.stuSelectedList);
				receiverid = Utils.subIdStr(list);
				receiveruser = Utils.subNameStr(list);
				break;
			case CAMERE:// 拍照
				// Built from the path1 set when the camera was launched, then added to the shared
				// list, which photoList is pointed at.
				Photo photo = new Photo("", path1, "", Utils.getFileSize(path1), true);
				Variables.selectedPhotoList.add(photo);
				photoList = Variables.selectedPhotoList;
				adapter.notifyDataSetChanged(photoList);
				Log.e(TAG, String.valueOf(Utils.getBitmapDegree(path1)));
				break;
			case ALBUM:// 相册
				photoList = Variables.selectedPhotoList;
				adapter.notifyDataSetChanged(photoList);
				break;
			case RECORD:
				// Reads the Serializable "record" extra from the recorder's result and switches
				// the label to the selected style.
				record = (Record)data.getExtras().getSerializable("record");
				record_tv.setText(record.getName());
				record_tv.setTextColor(Color.WHITE);
				record_tv.setBackgroundResource(R.drawable.shape_selected_record_bg);
				break;
			case SHOW_PIC:// 查看
				photoList = Variables.selectedPhotoList;
				adapter.notifyDataSetChanged(photoList);
				break;
			}
		}
		// Results other than RESULT_OK change nothing here before the call reaches the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
