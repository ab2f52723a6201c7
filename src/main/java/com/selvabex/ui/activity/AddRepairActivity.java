/*
 * Collects a repair request (date, place, description, department and photos) and submits it
 * through a WcfManager. Place and description are edited in EditTextActivity, photos come from the
 * camera or AlbumOneActivity, and each result returns through onActivityResult, keyed by the
 * request-code constants. Photos are held in the static Variables.selectedPhotoList, which
 * photoList is repointed to after each photo result and which onDestroy clears. Submitting runs
 * isSend to validate and capture the form, then builds a parameter array whose photo slots
 * extraRunnable rewrites into compressed title and Base64 data.
 */
package com.selvabex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.Util;
import com.example.zhao_sheng.R;
import com.lordevex.loading.interf.WcfTask;
import com.lordevex.loading.task.ExtraRunTask;
import com.lordevex.loading.task.ParamsTask;
import com.lordevex.manager.WcfManager;
import com.selvabex.adapter.impl.DepSelectAdapter;
import com.selvabex.adapter.impl.NoticePicAdapter;
import com.selvabex.affiche.infos.UserInfo;
import com.selvabex.beans.Photo;
import com.selvabex.data.Variables;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.tools.Base64Utils;
import com.selvabex.tools.Utils;
import com.selvabex.ui.base.BaseActivity;
import com.selvabex.ui.view.LoadingDialog;
import com.selvabex.ui.view.MenuLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/****
 * 报修页面
 *
 */
public class AddRepairActivity extends BaseActivity implements WcfManager.OnWcfTaskListener {
	private static final String TAG = AddRepairActivity.class.getSimpleName();
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
	 * which field or list the returned data updates.
	 */
	private static final int PALCE = 1;
	private static final int CONTENT = 2;
	private static final int SHOW_PIC = 3;
	private static final int CAMERE = 4;
	private static final int ALBUM = 5;
	/**
	 * Directory for camera output; each capture gets a timestamped file name under it.
	 */
	public static String path = Environment.getExternalStorageDirectory().toString() + "/notice/";
	/**
	 * Static and set just before the camera intent is launched, so the CAMERE result can read back
	 * where the image was written.
	 */
	public static String path1; //拍照路径
	private GridView gridView;
	private NoticePicAdapter adapter;
	/**
	 * Starts empty and the adapter is built on it; after a photo result it is reassigned to
	 * Variables.selectedPhotoList itself.
	 */
	private List<Photo> photoList = new ArrayList<Photo>();
	private MenuLayout menuLayout;
	private TextView trouble_time, trouble_dep;
	private EditText trouble_content, trouble_place;
	private TextView upload, headtitle;
	private final String method = "addwx";
	private ParamsTask sendTask;
	private WcfManager manager;
	private final UserInfo userInfo = InfosConstant.userInfo;
	/**
	 * Filled by isSend from the trimmed view text, so they hold the current form values only after
	 * validation has run.
	 */
	private String apply_date = "", repair_place = "", repair_content = "";
	private MyDialog typeDialog, dateDialog;
	/**
	 * Changed only by the department menu; positions other than 0 and 1 keep the previous value.
	 */
	private String classid = "0";//0表示后勤维修 1表示信息维修
	private LoadingDialog loadingDialog; //提交时的加载框

	private ExtraRunTask wrapTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_trouble);
		initViews();
		initAbsListView();
		initPopup();
		initWcf();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared photo selection when this screen is destroyed.
		Variables.clearSelectedPic();
	}

	private void initPopup() {
		loadingDialog = new LoadingDialog(this);
		//初始化日期选择对话框
		dateDialog = new MyDialog(AddRepairActivity.this, R.layout.layout_date_dialog, new int[]{R.id.cancle, R.id.ok, R.id.datepicker}, new int[]{R.id.cancle, R.id.ok});
		//弹出上传图片类型
		typeDialog = new MyDialog(this, R.layout.layout_getpic_type_popup, new int[]{R.id.take_photo, R.id.alnum, R.id.cancle}, new int[]{R.id.take_photo, R.id.alnum, R.id.cancle});
		typeDialog.setOnCustomDialogListener(onCustomDialogListener);
		dateDialog.setOnCustomDialogListener(onCustomDialogListener);
	}

	private void initWcf() {
		manager = new WcfManager(this);
	}

	private void initViews() {
		trouble_time = (TextView) findViewById(R.id.trouble_time);
		trouble_place = (EditText) findViewById(R.id.trouble_place);
		trouble_content = (EditText) findViewById(R.id.trouble_content);
		upload = (TextView) findViewById(R.id.right_tv);
		headtitle = (TextView) findViewById(R.id.head_title);
		menuLayout = (MenuLayout) findViewById(R.id.menuLayout);
		menuLayout.setAdapter(new DepSelectAdapter(this));
		menuLayout.setOnItemClickListener(menuListener);
		trouble_dep = (TextView) findViewById(R.id.trouble_dep);

		// Defaults the date to today, so the date check in isSend passes unless the field is
		// emptied.
		trouble_time.setText(Util.getCurrentDate());
		headtitle.setVisibility(View.VISIBLE);
		headtitle.setText("新增维修");
		upload.setVisibility(View.VISIBLE);
		upload.setText("确定");

		// Taps on place and content open EditTextActivity, whose returned text is written back
		// into the tapped field.
		setOnClickListener(listener, new View[]{trouble_time, trouble_place, trouble_content, upload});
		setOnClickListener(listener, new int[]{R.id.left_image});
	}

	private void initAbsListView() {
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new NoticePicAdapter(this, photoList);
		gridView.setAdapter(adapter);
		adapter.initItemSize(gridView);
		gridView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 上传报修单
	 */
	private void send() {
		if (isSend()) {
			// Slot order: 0 session key, 1 date, 2 description, 3 place, 4 user name, 5 and 6
			// photoList, 7 classid. extraRunnable overwrites slots 5 and 6 by index, so reordering
			// the array breaks it.
			Object[] params = new Object[]{userInfo.getSession_key(), apply_date, repair_content, repair_place, userInfo.getName(), photoList, photoList, classid};
			sendTask = new ParamsTask(params, method, "", loadingDialog);
			// The ParamsTask is wrapped so extraRunnable can rewrite the params; the manager
			// reports back through onSuccess or onError.
			wrapTask = new ExtraRunTask(sendTask);
			wrapTask.setExtraRunnable(extraRunnable);
			manager.execute(wrapTask);
		}
	}

	// 发送前把选中的图片替换为压缩后的标题和Base64内容
	private ExtraRunTask.ExtraRunnable extraRunnable = new ExtraRunTask.ExtraRunnable() {
		@Override
		public Object[] onExecute(Object[] params) {
			// Reads Variables.selectedPhotoList directly; photoList refers to that same list once
			// any photo result has been handled.
			params[5] = Base64Utils.getZipTitle2(Variables.selectedPhotoList);
			params[6] = Base64Utils.getZipBase64Str(Variables.selectedPhotoList);
			return params;
		}
	};

	/**
	 * 点击监听
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.trouble_time:
					dateDialog.showAtBottom();
					break;
				case R.id.trouble_place:
					Intent intent = new Intent(AddRepairActivity.this, EditTextActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "维修地点");
					bundle.putString("content", trouble_place.getText().toString().trim());
					bundle.putString("hint", "请输入维修地点");
					intent.putExtras(bundle);
					startActivityForResult(intent, PALCE);
					break;
				case R.id.trouble_content:
					Intent intent2 = new Intent(AddRepairActivity.this, EditTextActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("title", "维修事项");
					bundle2.putString("content", trouble_content.getText().toString().trim());
					bundle2.putString("hint", "请输入维修事项");
					intent2.putExtras(bundle2);
					startActivityForResult(intent2, CONTENT);
					break;
				case R.id.left_image:
					finish();
					break;
				case R.id.right_tv:
					if (isSend()) {
						send();
					}
					break;
			}
		}
	};

	/**
	 * 判断是否能发送
	 */
	private boolean isSend() {
		// Checks run in order date, place, content, photo size; the first failure shows its toast
		// and returns, so later fields are not copied into the members.
		apply_date = trouble_time.getText().toString().trim();
		if (TextUtils.isEmpty(apply_date)) {
			toastShow("请输入申请时间");
			return false;
		}
		repair_place = trouble_place.getText().toString().trim();
		if (TextUtils.isEmpty(repair_place)) {
			toastShow("请输入维修地点");
			return false;
		}
		repair_content = trouble_content.getText().toString().trim();
		if (TextUtils.isEmpty(repair_content)) {
			toastShow("请输入维修事项");
			return false;
		}
		// Rejects the form when Base64Utils.canUpload returns false for the current photos,
		// reported as insufficient memory.
		if (!Base64Utils.canUpload(photoList)) {
			toastShow("内存不足,请减少图片");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored; after a cancelled capture the file created
		// under path stays, but no Photo is added.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case PALCE:
					// EditTextActivity returns the edited text under the key content, the same key
					// used to send the initial text.
					String result = data.getExtras().getString("content");
					trouble_place.setText(result);
					break;
				case CONTENT:
					String result2 = data.getExtras().getString("content");
					trouble_content.setText(result2);
					break;
				case SHOW_PIC:
					photoList = Variables.selectedPhotoList;
					adapter.notifyDataSetChanged(photoList);
					break;
				case CAMERE:
					// Builds the Photo from path1, set when the camera was launched, and appends
					// it to the shared list before repointing photoList and refreshing the grid.
					Photo photo = new Photo("", path1, "", Utils.getFileSize(path1), true);
					Variables.selectedPhotoList.add(photo);
					photoList = Variables.selectedPhotoList;
					adapter.notifyDataSetChanged(photoList);
					break;
				case ALBUM:
					photoList = Variables.selectedPhotoList;
					adapter.notifyDataSetChanged(photoList);
					break;
			}
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The last grid cell opens the photo-source dialog; any other cell opens
			// ShowPicActivity2 at that position.
			if (position != adapter.getCount() - 1) {
				ArrayList<String> pathList = new ArrayList<>();
				for (Photo photo : photoList) {
					pathList.add(photo.getPath());
				}
				Intent intent = new Intent(AddRepairActivity.this, ShowPicActivity2.class);
				Bundle b = new Bundle();
				b.putInt("position", position);
				intent.putExtras(b);
				startActivityForResult(intent, SHOW_PIC);
			} else {
				typeDialog.showAtBottom();
			}

		}
	};
	private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {
		@Override
		public void onClick(View v, AbstractDialog myDialog) {
			switch (v.getId()) {
				case R.id.take_photo:
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The millisecond timestamp gives each capture its own file name under path.
					path1 = path + System.currentTimeMillis() + ".jpg";
					// The file is created before launch so its URI can go in EXTRA_OUTPUT, telling
					// the camera app where to write the image.
					Utils.createFile(path1);
					File file = new File(path1);
					Uri mOutPutFileUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
					startActivityForResult(intent, CAMERE);
					myDialog.dismiss();
					break;
				case R.id.alnum:
					Intent intent2 = new Intent(AddRepairActivity.this, AlbumOneActivity.class);
					Bundle b = new Bundle();
					b.putInt("position", 0);
					intent2.putExtras(b);
					startActivityForResult(intent2, ALBUM);
					myDialog.dismiss();
					break;
				// Both dialogs have a cancle button and share this listener, so this case
				// dismisses whichever dialog was clicked.
				case R.id.cancle:
					myDialog.dismiss();
					break;
				case R.id.ok:
					// DatePicker.getMonth is zero-based (January is 0) and is passed unchanged to
					// Util.getDate.
					DatePicker datePicker = dateDialog.getView(DatePicker.class, R.id.datepicker);
					String date = Util.getDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
					trouble_time.setText(date);
					myDialog.dismiss();
					break;
			}
		}
	};

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		// The screen closes only when JsonParser reports success; otherwise it stays open and
		// shows no message.
		if (JsonParser.isSuccess(result)) {
			toastShow("发送成功");
			finish();
		}
		return false;
	}

	/**
	 * Maps the menu position to a department label and classid, matching the 0 and 1 meanings
	 * noted on classid.
	 */
	private MenuLayout.OnItemClickListener menuListener = new MenuLayout.OnItemClickListener() {

		@Override
		public void onClick(int position, View view) {
			switch (position) {
				case 0:
					trouble_dep.setText("后勤部");
					classid = "0";
					break;
				case 1:
					trouble_dep.setText("信息部");
					classid = "1";
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onError(WcfTask wcfTask) {
		// Shown for any failed request; the form keeps its contents, so the user can submit again.
		toastShow("网络原因，发送失败");
	}
}
