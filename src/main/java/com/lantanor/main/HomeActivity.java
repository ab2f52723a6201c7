/*
 * Home screen that lists the app's features in a grid and opens the matching screen on tap.
 * initFunction fills functionList, init wraps that same list in a FunctionAdapter, and taps reach
 * itemClick by grid position, so the list order and the switch cases must stay aligned. checkPush
 * copies unread counts from PushCache into the list items on every resume and whenever a push_dot
 * broadcast arrives, then the adapter redraws. onResume also switches between the login prompt and
 * a greeting based on InfosConstant.userInfo, and back needs two presses within two seconds to
 * quit.
 */
package com.lantanor.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.ActivityManager;
import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.AbstractAdapter3;
import com.selvabex.adapter.impl.FunctionAdapter;
import com.selvabex.affiche.activity.AfficheActivity;
import com.selvabex.beans.Function;
import com.selvabex.cache.PushCache;
import com.selvabex.info_submit.activity.AuthenticationActivity;
import com.selvabex.schoolNews.activity.NewsActivity;
import com.selvabex.ui.activity.AdjustCourseActivity;
import com.selvabex.ui.activity.DeyuCheckActivity;
import com.selvabex.ui.activity.ForLeaveActivity;
import com.selvabex.ui.activity.InboxActivity;
import com.selvabex.ui.activity.MomentsActivity;
import com.selvabex.ui.activity.PropertyActivity;
import com.selvabex.ui.activity.RepairCallActivity;
import com.selvabex.ui.activity.VoteListActivity;
import com.selvabex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 * 
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Broadcast action that triggers checkPush; the receiver is registered for it in onCreate and
	 * unregistered in onDestroy.
	 */
	private static final String PUSH_DOT = "push_dot";// 更新红点通知

	private PushCache puchCache;
	private ReceiveBroadCast receiveBroadCast;
	private List<Function> functionList = new ArrayList<Function>();

	private GridView gridView;
	private ImageView set;
	private TextView login_tv, after_login;

	private FunctionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_two);
		ActivityManager.register(this);
		// initFunction must run before init because the adapter is built on functionList, and
		// checkPush in onResume relies on the adapter and puchCache that init creates.
		registerBroadCast();
		initFunction();
		init();
	}

	@Override
	protected void onDestroy() {
		unRegisterBroadCast();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkPush();
		// This runs on every return to this screen, so logging in or off elsewhere shows up here:
		// with a user, the prompt hides and the greeting shows the user's name.
		if (null != InfosConstant.userInfo) {
			login_tv.setVisibility(View.GONE);
			after_login.setVisibility(View.VISIBLE);
			after_login.setText(InfosConstant.userInfo.getName() + "，欢迎您！");
		} else {
			login_tv.setVisibility(View.VISIBLE);
			after_login.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化功能图标名称
	 */
	private void initFunction() {
		// 向功能集合中添加功能列表
		functionList.add(new Function("校园新闻", R.drawable.school_news));
		// The order here, from 校园新闻 at 0 to moments at 12, is the case number in itemClick and the
		// index used by checkPush; for example 公告 is index 2, so moving it would open the wrong
		// screen and attach another item's count.
		functionList.add(new Function("新生", R.drawable.authen));
		functionList.add(new Function("公告", R.drawable.affiche));
		functionList.add(new Function("每日食谱", R.drawable.dealbook));
		functionList.add(new Function("课程表", R.drawable.schedule));
		functionList.add(new Function("后勤报修", R.drawable.repair));
		functionList.add(new Function("投票", R.drawable.vote));
		functionList.add(new Function("通知", R.drawable.notice));
		functionList.add(new Function("调休", R.drawable.leave_day));
		functionList.add(new Function("校产管理", R.drawable.property_cleaning));
		functionList.add(new Function("调课", R.drawable.change_class));
		functionList.add(new Function("班级评比", R.drawable.deyu));
		functionList.add(new Function(getString(R.string.moments), R.drawable.moments));
	}

	private void init() {
		puchCache = PushCache.getInstance(this);
		set = (ImageView) findViewById(R.id.set);
		login_tv = (TextView) findViewById(R.id.login_tv);
		gridView = (GridView) findViewById(R.id.gridview);
		after_login = (TextView) findViewById(R.id.after_login);

		// Both views route to this activity's onClick, which tells them apart by id.
		setOnClickListener(this, new View[] { set, login_tv });
		adapter = new FunctionAdapter(this, functionList);
		adapter.setOnAdapterListenner(onAdapterListenner);
		gridView.setAdapter(adapter);
	}

	/**
	 * 模块的点击事件
	 */
	private AbstractAdapter3.OnAdapterListenner<Function> onAdapterListenner = new AbstractAdapter3.OnAdapterListenner<Function>() {

		@Override
		public void onAdapterClick(View v, int position,
				List<Function> mDatas,
				AbstractAdapter3<Function> abstractAdapter3,
				AbstractAdapter3.DataViewHolder dataViewHolder) {
			itemClick(position);
		}
	};

	/**
	 * 功能点击事件
	 * 
	 * @param position
	 */
	private void itemClick(int position) {
		// Case numbers are positions in functionList. Cases 0 to 3 and 12 open without login.
		// Cases 4 to 11 check InfosConstant.userInfo first and only show a reminder toast when
		// nobody is logged in. Some cases also apply the activity_close transition animations.
		switch (position) {
		case 0:
			Intent intent = new Intent(HomeActivity.this, NewsActivity.class);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(HomeActivity.this,
					AuthenticationActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(HomeActivity.this, AfficheActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_close_enter,
					R.anim.activity_close_exit);
			break;
		case 3:
			intent = new Intent(HomeActivity.this, DealBookActivity.class);
			startActivity(intent);
			break;
		case 4:
			if (InfosConstant.userInfo == null) {
				Toast.makeText(HomeActivity.this, "登录之后才能查看课程", Toast.LENGTH_SHORT)
						.show();
			} else {
				intent = new Intent(HomeActivity.this, ScheduleActivity.class);
				startActivity(intent);
			}
			break;
		case 5:
			if (InfosConstant.userInfo == null) {
				Toast.makeText(HomeActivity.this, "登录之后才能查看报修", Toast.LENGTH_SHORT)
						.show();
			} else {
				intent = new Intent(HomeActivity.this, RepairCallActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_close_enter,
						R.anim.activity_close_exit);
			}
			break;
		case 6:
			if (InfosConstant.userInfo == null) {
				Toast.makeText(HomeActivity.this, "登录之后才能投票", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent2 = new Intent(HomeActivity.this,
						VoteListActivity.class);
				startActivity(intent2);
				overridePendingTransition(R.anim.activity_close_enter,
						R.anim.activity_close_exit);
			}
			break;
		case 7:
			if (InfosConstant.userInfo == null) {
				Toast.makeText(HomeActivity.this, "登录之后查看通知", Toast.LENGTH_SHORT)
						.show();
			} else {
				intent = new Intent(HomeActivity.this, InboxActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_close_enter,
						R.anim.activity_close_exit);
			}
			break;
		case 8:
			if (InfosConstant.userInfo == null) {
				Toast.makeText(HomeActivity.this, "登录之后查看调休", Toast.LENGTH_SHORT)
						.show();
			} else {
				intent = new Intent(HomeActivity.this, ForLeaveActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_close_enter,
						R.anim.activity_close_exit);
			}
			break;
		case 9:
			if (InfosConstant.userInfo == null) {
				Toast.makeText(HomeActivity.this, "登录之后查看校产", Toast.LENGTH_SHORT)
						.show();
			} else {
				intent = new Intent(HomeActivity.this, PropertyActivity.class);
				startActivity(intent);
			}
			break;
		case 10:
			if (InfosConstant.userInfo == null) {
				Toast.makeText(HomeActivity.this, "登录之后才能进行调课", Toast.LENGTH_SHORT)
						.show();
			} else {
				intent = new Intent(HomeActivity.this,
						AdjustCourseActivity.class);
				startActivity(intent);
			}
			break;
		case 11:
			if (InfosConstant.userInfo == null) {
				Toast.makeText(HomeActivity.this, "登录之后才能查看班级评比",
						Toast.LENGTH_SHORT).show();
			}else {
				intent = new Intent(HomeActivity.this, DeyuCheckActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_close_enter,
						R.anim.activity_close_exit);
			}
			break;
		case 12:
			intent = new Intent(HomeActivity.this, MomentsActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Called from onCreate. Each call registers a new receiver, which unRegisterBroadCast removes
	 * in onDestroy.
	 */
	public void registerBroadCast() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(PUSH_DOT);
		registerReceiver(receiveBroadCast, filter);
	}

	public void unRegisterBroadCast() {
		unregisterReceiver(receiveBroadCast);
	}

	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkPush();
		}
	}

	/**
	 * Copies six cached counts into their grid items by fixed index; for example the affiche_count
	 * value goes to index 2 (公告). notifyDataSetChanged then makes the adapter redraw the items
	 * with the new counts.
	 */
	private void checkPush() {
		functionList.get(2).setPushCount(puchCache.getCache("affiche_count")); // 公告
		functionList.get(5).setPushCount(puchCache.getCache("repair_count")); // 后勤报修
		functionList.get(7).setPushCount(puchCache.getCache("notice_count")); // 通知
		functionList.get(8).setPushCount(puchCache.getCache("leave_count")); // 调休
		functionList.get(6).setPushCount(puchCache.getCache("vote_count")); // 投票
		functionList.get(11).setPushCount(puchCache.getCache("dafen_count")); // 班级评比
		// 刷新适配器
		adapter.notifyDataSetChanged();
	}

	/**
	 * Static, so it is shared by all instances of this activity. It is set true by a first back
	 * press and reset by the timer two seconds later.
	 */
	private static Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	/**
	 * 双击退出程序
	 */
	private void exitBy2Click() {
		// Trace: a back press at 0 s sets isExit and schedules a reset at 2000 ms. Another back at
		// 1.5 s finds it true, finishes and ends the process with System.exit(0). A back at 2.5 s
		// finds it reset and starts over with a new toast.
		Timer tExit = null;
		if (!isExit) {
			isExit = true; // 准备退出
			toastShow("再按一次退出程序");
			tExit = new Timer();
			// The Timer runs this reset on its own thread, not the main thread.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	public void onClick(View v) {
		// login_tv is only visible when logged out (see onResume), so the login case opens
		// LoginActivity just for users without a session; set always opens SetActivity.
		switch (v.getId()) {
		case R.id.login_tv:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.set:
			intent = new Intent(this, SetActivity.class);
			startActivity(intent);
			break;
		}
	}
}
