/*
 * Shows a class's feed of posts (moments) as a pull-to-refresh list, lets the signed-in user like,
 * comment on, reply to and share posts, and switch class. Network calls, database reads and writes
 * run on short-lived worker threads, which put their results in shared fields or message objects
 * and post a numbered message to mHandler. The handler merges the results into list on the main
 * thread and notifies the adapter. Paging uses pageNo together with pageSize. clickIndex and
 * comentsIndex carry the tapped post and comment from a click to the later send or share step.
 */
package com.selvabex.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantanor.main.LoginActivity;
import com.pelveria.share.constants.InfosConstant;
import com.pelveria.share.utils.JsonStrGetter;
import com.pelveria.share.utils.Util;
import com.baidu.android.pushservice.PushManager;
import com.example.zhao_sheng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.selvabex.beans.ClassInfo;
import com.selvabex.beans.CommentsInfo;
import com.selvabex.beans.MomentsInfo;
import com.selvabex.beans.UserInfo;
import com.selvabex.classcircle.adapter.MomentsAdapter;
import com.selvabex.db.DbManager;
import com.selvabex.debug.Dlog;
import com.selvabex.network.KsoapParse;
import com.selvabex.tools.ImageLoaderCreater;
import com.selvabex.tools.MyPreference;
import com.selvabex.ui.view.CircleImageView;
import com.selvabex.ui.view.RefreshListView;
import com.selvabex.ui.view.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * 
 */
public class MomentsActivity extends Activity implements View.OnClickListener,
		RefreshListView.OnRefreshListener, IWeiboHandler.Response {
	/**
	 * Tag for log output from this screen.
	 */
	private static final String TAG = MomentsActivity.class.getSimpleName();
	private RefreshListView listview;
	private LinearLayout left_menu;
	private LinearLayout right_menu;
	private View main;
	private View headView;
	private ImageView refresh_img;
	private CircleImageView user_head;
	private TextView rewardOrder;
	private TextView sendReward;
	private TextView grade;
	DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Backing list of the adapter; only the handler and main-thread callbacks change it, each
	 * followed by notifyDataSetChanged.
	 */
	private List<MomentsInfo> list;
	/**
	 * Page read from the local database by loadLocal, consumed by message 999.
	 */
	private List<MomentsInfo> sList;
	/**
	 * Page fetched from the server by refresh or loadMore; set to null before each fetch and left
	 * null when parsing fails, which the handler treats as no result.
	 */
	private List<MomentsInfo> tList;
	private MomentsAdapter adapter;
	/**
	 * Zero-based page index sent to the server and the database; reset to 0 on every full refresh
	 * and advanced by onLoadingMore.
	 */
	private int pageNo;
	private int pageSize = 10;
	private UserInfo info;
	private Animation animation;
	
	private SharePopupWindow sharePopupWindow;
	
	private RelativeLayout layout_input;
	private Button btn_send;
	private EditText edt_input;
	
	/**
	 * Index in list of the post last tapped for comment or share, read later by the send, share
	 * and 1003 paths.
	 */
	private int clickIndex;
	/**
	 * Index of the comment being replied to within the tapped post, or -1 when the reply goes to
	 * the post itself; reset to -1 after each send result.
	 */
	private int comentsIndex = -1;
	private Dialog dialog;
	private ClassInfo currentClass;
	
	private IWeiboShareAPI mWeiboShareAPI;
	private IWXAPI api;
	
	@SuppressWarnings("unused")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 999:// 加载本地
				// Hides the load-more footer, since 999 also answers an offline onLoadingMore.
				listview.hideFooterView();
				if (sList != null) {
					// Items are kept newest first by numeric dynamic_id, so every id must parse as
					// an int. Each cached item goes in front of the first shown item with a
					// smaller id, or replaces the one with an equal id. For example, ids 30,20
					// plus cached 25 and 20 give 30,25,20, with the cached 20 replacing the old
					// one. A cached item older than every shown item goes at the end, as a next
					// page does.
					if (list.size() <= 0) {
						// With nothing shown yet, the cached page is taken in its stored order
						// without merging.
						list.addAll(sList);
					} else {
						for (int j = 0; j < sList.size(); j++) // 之前之后插入或替换
						{
							// The k == list.size() pass compares against Integer.MIN_VALUE, so t1
							// > t2 always holds there and the item is appended.
							for (int k = 0; k <= list.size(); k++) {
								int t1 = Integer
										.parseInt(sList.get(j).dynamic_id);
								int t2 = k < list.size() ? Integer.parseInt(list.get(k).dynamic_id) : Integer.MIN_VALUE;
								if (t1 > t2) {
									list.add(k, sList.get(j));
									break;
								} else if (t1 == t2) {
									list.set(k, sList.get(j));
									break;
								}
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case 1000:// 刷新
				// Stops the spinner in the list header that refresh callers start.
				refresh_img.clearAnimation();
				refresh_img.setVisibility(View.GONE);
				if (tList != null) {
					if (list.size() <= 0) {
						list.addAll(tList);
					} else {
						for (int j = 0; j < tList.size(); j++) // 之前之后插入或替换
						{
							// Each fetched item goes before the first shown item with a smaller
							// id, or replaces the one with the same id. Unlike case 999, the loop
							// stops at list.size(), so a fetched item older than every shown item
							// is not added. For example, shown ids 30,20 with fetched 40 and 10
							// give 40,30,20.
							for (int k = 0; k < list.size(); k++) {
								int t1 = Integer
										.parseInt(tList.get(j).dynamic_id);
								int t2 = Integer.parseInt(list.get(k).dynamic_id);
								if (t1 > t2) {
									list.add(k, tList.get(j));
									break;
								} else if (t1 == t2) {
									list.set(k, tList.get(j));
									break;
								}
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case 1001://点赞
				// praiseList is a string of usernames, each preceded by a comma. msg.arg1 is the
				// post index passed in by setPraise.
				String temp1 = list.get(msg.arg1).praiseList;
				if(temp1==null){
					// First like on a post: the list becomes just this user, for example ",amy".
					temp1 = ","+info.username;
					list.get(msg.arg1).praiseList = temp1;
					adapter.notifyDataSetChanged();
					return;
				}
				// Wrapping both sides in commas matches whole names only. For example, ",amy,bob"
				// becomes ",,amy,bob," and is checked for ",bob,", so a user named "bo" does not
				// match.
				if((","+temp1+",").contains(","+info.username+",")){
					Util.toastMsg(MomentsActivity.this, getString(R.string.had_praise));
					return;
				}
				// Prepends the user. For example, user "cat" on ",amy,bob" gives ",cat,amy,bob".
				temp1 = ","+info.username+temp1;
				list.get(msg.arg1).praiseList = temp1;
				adapter.notifyDataSetChanged();
				break;
			case 1002://点赞失败
				// Also sent by refresh when its page fails to parse, which is why the spinner is
				// stopped here.
				Dlog.d(TAG, "set praise failed!");
				animation.cancel();
				refresh_img.clearAnimation();
				refresh_img.setVisibility(View.GONE);
				break;
			case 1003: //设置评论
				// The sent comment is not added locally. The post at clickIndex is fetched again,
				// and case 1007 swaps in the server's copy with its comment list.
				freshDynamicItem(list.get(clickIndex).dynamic_id);
				edt_input.setText("");
				comentsIndex = -1;
				break;
			case 1004: //评论失败
				edt_input.setText("");
				comentsIndex = -1;
				Dlog.d(TAG, "set comments failed!");
				break;
			case 1005://加载更多
				listview.hideFooterView();
				if (tList == null) {
					// Steps back the page advanced by onLoadingMore, so the next scroll asks for
					// the same page again.
					pageNo--;
					break;
				}
				// A next page holds older posts, so it is appended without the id merge.
				list.addAll(tList);
				adapter.notifyDataSetChanged();
				break;
			case 1006:
				Dlog.d(TAG, "refresh by id failed!");
				break;
			// The entry with the fetched item's id is replaced with the fetched copy.
			case 1007:
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).dynamic_id.equals(((MomentsInfo) msg.obj).dynamic_id))
						list.set(i, (MomentsInfo) msg.obj);
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moments_view);
		info = InfosConstant.info;
		// With no signed-in user the screen sends the user to login and finishes. A finish() call
		// inside onCreate skips onStart and onResume, so later code can assume info is set.
		if(info==null){
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}else{
			api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
			// Default holder so currentClass is never null, even when the user has no classes and
			// no saved class id.
			currentClass = new ClassInfo();
			init();
			// An empty saved class id means no choice yet: the user's first class is used and
			// saved. Otherwise the saved class is read from the database.
			if(MyPreference.getInstance(this).getClassid().equals("")){
				if(info.classList != null && info.classList.size() > 0){
					currentClass = info.classList.get(0);
					MyPreference.getInstance(this).setClassid(currentClass.classid);
				}
			}else{
				currentClass = DbManager.getInstance(this).getClassInfo(MyPreference.getInstance(this).getClassid());
			}
			// The class label is filled only when a grade name is known; otherwise the layout's
			// text stays.
			if(currentClass.gradename!=null&&!currentClass.gradename.equals("")){
				grade.setText(currentClass.gradename+currentClass.classname);
			}
			refresh_img.startAnimation(animation);
			refresh_img.setVisibility(View.VISIBLE);
			// First load of page 0; pageNo starts at its default 0.
			refresh();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Offline, the current page is shown from the local database instead.
		if(!Util.isNet(this)){
			loadLocal();
			Util.toastMsg(this, getString(R.string.network_error));
		}
		// Registers the session key as a push tag, so pushes can be addressed to this session.
		if(info.session_key!=null){
			List<String> tags = new ArrayList<String>();
			tags.add(info.session_key);
			PushManager.setTags(getApplicationContext(), tags);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void loadLocal() {
		// The database read runs off the main thread; sList is handed over through message 999.
		new Thread() {
			@Override
			public void run() {
				sList = DbManager.getDynamic(currentClass.classid, pageSize, pageNo);
				mHandler.sendEmptyMessage(999);
			}
		}.start();
	}

	private void refresh() {
		new Thread() {
			@Override
			public void run() {
				// Cleared first so a failed fetch cannot leave the previous page in tList.
				tList = null;
				Object[] params = {
						info.session_key, currentClass.classid, pageNo, pageSize};
				String method = "get_class_dynamic_list";
				String result = JsonStrGetter.getJsonFronNet(params, method);
				tList = KsoapParse.parseDynamicList(result, MomentsActivity.this);
				// Each fetched page is stored locally, which is what loadLocal later reads when
				// offline.
				DbManager.setDynamicList(tList);
				if (tList == null)
					mHandler.sendEmptyMessage(1002);
				else
					mHandler.sendEmptyMessage(1000);
			}
		}.start();
	}
	/**
	 * Fetches one post by id and replaces it in list through message 1007, or posts 1006 when
	 * nothing parses. Used after a comment is sent.
	 */
	private void freshDynamicItem(final String id){
		new Thread(){
			@Override
			public void run() {
				Object[] params = {
						info.session_key, id};
				String method = "get__dynamic_byid";
				String result = JsonStrGetter.getJsonFronNet(params, method);
				List<MomentsInfo> parsed = KsoapParse.parseDynamicList(result, MomentsActivity.this);
				// The parser returns a list; only its first entry is used, and null or empty
				// counts as failure.
				MomentsInfo item = (parsed == null || parsed.isEmpty()) ? null : parsed.get(0);
				if(item==null)
					mHandler.sendEmptyMessage(1006);
				else{
					// Keeps the local copy in step with the server before the list is updated.
					DbManager.saveDynamic(item);
					Message message = mHandler.obtainMessage();
					message.obj = item;
					message.what = 1007;
					mHandler.sendMessage(message);
				}
			}
			
		}.start();
	}
	/**
	 * Binds views and listeners, builds the list header and adapter, and loads the user's avatar.
	 * onCreate calls it before the class label and spinner are used, because those views are found
	 * here.
	 */
	private void init() {
		main = findViewById(R.id.main_layout);
		left_menu = (LinearLayout) findViewById(R.id.title_bar_left_menu);
		right_menu = (LinearLayout) findViewById(R.id.title_bar_right_menu);
		listview = (RefreshListView) findViewById(R.id.listview);
		layout_input = (RelativeLayout) findViewById(R.id.layout_input);
		btn_send = (Button) findViewById(R.id.btn_send);
		edt_input = (EditText) findViewById(R.id.edt_input);
		// main is the overlay shown behind the comment box. A press above the input bar closes the
		// box, clears its text and hint, and toggles the keyboard back off.
		main.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.performClick();
					float lastY = event.getY();
					if (lastY < layout_input.getTop()) {
						main.setVisibility(View.GONE);
						layout_input.setVisibility(View.GONE);
						edt_input.setText("");
						edt_input.setHint("");
						edt_input.clearFocus();
						changeInput();
						flag = true;
					}
					break;
				}
				return flag;
			}
		});
		animation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
		headView = LayoutInflater.from(this).inflate(R.layout.micro_list_header, null);
		user_head = (CircleImageView) headView.findViewById(R.id.user_head);
		rewardOrder = (TextView) headView.findViewById(R.id.txt_order);
		sendReward = (TextView) headView.findViewById(R.id.txt_send_reward);
		grade = (TextView) headView.findViewById(R.id.txt_grade);
		refresh_img = (ImageView) headView.findViewById(R.id.refresh_img);
		rewardOrder.setOnClickListener(this);
		sendReward.setOnClickListener(this);
		grade.setOnClickListener(this);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
		// The avatar, ranking, reward and class links live in this header row, which scrolls with
		// the posts.
		listview.addHeaderView(headView);
		
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head)
				.cacheInMemory(true).cacheOnDisc(true).build();
		imageLoader = ImageLoaderCreater.getDefaultImageLoader(this);
		Log.e(TAG, "info.headPic="+info.headPic);
		imageLoader.displayImage(info.headPic, user_head, options);
		
		list = new ArrayList<MomentsInfo>();
		// The adapter and the activity share the same list object, so handler changes show after
		// notifyDataSetChanged.
		adapter = new MomentsAdapter(this,list);
		listview.setAdapter(adapter);
		// Row buttons in the adapter report to this activity's onClick, tagged with their
		// positions.
		adapter.setMyOnclickListener(this);
		listview.setOnRefreshListener(this);

		btn_send.setOnClickListener(this);
		right_menu.setOnClickListener(this);
		left_menu.setOnClickListener(this);
	}

	
	/**
	 * 下拉刷新触发
	 */
	@Override
	public void onDownPullRefresh() {
		refresh_img.setVisibility(View.VISIBLE);
		refresh_img.startAnimation(animation);
		// Pull-down always restarts at page 0 and merges by id into what is shown.
		pageNo = 0;
		refresh();
		listview.hideHeaderView();
	}

	@Override
	public void onLoadingMore() {
		// The page number is advanced before loading, and stepped back if the server page fails.
		// Online it comes from the server and is appended; offline it comes from the database and
		// is merged.
		pageNo++;
		// The online and offline paths both read pageNo, which has just been advanced.
		if(Util.isNet(this))
			loadMore();
		else
			loadLocal();
	}
	/**
	 * Fetches the page at pageNo from the server, stores it locally, and always posts 1005. That
	 * case appends the page, or rolls pageNo back when tList is null.
	 */
	private void loadMore() {
		new Thread() {
			@Override
			public void run() {
				tList = null;
				Object[] params = {
						info.session_key, currentClass.classid, pageNo, pageSize};
				String method = "get_class_dynamic_list";
				String result = JsonStrGetter.getJsonFronNet(params, method);
				tList = KsoapParse.parseDynamicList(result, MomentsActivity.this);
				DbManager.setDynamicList(tList);
				mHandler.sendEmptyMessage(1005);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// out_position tags the post's index in list and in_position a comment's index inside that
		// post. Views without tags leave temp1 at -1.
		int temp1 = -1;
		if(v.getTag(R.id.out_position)!=null){
			temp1 = Integer.parseInt(v.getTag(R.id.out_position).toString());
		}
		// A view with a comment position is a tap on a comment: the input opens as a reply to that
		// comment's author.
		if(v.getTag(R.id.in_position)!=null){
			int temp2 = Integer.parseInt(v.getTag(R.id.in_position).toString());
			clickIndex = temp1;
			comentsIndex = temp2;
			main.setVisibility(View.VISIBLE);
			layout_input.setVisibility(View.VISIBLE);
			changeInput();
			edt_input.requestFocus();
			edt_input.setHint(getString(R.string.response)+list.get(temp1).commentList.get(temp2).name);
			// Scrolls the tapped post into view above the input box. The selection is a list
			// position, which is shifted from the data index by the rows in front of the posts.
			listview.setSelection(clickIndex+2);
		}else{
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				// A null event is enough because the back-key branch finishes before reading it.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
				break;
			case R.id.title_bar_right_menu:
				Intent intentt = new Intent(this, SendActivity.class);
				// 启动一个带有回传值的Activity的方法
				startActivityForResult(intentt, 5001);
				break;
			case R.id.txt_order:
				Intent intento = new Intent(this, RewardRankActivity.class);
				startActivity(intento);
				break;
			case R.id.txt_send_reward:
				Intent intents = new Intent(this, SendRewardActivity.class);
				startActivity(intents);
				break;
			case R.id.txt_grade:
				Intent intentg = new Intent(this, ChooseGradActivity.class);
				intentg.putExtra("classid", currentClass.classid);
				// Result code 5000 carries the chosen class id back to onActivityResult.
				startActivityForResult(intentg,
						5000);
				break;
			case R.id.layout_share:
				//分享
				if(!Util.isNet(this)){
					Util.toastMsg(this, getString(R.string.network_error));
					break;
				}
				// Remembers the post so shareClickListener reads its content and link.
				clickIndex = temp1;
				sharePopupWindow = new SharePopupWindow(MomentsActivity.this, shareClickListener);
		        //显示窗口
				sharePopupWindow.showAtLocation((View) MomentsActivity.this.findViewById(R.id.main), 
						Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
				break;
			case R.id.layout_comments:
				// 评论
				clickIndex = temp1;
				main.setVisibility(View.VISIBLE);
				layout_input.setVisibility(View.VISIBLE);
				changeInput();
				edt_input.requestFocus();
				listview.setSelection(clickIndex+2);
				edt_input.setHint(getString(R.string.response)+list.get(temp1).name);
				break;
			case R.id.layout_zan:
				// 赞
				if(!Util.isNet(this)){
					Util.toastMsg(this, getString(R.string.network_error));
					break;
				}
				// Sent only when online; setPraise runs the request and message 1001 updates the
				// like list.
				setPraise(temp1);
				break;
			case R.id.btn_send:
				if(!Util.isNet(this)){
					Util.toastMsg(this, getString(R.string.network_error));
					break;
				}
				// Blank or whitespace-only text is refused before the input box is closed.
				if(edt_input.getText().toString().trim().equals("")){
					Util.toastMsg(this, getString(R.string.input_empty));
					break;
				}
				main.setVisibility(View.GONE);
				layout_input.setVisibility(View.GONE);
				changeInput();
				// Chooses by comentsIndex: -1 comments on the post, any other value replies to
				// that comment.
				if(comentsIndex == -1){//给动态发表评论
					setComments1();
					break;
				}
				//给评论发表评论
				setComments2();
				break;
			default:
				break;
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes this screen, both for the key and for the title bar's left menu.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 发表评论
	 */
	private void setComments1(){
		// Posts a comment on the post at clickIndex, with "0" as the reply id and target. The text
		// is read from the input on the worker thread. The box is cleared only by the 1003 or 1004
		// handler, so the text is still there when read.
		new Thread(){
			@Override
			public void run() {
				String targetId;
				MomentsInfo temp = list.get(clickIndex);
				if(temp.student_id.equals("0")){
					targetId = temp.tearcherid;
				}
				Object[] params = {
						info.session_key, temp.dynamic_id,"0",currentClass.classid,
						info.username, edt_input.getText().toString().trim(), "", "0"};
				String method = "get_class_dynamic_reply";
				String result = JsonStrGetter.getJsonFronNet(params, method);
				if (KsoapParse.parsePraise(result)) {
					CommentsInfo comment = new CommentsInfo();
					comment.content = edt_input.getText().toString().trim();
					comment.name = info.username;
					comment.replyid = info.id;
					Message message = mHandler.obtainMessage();
					message.what = 1003;
					message.obj = comment;
					mHandler.sendMessage(message);
				} else
					mHandler.sendEmptyMessage(1004);
			}
		}.start();
	}
	
	private void setComments2(){
		new Thread(){
			@Override
			public void run() {
				// Reply to a comment: the reply id, name and target come from the comment at
				// comentsIndex in the post at clickIndex.
				MomentsInfo temp = list.get(clickIndex);
				CommentsInfo cc = temp.commentList.get(comentsIndex);
				String targetId =cc.student_id;
				// A student id of "0" means the comment's author is a teacher, so the teacher id
				// becomes the target.
				if(targetId.equals("0")){
					targetId = cc.tearcherid;
				}
				Object[] params = {
						info.session_key, temp.dynamic_id, cc.replyid,currentClass.classid,
						info.username, edt_input.getText().toString().trim(), cc.name, targetId};
				String method = "get_class_dynamic_reply";
				String result = JsonStrGetter.getJsonFronNet(params, method);
				if (KsoapParse.parsePraise(result)) {
					CommentsInfo comment = new CommentsInfo();
					comment.content = edt_input.getText().toString().trim();
					comment.name = info.username;
					comment.replyid = info.id;
					comment.auth = cc.name;
					comment.authid = cc.replyid;
					Message message = mHandler.obtainMessage();
					message.what = 1003;
					message.obj = comment;
					mHandler.sendMessage(message);
				} else
					mHandler.sendEmptyMessage(1004);
			}
		}.start();
	}
	/**
	 * 点赞
	 * @param temp1
	 */
	private void setPraise(final int temp1){
		// Sends the like for the post at index temp1. The index goes back in arg1 so the handler
		// updates that same entry.
		new Thread(){
			@Override
			public void run() {
				Object[] params = {
						info.session_key, info.username, list.get(temp1).dynamic_id};
				String method = "get_class_dynamic_praise";
				String result = JsonStrGetter.getJsonFronNet(params, method);
				if (KsoapParse.parsePraise(result)) {
					Message message = mHandler.obtainMessage();
					message.what = 1001;
					message.arg1 = temp1;
					mHandler.sendMessage(message);
				} else
					mHandler.sendEmptyMessage(1002);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens change nothing.
		if(resultCode == RESULT_OK){
			if(requestCode == 5000){
				String temp = data.getStringExtra("classid");
				MyPreference.getInstance(this).setClassid(temp);
				// Finds the chosen class among the user's classes. If none matches, currentClass
				// stays the previous class while the saved id changes.
				for(int i=0;i<info.classList.size();i++){
					ClassInfo classInfo = info.classList.get(i);
					if(temp.equals(classInfo.classid)){
						currentClass = classInfo;
						break;
					}
				}
				grade.setText(currentClass.gradename+currentClass.classname);
				pageNo = 0;
				// The old class's posts are dropped before page 0 of the new class loads, so the
				// id merge cannot mix two classes.
				list.clear();
				adapter.notifyDataSetChanged();
				refresh_img.setVisibility(View.VISIBLE);
				refresh_img.startAnimation(animation);
				refresh();
				return;
			}
			if(requestCode == 5001){
				// After sending a post, page 0 is fetched and merged, which brings the new post to
				// the top.
				pageNo = 0;
				refresh();
			}
		}
	}
	
	//新浪接口
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Error codes 0, 1 and 2 map to success, cancel and failure toasts; other codes show
		// nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "weibosdk_demo_toast_share_success", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "weibosdk_demo_toast_share_canceled", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this,
					"weibosdk_demo_toast_share_failed : " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passes the Weibo share result to onResponse, then reloads the feed from page 0 into a
		// cleared list.
		mWeiboShareAPI.handleWeiboResponse(intent, this); // 当前应用唤起微博分享后，返回当前应用
		pageNo = 0;
		list.clear();
		adapter.notifyDataSetChanged();
		refresh_img.startAnimation(animation);
		refresh_img.setVisibility(View.VISIBLE);
		refresh();
		
	}
	/**
	 * Handles a choice in the share popup for the post at clickIndex: layout_moments shares to the
	 * WeChat timeline (type 2), layout_friend to a chat (type 1), and layout_weibo through the
	 * Weibo SDK.
	 */
	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			sharePopupWindow.dismiss();
			String content = list.get(clickIndex).content;
			String url = list.get(clickIndex).shareUrl;
			switch (v.getId()) {
			case R.id.layout_moments:
				// An empty or missing post text falls back to the default share text, so the
				// shared title is never blank.
				if(content!=null&&!content.equals("")){
					shareToWechatText(2, content, url);
				}else{
					shareToWechatText(2, getString(R.string.default_share), url);
				}
				break;
			case R.id.layout_weibo:
				// 注册第三方应用Id
				mWeiboShareAPI.registerApp();
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				// 初始化微博的分享消息
				WebpageObject mediaObject = new WebpageObject();
				// A fresh GUID identifies this web-page object to the Weibo SDK.
				mediaObject.identify = Utility.generateGUID();
				if(content!=null&&!content.equals("")){
					mediaObject.title = content;
				}else{
					mediaObject.title = getString(R.string.default_share);
				}
				mediaObject.actionUrl = url;
				mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(),
						R.drawable.app_ic));
				mediaObject.description = "";
				mediaObject.defaultText = "";
				weiboMessage.mediaObject = mediaObject;
				// 初始化从第三方到微博的消息请求
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// 用transaction唯一标识一个请求
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				AuthInfo authInfo = new AuthInfo(MomentsActivity.this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
				// Uses a stored access token if one exists; otherwise the SDK is given an empty
				// token.
				Oauth2AccessToken accessToken = Util.readAccessToken(getApplicationContext());
				String token = "";
				if (accessToken != null) {
					token = accessToken.getToken();
				}
				mWeiboShareAPI.sendRequest(MomentsActivity.this, request, authInfo, token, new WeiboAuthListener() {
					
					@Override
					public void onWeiboException(WeiboException arg0) {
						Dlog.e(TAG, arg0.toString());
					}
					
					@Override
					public void onComplete(Bundle bundle) {
						// Saves the token from a completed authorization so the next share can
						// reuse it.
						Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
						Util.writeAccessToken(getApplicationContext(), newToken);
						Toast.makeText(getApplicationContext(), "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT)
								.show();
					}
					
					@Override
					public void onCancel() {
						Dlog.e(TAG, "onCancel");
					}
				});
				break;
			case R.id.layout_friend:
				if(content!=null&&!content.equals("")){
					shareToWechatText(1, content, url);
				}else{
					shareToWechatText(1, getString(R.string.default_share), url);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 微信分享
	 * type==1分享到朋友
	 * type==2分享到朋友圈
	 */
	private void shareToWechatText(int type, String content, String url) {
		// When WeChat is not installed the user gets a toast and nothing is sent.
		if(!api.isWXAppInstalled()){
			Util.toastMsg(this, getString(R.string.not_install));
		}else{
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = webpage;
			msg.title = content;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Type 1 targets a chat and type 2 the timeline. Any other value leaves the request's
			// scene unset.
			if(type==1){
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}else if(type==2){
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			api.sendReq(req);
		}
	}
	/**
	 * 选择分享方式点击事件
	 */
	private AdapterView.OnItemClickListener dialogItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			dialog.dismiss();
			String content = list.get(clickIndex).content;
			String url = list.get(clickIndex).shareUrl;
			switch (arg2) {
			case 0:
				if(content!=null&&!content.equals("")){
					shareToWechatText(1, content, url);
				}else{
					shareToWechatText(1, getString(R.string.default_share), url);
				}
				break;
			case 1:
				if(content!=null&&!content.equals("")){
					shareToWechatText(2, content, url);
				}else{
					shareToWechatText(2, getString(R.string.default_share), url);
				}
				break;
			case 2:
				// 注册第三方应用Id
				mWeiboShareAPI.registerApp();
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				// 初始化微博的分享消息
				WebpageObject mediaObject = new WebpageObject();
				mediaObject.identify = Utility.generateGUID();
				if(content!=null&&!content.equals("")){
					mediaObject.title = content;
				}else{
					mediaObject.title = getString(R.string.default_share);
				}
				mediaObject.actionUrl = url;
				mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(),
						R.drawable.app_ic));
				mediaObject.description = "";
				mediaObject.defaultText = "";
				weiboMessage.mediaObject = mediaObject;
				// 初始化从第三方到微博的消息请求
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// 用transaction唯一标识一个请求
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				AuthInfo authInfo = new AuthInfo(MomentsActivity.this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
				Oauth2AccessToken accessToken = Util.readAccessToken(getApplicationContext());
				String token = "";
				if (accessToken != null) {
					token = accessToken.getToken();
				}
				mWeiboShareAPI.sendRequest(MomentsActivity.this, request, authInfo, token, new WeiboAuthListener() {
					
					@Override
					public void onWeiboException(WeiboException arg0) {
						Dlog.e(TAG, arg0.toString());
					}
					
					@Override
					public void onComplete(Bundle bundle) {
						Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
						Util.writeAccessToken(getApplicationContext(), newToken);
						Toast.makeText(getApplicationContext(), "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT)
								.show();
					}
					
					@Override
					public void onCancel() {
						Dlog.e(TAG, "onCancel");
					}
				});
				break;
			default:
				break;
			}
		}
	};
	/**
	 * toggleSoftInput flips the keyboard between shown and hidden, so each caller relies on the
	 * keyboard's current state. That is why the open and close paths each call it once.
	 */
	private void changeInput(){
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);    
		inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);  
	} 
	
	/**
	 * Fills one text row per string for a choice list, using the dialog_item layout.
	 */
	class DialogAdapter extends ArrayAdapter<String>{

		private LayoutInflater mInflater;
		
		public DialogAdapter(Context context, int resource,
				List<String> objects) {
			super(context, resource, objects);
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txt;
			// A recycled row keeps its TextView in the tag, so the lookup by id happens once per
			// row view.
			if(convertView==null){
				convertView = mInflater.inflate(R.layout.dialog_item, null);
				txt = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(txt);
			}else{
				txt = (TextView) convertView.getTag();
			}
			txt.setText(getItem(position));
			
			return convertView;
		}
		
	}
}
