/*
 * Tests the home grid logged out and logged in. It follows a notice push from the broadcast to the
 * badge, the notification and the inbox reset, and also checks log off and the boot broadcast.
 * tileName and clickTile build a tile's view straight from the grid's adapter, so they do not rely
 * on the grid having laid out children. Tests that need a session call loginAdmin first.
 */
package com.lantanor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.example.zhao_sheng.R;
import com.lantanor.service.PullServiceKeeper;
import com.pelveria.share.constants.InfosConstant;
import com.selvabex.cache.PushCache;
import com.selvabex.db.DatabaseManager;
import com.selvabex.receiver.MyPushMessageReceiver;
import com.selvabex.ui.activity.InboxActivity;
import com.selvabex.ui.activity.MomentsActivity;
import com.selvabex.ui.activity.PropertyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeActivityTest extends ScreenTest {

	@Test
	public void tilesShowAndLoggedOutTilesAskForLogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.gridview);
		// 13 tiles; position 4 is the timetable and 12 the class circle.
		assertEquals(13, grid.getAdapter().getCount());
		assertEquals("课程表", tileName(grid, 4));
		assertEquals("班级圈", tileName(grid, 12));
		assertEquals(View.VISIBLE, home.findViewById(R.id.login_tv).getVisibility());

		clickTile(grid, 4);
		assertEquals("登录之后才能查看课程", lastToast());
		// Logged out, the timetable tile only shows a toast and starts nothing, while the class
		// circle tile at 12 still opens MomentsActivity.
		assertNull(shadowOf(home).getNextStartedActivity());
		clickTile(grid, 12);
		assertEquals(MomentsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// One back press shows the prompt and does not exit.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", lastToast());
	}

	@Test
	public void afterLoginTheWelcomeShowsAndTilesOpenTheirScreens() throws Exception {
		loginAdmin();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("张明，欢迎您！", ((TextView) home.findViewById(R.id.after_login)).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.login_tv).getVisibility());
		GridView grid = home.findViewById(R.id.gridview);
		clickTile(grid, 7);
		assertEquals(InboxActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		clickTile(grid, 9);
		assertEquals(PropertyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNoticePushRaisesTheBadgeNotifiesAndTheInboxClearsIt() throws Exception {
		loginAdmin();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Context context = RuntimeEnvironment.getApplication();
		// Zeroing the count first means "equals 1" proves that this push added one, whatever
		// earlier tests left behind.
		PushCache.getInstance(context).reset("notice_count");
		// setClass delivers straight to MyPushMessageReceiver; the JSON message has the title that
		// picks the counter.
		Intent push = new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).setClass(context, MyPushMessageReceiver.class)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, "{\"title\":\"通知\",\"description\":\"明天放假\"}");
		context.sendBroadcast(push);
		waitFor(() -> PushCache.getInstance(context).getCache("notice_count") == 1);
		GridView grid = home.findViewById(R.id.gridview);
		// The badge sits on tile 7, the tile that opens InboxActivity.
		assertEquals("1", ((TextView) grid.getAdapter().getView(7, null, grid).findViewById(R.id.dot_tv)).getText().toString());

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(InboxActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Merely opening the inbox resets notice_count to 0.
		Robolectric.buildActivity(InboxActivity.class).setup();
		assertEquals(0, PushCache.getInstance(context).getCache("notice_count"));

		// With no session in memory or in the database, the receiver logs in again from LoginCache.
		InfosConstant.userInfo = null;
		DatabaseManager.getInstance(context).clearUserInfo();
		// Cancelling all notifications lets "size == 1" below wait for the new notification only.
		manager.cancelAll();
		// putExtra replaces the message on the same intent; a "调休" title is counted in
		// leave_count, not notice_count.
		context.sendBroadcast(push.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, "{\"title\":\"调休\"}"));
		waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
		// The receiver rebuilt the session, so userInfo is the logged-in teacher again.
		assertEquals("张明", InfosConstant.userInfo.getName());
		assertEquals(1, PushCache.getInstance(context).getCache("leave_count"));
	}

	@Test
	public void logOffClearsTheSessionAndBootStartsTheKeeper() throws Exception {
		loginAdmin();
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertTrue(((TextView) set.findViewById(R.id.version_tv)).getText().toString().startsWith("当前版本："));
		set.findViewById(R.id.log_off).performClick();
		assertNull(InfosConstant.userInfo);
		assertTrue(set.isFinishing());
		// A new SetActivity, built after log off, hides the log off button.
		assertEquals(View.GONE, Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.log_off)
				.getVisibility());

		Context context = RuntimeEnvironment.getApplication();
		// setPackage limits the broadcast to this app's receivers.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
		// peek leaves the started service in the queue, so getNextStartedService can still read
		// it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		assertEquals(PullServiceKeeper.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	private static String tileName(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.block_item_tv)).getText()
				.toString();
	}

	private static void clickTile(GridView grid, int position) {
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.container).performClick();
	}
}
