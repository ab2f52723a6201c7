/*
 * Handles callbacks from the push SDK. Binding stores a combined channel and user id. Each
 * pass-through message is matched by title to a PushCache counter and a target activity. After
 * increasing the counter, it broadcasts PUSH_DOT, posts a notification that opens that activity
 * and updates the shortcut through ShortCutHelper. If no user is in memory, it first tries the
 * local database and then a background login with cached credentials, and in that case the
 * notification appears only after the login succeeds. The tag and unbind callbacks only log.
 */
package com.selvabex.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.InitUtils;
import com.pelveria.share.utils.JsonStrParser;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.example.zhao_sheng.R;
import com.lordevex.handler.WcfAccessor;
import com.selvabex.affiche.activity.AfficheActivity;
import com.selvabex.beans.PushMessage;
import com.selvabex.cache.LoginCache;
import com.selvabex.cache.PushCache;
import com.selvabex.db.DatabaseManager;
import com.selvabex.json.JsonParser;
import com.selvabex.tools.ShortCutHelper;
import com.selvabex.ui.activity.DeyuCheckActivity;
import com.selvabex.ui.activity.ForLeaveActivity;
import com.selvabex.ui.activity.InboxActivity;
import com.selvabex.ui.activity.RepairCallActivity;
import com.selvabex.ui.activity.VoteListActivity;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {

	/**
	 * Used as the id in every notify call, so each new push notification replaces the one still on
	 * screen.
	 */
	private static final int NOTIFICATION_FLAG = 1;
	/**
	 * Sent as the last positional value of the login request built in loginRun.
	 */
	private static final String ANDROIDS = "and";

	private static final String PUSH_DOT = "push_dot";
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();
	/**
	 * Fetched lazily in onMessage. showNotification is only reached from that path or from the
	 * login thread it starts, so the manager is already set by then.
	 */
	private NotificationManager manager;
	
	/**
	 * Push titles recognised by onMessage; each selects a PushCache counter key and the activity
	 * the notification opens. onNotificationClicked reacts only to the first three.
	 */
	public final static String NEW_NOTICE = "通知";
	public final static String NEW_AFFICHE = "公告";
	public final static String NEW_LEAVE = "调休";
	public final static String NEW_REPAIR = "后勤报修";
	public final static String NEW_DAFEN = "班级评比";
	public final static String NEW_VOTE = "投票";
	
	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	 * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 * @return none
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// Joins the two ids with a pipe: channel "c1" and user "u7" give "c1|u7". loginRun later
		// sends this value with the login request.
		InfosConstant.APP_ID = channelId+"|"+userId;
		Log.e(TAG, "onBind方法"+"     APP_ID="+InfosConstant.APP_ID);
		

	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		Log.e(TAG, "pushMessage=" + message);
		// Stays null when the title matches no known constant. That skips the notification and the
		// shortcut update, but not the PUSH_DOT broadcast.
		Class<?> clazz = null;
		if(manager==null){
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		PushMessage pushMessage = JsonParser.getPushMessage(message);
		PushCache pushCache = PushCache.getInstance(context);
		String title = pushMessage.getTitle();
		
		if(title.equals(NEW_NOTICE)){
			pushCache.increase("notice_count");
			clazz = InboxActivity.class;
		}else if(title.equals(NEW_AFFICHE)){
			pushCache.increase("affiche_count");
			clazz = AfficheActivity.class;
		}else if(title.equals(NEW_LEAVE)){
			pushCache.increase("leave_count");
			clazz = ForLeaveActivity.class;
		}else if(title.equals(NEW_REPAIR)){
			pushCache.increase("repair_count");
			clazz = RepairCallActivity.class;
		}else if(title.equals(NEW_DAFEN)){
			pushCache.increase("dafen_count");
			clazz = DeyuCheckActivity.class;
		}else if(title.equals(NEW_VOTE)){
			pushCache.increase("vote_count");
			clazz = VoteListActivity.class;
		}
		
		// Broadcast for every message, recognised or not, before any notification is built.
		Intent intent = new Intent(PUSH_DOT);
		context.sendBroadcast(intent);
		if(clazz!=null){
			// With no user in memory, the notification is shown here only if initUserInfo restores
			// one from the database; otherwise loginRun shows it after a background login.
			if(InfosConstant.userInfo==null){
				if(initUserInfo(context, message, customContentString, clazz)){
					showNotification(context, message, customContentString, clazz);
				}
			}else{
				showNotification(context, message, customContentString, clazz);
			}
			// Runs whether or not the notification has been shown yet, using the counter just
			// increased.
			ShortCutHelper.updateShortCut(context, pushCache);
		}
	}

	/**
	 * Calls InitUtils.initWcfJson, then reads the stored user. Returns true only when the database
	 * had one; otherwise it falls through to initLogin, which always returns false.
	 */
	private boolean initUserInfo(final Context context,final String message,
			final String customContentString,final Class<?> clazz) {
		InitUtils.initWcfJson(context);
		InfosConstant.userInfo = DatabaseManager.getInstance(context).getUserInfo();
		if(InfosConstant.userInfo==null){
			return initLogin(context, message, customContentString, clazz);
		}else{
			return true;
		}
	}

	private boolean initLogin(Context context, String message,
			String customContentString, Class<?> clazz) {
		// The three entries go to loginRun as account, password and type. The login thread starts
		// only when all three are non-empty; otherwise this message gets no notification.
		String[] login_info = LoginCache.getLoginInfo(context);
		if(!TextUtils.isEmpty(login_info[0])&&!TextUtils.isEmpty(login_info[1])&&!TextUtils.isEmpty(login_info[2])){
			new Thread(new loginRun(context, login_info[0], 
					login_info[1], login_info[2], message, customContentString, clazz)).start();
		}
		// Always false, because any notification comes later from the login thread rather than
		// from the caller.
		return false;
	}

	@SuppressLint("NewApi")
	private void showNotification(Context context, String message,
			String customContentString, Class<?> clazz) {
		
		Intent intent = new Intent(context, clazz);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		// Parses the raw message again to fill the notification's title and description.
		PushMessage pushMessage = JsonParser.getPushMessage(message);
		Notification notification = new Notification.Builder(context)
		.setSmallIcon(R.drawable.app_icon2)
		.setTicker("您有新消息，请注意查看！")
		.setContentTitle(pushMessage.getTitle())
		.setContentText(pushMessage.getDescription())
		.setContentIntent(pendingIntent).getNotification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击自动取消
		manager.notify(NOTIFICATION_FLAG, notification);
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {

		// Only NEW_NOTICE, NEW_AFFICHE and NEW_LEAVE open an activity. Any other title, including
		// repair, class rating and vote, leaves intent null, so the click does nothing.
		Intent intent = null;
		if(title.equals(NEW_NOTICE)){
			intent = new Intent(context.getApplicationContext(), InboxActivity.class);
		}else if(title.equals(NEW_AFFICHE)){
			intent = new Intent(context.getApplicationContext(), AfficheActivity.class);
		}else if(title.equals(NEW_LEAVE)){
			intent = new Intent(context.getApplicationContext(), ForLeaveActivity.class);
		}
		if(intent!=null){
			// Needed because the context here belongs to a receiver, not an activity, so the
			// started activity needs its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}	
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		Log.e(TAG, "onSetTags");
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		Log.e(TAG, "onDelTags");
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		Log.e(TAG, "onListTags");
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		Log.e(TAG, "onUnbind");
	}
	
	/**
	 * Performs the login request on the thread started by initLogin. On success it fills the login
	 * info from the returned JSON and then posts the deferred notification.
	 */
	private class loginRun implements Runnable {

		private Context context;
		private String account,message,customContentString;
		private String password;
		private String type;
		private Class<?> clazz;

		public loginRun(Context context, String account, String password,
				String type, String message, String customContentString, Class<?> clazz) {
			super();
			this.context = context;
			this.account = account;
			this.password = password;
			this.type = type;
			this.message = message;
			this.customContentString = customContentString;
			this.clazz = clazz;
		}

		@Override
		public void run() {
			// Positional arguments for the login call: account, password, type, the APP_ID stored
			// by onBind, then ANDROIDS.
			Object[] value = {account, password, type, InfosConstant.APP_ID, MyPushMessageReceiver.ANDROIDS};
			try {
				String loginJson = WcfAccessor.getInstance().getJsonFronNet(
						value, "login");
				JsonStrParser.initLoginerInfo(loginJson);
				// Runs on this worker thread. If either exception is thrown, the notification for
				// this message is never shown.
				showNotification(context, message, customContentString, clazz);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		}

	}
}
