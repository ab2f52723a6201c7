/*
 * Lets the user pick one class from the locally stored class list and returns its classid to the
 * caller. The list is reloaded on every onResume on a worker thread, handed to mHandler through
 * tList and message 1000, and copied into the adapter's backing list on the main thread. The
 * incoming classid highlights the current class. Tapping another class returns it only when
 * Util.isNet reports a connection; otherwise the previous highlight is restored.
 */
package com.selvabex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveria.share.utils.Util;
import com.example.zhao_sheng.R;
import com.selvabex.beans.ClassInfo;
import com.selvabex.db.DbManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseGradActivity extends Activity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private String oldClassid;
	private GridView gridview;
	private String classid;
	private Button cancel_btn;
	private LinearLayout back, right_menu;
	/**
	 * list backs the adapter and is only changed in mHandler; tList holds the latest query result
	 * written by the worker thread.
	 */
	private List<ClassInfo> list, tList;
	private MyAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_grad_view);

		back = (LinearLayout) findViewById(R.id.title_bar_left_menu);
		gridview = (GridView) findViewById(R.id.gridview);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		right_menu = (LinearLayout) findViewById(R.id.title_bar_right_menu);
		right_menu.setVisibility(View.GONE);
		list = new ArrayList<ClassInfo>();
		adapter = new MyAdapter(this, R.layout.choose_grad_item, list);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		back.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		right_menu.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Stays null when no classid extra is given, and then no cell is highlighted.
				classid = bundle.getString("classid");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the grid is refilled each time the screen comes back to the
		// front.
		getData();
	}

	private void getData() {
		new Thread() {
			public void run() {
				// The database query runs off the main thread; its result is published through
				// tList and message 1000.
				tList = DbManager.getInstance(ChooseGradActivity.this)
						.getAllClass();
				mHandler.sendEmptyMessage(1000);
			}
		}.start();
	}

	class MyAdapter extends ArrayAdapter<ClassInfo> {
		private LayoutInflater mInflater;

		public MyAdapter(Context context, int textViewResourceId,
				List<ClassInfo> objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txt = null;
			ClassInfo info = getItem(position);
			// The inflated row's TextView is stored as the tag so that recycled rows skip
			// findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.choose_grad_item, null);
				txt = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(txt);
			} else {
				txt = (TextView) convertView.getTag();
			}
			// Only the cell whose classid equals the current selection gets the chosen style.
			// Every other cell is reset, which matters because recycled views keep their old
			// styling.
			if (classid != null && classid.equals(info.classid)) {
				txt.setBackgroundResource(R.drawable.textview_choose_style);
				txt.setTextColor(getResources().getColor(R.color.white));
			} else {
				txt.setBackgroundResource(R.drawable.textview_style);
				txt.setTextColor(getResources().getColor(R.color.black));
			}
			// The label is the grade name followed directly by the class name, with no separator.
			txt.setText(info.gradename + info.classname);
			return convertView;
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The old value is kept so the selection can be rolled back when there is no network.
		oldClassid = classid;
		classid = list.get(arg2).classid;
		adapter.notifyDataSetChanged();
		if (!Util.isNet(ChooseGradActivity.this)) {
			Util.toastMsg(ChooseGradActivity.this,
					getString(R.string.network_error));
			// 没有网络，恢复之前选中的班级
			classid = oldClassid;
			adapter.notifyDataSetChanged();
		} else {
			Intent intent = new Intent();
			intent.putExtra("classid", classid);
			// The result carries the new classid under "classid"; the caller receives it in
			// onActivityResult.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs on that thread, where adapter
	 * changes must be made.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// A null query result leaves the current list unchanged.
				if (tList != null) {
					list.clear();
					list.addAll(tList);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			// Back and cancel both go through onKeyDown, which finishes without setting a result,
			// so the caller gets RESULT_CANCELED.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.cancel_btn:
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
