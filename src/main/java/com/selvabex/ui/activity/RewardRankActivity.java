/*
 * Loads a class reward ranking on a background thread and lists it; tapping a row opens that
 * student's reward timeline. The worker fills tList, sorts it and posts 1000 or 1001 to mHandler,
 * which runs on the main thread and copies tList into list, the list the adapter is bound to. When
 * Util.isNet reports no network, no request is made and only a toast is shown.
 */
package com.selvabex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelveria.share.utils.JsonStrGetter;
import com.pelveria.share.utils.Util;
import com.example.zhao_sheng.R;
import com.selvabex.beans.RankEntity;
import com.selvabex.beans.UserInfo;
import com.selvabex.classcircle.adapter.RankAdapter;
import com.selvabex.network.KsoapParse;
import com.selvabex.tools.MyPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RewardRankActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private List<RankEntity> list;
	private ListView listView;
	private RankAdapter adapter;
	private LinearLayout layout_back;
	/**
	 * Written by the worker thread and read by the handler after the message arrives.
	 */
	private List<RankEntity> tList;
	private UserInfo info;
	private static final String TAG = RewardRankActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.reward_rank_view);
		listView = (ListView) findViewById(R.id.order_listview);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		info = MyPreference.getInstance(this).getUserInfo();
		layout_back.setOnClickListener(this);
        list = new ArrayList<RankEntity>();
		adapter = new RankAdapter(this, R.layout.rank_item, list);
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
		// There is no retry here; the list stays empty until the screen is reopened.
		if (!Util.isNet(this)) {
			Util.toastMsg(this, getString(R.string.network_error));
		} else {
			getData();
		}	
	}
	
	private void getData() {
		new Thread() {
			public void run() {
				tList = null;
				// The session key comes from the stored user info and the class id from
				// MyPreference.
				Object[] params = new Object[] { info.session_key, MyPreference.getInstance(RewardRankActivity.this).getClassid() };
				String method = "cc_get_reward_rank";
				String result = JsonStrGetter.getJsonFronNet(params, method);
				tList = KsoapParse.parseRewardRank(result);
				// Only a null parse result counts as failure; an empty list is a success and
				// clears the display.
				if (tList == null) {
					mHandler.sendEmptyMessage(1001);
				} else {
					// Sorting happens before the message is posted, so the handler shows the final
					// order.
					Collections.sort(tList, new Util.ComparatorValues()); 
					mHandler.sendEmptyMessage(1000);
				}
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(RewardRankActivity.this, RewardTimeLineActivity.class);
		// position indexes list, which holds the rows in the order shown; RewardTimeLineActivity
		// reads this id back from "stuid".
		intent.putExtra("stuid", list.get(position).studentid);
		this.startActivity(intent);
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
                	// Copying into the adapter's own list, rather than replacing it, keeps the
                	// adapter bound to the same object.
                	if (tList != null) {
                		list.clear();
                		list.addAll(tList);
                        adapter.notifyDataSetChanged();
                	}
                	break;
                }
                case 1001: {
                	Util.toastMsg(RewardRankActivity.this, getString(R.string.request_failed));
                	break;
                }
            }

        }
    };

}
