/*
 * Bottom share menu popup. The three share rows forward to the click listener the caller passes
 * in, which must tell them apart by view; the cancel button dismisses; and a touch released above
 * the title row dismisses too. It fills the screen width, takes focus and uses the AnimBottom
 * animation.
 */
package com.selvabex.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.zhao_sheng.R;

/**
 * 自定义分享菜单
 * 
 */
@SuppressLint("ViewConstructor")
public class SharePopupWindow extends PopupWindow {
	/**
	 * Each share row is a LinearLayout that acts as the button, so the caller's listener receives
	 * the layout view.
	 */
	private LinearLayout shareFriend;
	private LinearLayout shareMoment;
	private LinearLayout shareXlweibo;
	private View mMenuView;
	private Button btn_cancel;

	public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		// 获取LayoutInflater对象  
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// 获取自定义菜单布局文件
		mMenuView = inflater.inflate(R.layout.share_popup_view, null);
		// 分享到微信好友
		shareFriend = (LinearLayout) mMenuView.findViewById(R.id.layout_friend);
		// 分享到微信朋友圈
		shareMoment = (LinearLayout) mMenuView.findViewById(R.id.layout_moments);
		// 分享到新浪微博
		shareXlweibo = (LinearLayout) mMenuView.findViewById(R.id.layout_weibo);
		// 取消按钮
		btn_cancel = (Button) mMenuView.findViewById(R.id.txt_cancel);
		// 取消按钮监听事件
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		shareFriend.setOnClickListener(itemsOnClick);
		shareMoment.setOnClickListener(itemsOnClick);
		shareXlweibo.setOnClickListener(itemsOnClick);
		// 设置布局
		this.setContentView(mMenuView);
		// 设置宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口可获得焦点
		this.setFocusable(true);
		// 设置弹出窗口动画
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置背景
		ColorDrawable dw = new ColorDrawable(0x90000000);
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The title's top edge and the touch y are both measured in mMenuView's
				// coordinates. With the title top at 300, a touch released at y 120 dismisses,
				// while one at 350 does not.
				int height = mMenuView.findViewById(R.id.title).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the menu background, including ones that
				// do not dismiss.
				return true;
			}
		});
	}

}
