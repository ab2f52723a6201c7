/*
 * Lets the user write a text post, attach images, and upload both. The image file paths live in
 * `list`, and MyAdapter holds the same instance, so the grid shows each path plus one trailing add
 * cell. Paths arrive in onActivityResult from the camera (1002), from ChoosePicsActivity (1003) or
 * from a content Uri (1001). Sending checks the network, the text and the moment class id, then
 * UploadEntity calls the server on a worker thread. mHandler reports the result back on the main
 * thread. isEditing is set by a long press and read by getView to show the delete badges.
 */
package com.selvabex.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.Base64Utils;
import com.pelveria.share.utils.JsonStrGetter;
import com.pelveria.share.utils.Util;
import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvabex.beans.ClassInfo;
import com.selvabex.beans.UserInfo;
import com.selvabex.chooseimgs.ChoosePicsActivity;
import com.selvabex.db.DbManager;
import com.selvabex.network.KsoapParse;
import com.selvabex.tools.MyPreference;
import com.selvabex.ui.view.SelectPicPopupWindow;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表说说动态
 */
public class SendActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Used as the log tag in UploadEntity.
	 */
	static final String TAG = SendActivity.class.getSimpleName();
	
	// 头标题
	private TextView title;
	private LinearLayout back;

	// 发表说说的内容
	private EditText edt_content;

	// 选择的图片
	private GridView gridview;
	/**
	 * Image paths in the order they were added; the list is never replaced, because MyAdapter
	 * keeps this same reference and only sees changes through notifyDataSetChanged.
	 */
	private List<String> list;
	private MyAdapter adapter;

	// 图片是否正在被编辑【删除】
	private boolean isEditing;

	// Top 右上角的提交按钮
	private TextView right_btn;

	// 正在上传。。。
	private ProgressDialog dialog;

	// 储存拍照时的照片路径
	private String takePath;

	// 图片选择器
	private SelectPicPopupWindow popupWindow;

	// 储存用户登陆成功后返回的对象
	private UserInfo info;

	// 当前班级信息
	private ClassInfo classinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_view);
		back = (LinearLayout) findViewById(R.id.layout_back);
		right_btn = (TextView) findViewById(R.id.right_btn);
		right_btn.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);

		edt_content = (EditText) findViewById(R.id.edt_content);
		gridview = (GridView) findViewById(R.id.gridview);
		title.setText(getString(R.string.send_dy));
		// The list must exist before the adapter is built, since the adapter stores the reference
		// rather than a copy.
		list = new ArrayList<String>();
		this.adapter = new MyAdapter(this, list);
		gridview.setAdapter(adapter);
		// 返回键
		back.setOnClickListener(this);
		// 发表说说按钮
		right_btn.setOnClickListener(this);
		// 图片的点击与长按
		gridview.setOnItemClickListener(this);
		gridview.setOnItemLongClickListener(this);
		// 发表说说进度条
		dialog = new ProgressDialog(this);
		dialog.setTitle(getString(R.string.fabiao));
		dialog.setMessage(getString(R.string.uploading));
		// UploadEntity later reads session_key and username from this object.
		info = InfosConstant.info;
		classinfo = DbManager.getInstance(this).getClassInfo(
				MyPreference.getInstance(this).getClassid());
		// 拍照时界面被重建，照片路径从保存的状态取回
		if (savedInstanceState != null) {
			takePath = savedInstanceState.getString("takePath");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read back in onCreate; otherwise a recreated activity would
		// add a null path when the camera returns.
		outState.putString("takePath", takePath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 退出当前的编辑
		case R.id.layout_back:
			// Reuses the back-key branch of onKeyDown, which finishes the activity; passing a null
			// event is fine because that branch never reads it.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		// 发表说说
		case R.id.right_btn:
			// Each check returns before dialog.show(), so the progress dialog appears only when an
			// upload actually starts.
			if (!Util.isNet(SendActivity.this)) {// 判断手机上网是否正常，若没有网络连接则给与提示
				Util.toastMsg(this, getString(R.string.network_error));
				return;
			}
			if (edt_content.getText().toString().trim().equals("")) {
				Util.toastMsg(this, getString(R.string.empty_content));
				return;
			}

			// The send path uses getMomentClassid, not getClassid; UploadEntity sends this same
			// value.
			if(MyPreference.getInstance(this).getMomentClassid().equals("")){
				Util.toastMsg(this, getString(R.string.empty_classid));
				return;
			}

			dialog.show();
			UploadEntity();
			break;
		// 拍照
		case R.id.txt_take:
			// popupWindow is assigned in onItemClick when the add cell is tapped, before either
			// picture option can be chosen.
			popupWindow.dismiss();
			// The name is the current time in milliseconds, so a time of 1234 ms gives "1234.jpg";
			// takePath keeps the full path so request 1002 can add it after the camera writes the
			// file.
			String name = System.currentTimeMillis() + ".jpg";
			takePath = Util.cachePath + "/" + name;
			// 将拍照得到的图片存放到指定文件位置
			Intent intents = new Intent();
			intents.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intents.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(takePath)));
			startActivityForResult(intents, 1002);
			break;
		// 选择照片
		case R.id.txt_choose:
			popupWindow.dismiss();
			Intent intent = new Intent(SendActivity.this,
					ChoosePicsActivity.class);
			// The current paths go to the chooser under "list"; its answer comes back under
			// "choose_back" and is appended in onActivityResult.
			intent.putExtra("list", (Serializable) list);
			startActivityForResult(intent, 1003);
			break;
		}
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there; the
	 * worker in UploadEntity posts 1000 for success and 1001 for failure, and both dismiss the
	 * dialog first.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			switch (msg.what) {
			case 1000:
				Util.toastMsg(SendActivity.this,
						getString(R.string.send_success));
				// Tells the calling activity that a post was published before this screen closes.
				setResult(Activity.RESULT_OK);
				finish();
				break;

			case 1001:
				Util.toastMsg(SendActivity.this,
						getString(R.string.send_failed));
				break;

			}
		}

	};

	/**
	 * Runs the network call off the main thread. Both images and zdata are built from the current
	 * path list by Base64Utils. The parameters are the moment class id, the session key, the
	 * trimmed text, an empty string, images, the user name and zdata, sent to the
	 * "add_class_dynamic_news" method. parseDynamic then decides which message is posted.
	 */
	private void UploadEntity() {
		new Thread() {
			@Override
			public void run() {
				String images = Base64Utils.getZipTitle(list, MyPreference.getInstance(SendActivity.this).getMomentClassid());
				String zdata = Base64Utils.getZipBase64Str(list);
				Log.e(TAG, "MomentClassid=" + MyPreference.getInstance(SendActivity.this).getMomentClassid()); 

				Object[] parmars = {MyPreference.getInstance(SendActivity.this).getMomentClassid(), info.session_key, edt_content.getText().toString().trim(),
				"", images, info.username, zdata};
				String method = "add_class_dynamic_news";
				String json = JsonStrGetter.getJsonFronNet(parmars, method);
				Log.e("上传", json);
				if (KsoapParse.parseDynamic(json)) {
					mHandler.sendEmptyMessage(1000);
				} else {
					mHandler.sendEmptyMessage(1001);
				}
			}
		}.start();
	}

	/**
	 * Shows one cell per path plus an add cell at the end; it shares `list` and the outer
	 * isEditing with the activity.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<String> list;
		DisplayImageOptions options;
		ImageLoader imageLoader;

		public MyAdapter(Context context, List<String> list) {
			this.mInflater = LayoutInflater.from(context);
			this.list = list;

			// 使用UIL展示图片
			this.options = new DisplayImageOptions.Builder()
					.showStubImage(R.color.default_icon)
					.showImageForEmptyUri(R.color.default_icon)
					.showImageOnFail(R.color.default_icon).cacheInMemory(true)
					.cacheOnDisc(true).build();
			this.imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			// With three paths there are four cells: positions 0 to 2 are images and position 3 is
			// the add cell.
			return list.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			if (position == list.size()) {
				// The add cell has no data item.
				return null;
			} else {
				return list.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder = null;
			// Recycled rows reuse their Holder through the view tag instead of looking the image
			// views up again.
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.send_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.img_de = (ImageView) convertView
						.findViewById(R.id.img_de);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// 标记正在编辑状态
			if (isEditing) {
				holder.img_de.setVisibility(View.VISIBLE);
			} else {
				holder.img_de.setVisibility(View.GONE);
			}

			// 集合的最后一个为加号项
			if (position == list.size()) {
				imageLoader.displayImage(
						"drawable://" + R.drawable.im_pri_addb1, holder.img,
						options);
				// In edit mode the add cell hides its plus image (INVISIBLE keeps the space) and
				// shows a cancel icon; tapping it leaves edit mode for every cell.
				if (isEditing) {
					holder.img.setVisibility(View.INVISIBLE);

					imageLoader.displayImage("drawable://" + R.drawable.cancel_icon,
							holder.img_de);
					holder.img_de.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// 退出编辑状态
							isEditing = false;
							notifyDataSetChanged();
						}
					});
				} else {
					// Restored explicitly because this recycled view may have been hidden during
					// edit mode.
					holder.img.setVisibility(View.VISIBLE);
				}
			} else {
				// Paths are loaded through Universal Image Loader as file URIs, using the cache
				// options set in the constructor.
				imageLoader.displayImage("file:///" + list.get(position),
						holder.img, options);
				// A recycled add cell may have left this image INVISIBLE, so it is shown again.
				holder.img.setVisibility(View.VISIBLE);
				if (isEditing) {

					// 编辑状态的删除符号
					imageLoader.displayImage("drawable://" + R.drawable.delete_icon,
							holder.img_de);
					holder.img_de.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// position was captured at bind time; after the removal,
							// notifyDataSetChanged rebinds every cell so later items get listeners
							// with their new positions. Edit mode stays on.
							list.remove(position);
							notifyDataSetChanged();
						}
					});
				}
			}
			return convertView;
		}

		class Holder {
			ImageView img;
			ImageView img_de;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// The add cell is always at position list.size().
		if (position == list.size()) { // 若是点击的"+"图标
			// With nine paths the add cell is at position 9 and only a toast is shown; this limit
			// is checked only here, not when results are added.
			if (list.size() >= 9) {// 最多允许选择九张图片
				Util.toastMsg(this, getString(R.string.most_pic));
			} else {
				// A new popup is built on each tap and kept in the field so onClick can dismiss
				// it.
				popupWindow = new SelectPicPopupWindow(SendActivity.this,
						SendActivity.this);
				// 显示 菜单
				popupWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.BOTTOM, 0, 0);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not OK are ignored; a cancelled camera leaves takePath set but adds
		// nothing.
		if (resultCode == RESULT_OK) {
			// Resolves the returned content Uri to a file path by reading the MediaStore DATA
			// column of the first row.
			if (requestCode == 1001) {// 相册选择
				if (data != null && data.getData() != null) {
					Uri originalUri = data.getData(); // 获得图片的uri

					String[] proj = { MediaStore.Images.Media.DATA };

					// 查询多媒体数据库获取图片路径
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					if (cursor != null) {
						// 获得图片路径所在列的索引值
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径

						final String path = cursor.getString(column_index);
						list.add(path);
						adapter.notifyDataSetChanged();
					}
				}
			} else if (requestCode == 1002) {// 拍照完成
				// Relies on the camera having written to takePath, the path passed as
				// EXTRA_OUTPUT.
				list.add(takePath);
				adapter.notifyDataSetChanged();
			} else if (requestCode == 1003) {
				List<String> chosenPaths = (List<String>) data
						.getSerializableExtra("choose_back");
				// The chooser's paths are appended to the ones already held.
				list.addAll(chosenPaths);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 监控手机返回键
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes at once without keeping the text or images, and no result is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// 屏蔽最后一项图片的长按事件
		if (position == list.size()) {
			return false;
		}
		// A long press on any image turns on delete badges for every cell; edit mode is left
		// through the add cell's cancel icon.
		isEditing = true;
		adapter.notifyDataSetChanged();
		return true;
	}
}
