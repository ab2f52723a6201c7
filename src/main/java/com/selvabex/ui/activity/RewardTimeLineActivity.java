/*
 * Shows the reward timeline of the student whose id arrives under "stuid", fetched on a background
 * thread with the class id from MyPreference. The worker sets tList and posts 1000 or 1001 to
 * mHandler, which runs on the main thread and replaces the contents of list, the list the adapter
 * is bound to. Unlike the ranking screen, it makes the request without first checking the network.
 */
package com.selvabex.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveria.share.utils.Util;
import com.example.zhao_sheng.R;
import com.selvabex.beans.TimeLineEntity;
import com.selvabex.classcircle.adapter.TimeLineAdapter;
import com.selvabex.network.KsoapParse;
import com.selvabex.network.KsoapRequest;
import com.selvabex.tools.MyPreference;

import java.util.ArrayList;
import java.util.List;

public class RewardTimeLineActivity extends Activity implements View.OnClickListener {
	private LinearLayout layout_back;
	private TextView title;
	private ListView listview;
	private List<TimeLineEntity> list, tList;
	private TimeLineAdapter adapter;
	private String stuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_line_view);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		title = (TextView) findViewById(R.id.title);
		listview = (ListView) findViewById(R.id.listview);
		layout_back.setOnClickListener(this);
		title.setText(getString(R.string.time_line_title));
		list = new ArrayList<TimeLineEntity>();
		adapter = new TimeLineAdapter(this, R.layout.time_line_item, list);
		listview.setAdapter(adapter);
		// Null if the caller gave no "stuid" extra; it is passed to the request as it is.
		stuid = getIntent().getStringExtra("stuid");	
		getData();
	}
	
	private void getData() {
		new Thread() {
			public void run() {
				tList = KsoapParse.parseTimeline(KsoapRequest.getTimeline(RewardTimeLineActivity.this, MyPreference
								.getInstance(RewardTimeLineActivity.this).getClassid(), stuid));
				// Only null counts as failure; an empty timeline still leads to 1000 and clears
				// the list.
				if (tList == null) {
					mHandler.sendEmptyMessage(1001);
				} else {
					mHandler.sendEmptyMessage(1000);
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			// A null event is fine because onKeyDown finishes on the back key code without reading
			// the event.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		default:
			break;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 1000: 请求成功, 1001: 请求失败
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    // No null check is needed, since 1000 is only sent after tList was found
                    // non-null; clear then addAll keeps the adapter on the same list object.
                    list.clear();
                    list.addAll(tList);
                    adapter.notifyDataSetChanged();
                    break;
                }
                case 1001: {
                	Util.toastMsg(RewardTimeLineActivity.this, getString(R.string.request_failed));
                	break;
                }
            }

        }
    };


}
