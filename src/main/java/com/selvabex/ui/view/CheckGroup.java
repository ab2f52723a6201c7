/*
 * A LinearLayout of CheckBoxes built from Votecontent items, where each box's id is the item's
 * numeric id and its checked state comes from the item's isselect. In single-check mode the change
 * listener keeps one box checked by unchecking the previous one. lock and unLock freeze the boxes
 * and restore them, getResult collects the ids of checked boxes, and an OnItemCheckListener hears
 * every change.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.example.zhao_sheng.R;
import com.selvabex.beans.Votecontent;

import java.util.ArrayList;
import java.util.List;

public class CheckGroup extends LinearLayout {
	private static final String TAG = CheckGroup.class.getSimpleName();

	private boolean singleCheck = true;
	private int drawableList = -1;
	private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
	private OnItemCheckListener onItemCheckListener = null;

	/**
	 * The box currently checked in single-check mode; a later check unchecks it.
	 */
	private CheckBox mCurCheckBox;
	private int mGroup;
	private boolean isLocked;
	private int gray;

	public CheckGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		gray = context.getResources().getColor(R.color.e3_gray);
		initAttrs(context, attrs);
	}

	public CheckGroup(Context context) {
		super(context);
	}
	
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CheckGroup);
		// A drawable of -1 keeps the default drawable.
		singleCheck = ta.getBoolean(R.styleable.CheckGroup_singleCheck, true);
		drawableList = ta.getResourceId(R.styleable.CheckGroup_drawableList, -1);
		ta.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children declared in XML are discarded, so only setItem adds children and every child is
		// a CheckBox for the casts below.
		removeAllViews();
	}
	
	/**
	 * Checked boxes turn gray, the rest white, and all are disabled; a second call does nothing
	 * until unLock.
	 */
	public synchronized void lock(){
		if (!isLocked) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				CheckBox checkBox = (CheckBox) getChildAt(i);
				if (checkBox.isChecked()) {
					checkBox.setBackgroundColor(gray);
				}else {
					checkBox.setBackgroundColor(Color.WHITE);
				}
				checkBox.setEnabled(false);
			}
			isLocked = true;
		}
	}
	
	public synchronized void unLock(){
		if (isLocked) {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				CheckBox checkBox = (CheckBox) getChildAt(i);
				checkBox.setBackgroundColor(Color.TRANSPARENT);
				checkBox.setEnabled(true);
			}
			isLocked = false;
		}
	}
	
	public void setItem(List<Votecontent> list,int group){
		mGroup = group;
		int strLenth = list.size();
		int count = getChildCount();
		// Existing children are reused in order, and only missing ones are created. Reused boxes
		// keep their listener, which reports the group of the last setItem.
		if (strLenth >= count) {
			for (int i = 0; i < strLenth; i++) {
				Votecontent voteContent = list.get(i);
				CheckBox checkBox;
				if (i < count) {
					checkBox = (CheckBox) getChildAt(i);
				} else {
					checkBox = new CheckBox(getContext());
					if (drawableList != -1) {
						checkBox.setButtonDrawable(drawableList);
					}
					checkBox.setOnCheckedChangeListener(new MyOncheckedChangeListener(mGroup, i));
					checkBox.setTextColor(Color.BLACK);
					addView(checkBox);
					checkBoxList.add(checkBox);
				}
				// Any isselect other than the exact string "false" counts as selected. setChecked
				// also fires the change listener, so single-check handling and onItemCheckListener
				// run while items are loaded.
				if(!voteContent.getIsselect().equals("false")) {
					checkBox.setChecked(true);
				}else {
					checkBox.setChecked(false);
				}
				checkBox.setText(voteContent.getContent());
				// The item id must be an integer string or parseInt throws; these ids are what
				// getResult later returns.
				checkBox.setId(Integer.parseInt(voteContent.getId()));
			}
		} else {
			for (int i = 0; i < count; i++) {
				if (i < strLenth) {
					Votecontent voteContent = list.get(i);
					CheckBox checkBox = (CheckBox)getChildAt(i);
					if(!voteContent.getIsselect().equals("false")) {
						checkBox.setChecked(true);
					}else {
						checkBox.setChecked(false);
					}
					checkBox.setText(voteContent.getContent());
					checkBox.setId(Integer.parseInt(voteContent.getId()));
				}
			}
			// drop the surplus check boxes beyond the new list
			removeViews(strLenth, count - strLenth);
			// Keeps checkBoxList in step with the children. For example, with 5 children and 3
			// items, views 3 and 4 are removed and list entries 3 and 4 are cleared.
			checkBoxList.subList(strLenth, count).clear();
		}
	}

	public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
		this.onItemCheckListener = onItemCheckListener;
	}

	public List<String> getResult(){
		List<String> resultList = new ArrayList<String>();
		// Goes by child order and reports each checked box's id as a string.
		for (int i = 0; i < getChildCount(); i++) {
			CheckBox checkBox=(CheckBox) getChildAt(i);
			if(checkBox.isChecked()){
				resultList.add(checkBox.getId()+"");
			}
		}
		return resultList;
	}
	
	public void setSingleCheck(boolean b){
		// Only a switch from multi to single unchecks every box and forgets the current one; other
		// switches keep the existing checks.
		if(!singleCheck&&b){
			mCurCheckBox = null;
			for (CheckBox box : checkBoxList) {
				box.setChecked(false);
			}
		}
		singleCheck = b;
	}
	
	public interface OnItemCheckListener {
		public void onCheck(int group, int child, boolean isChecked, CheckGroup me);
	}

	private class MyOncheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private int group;
		private int child;

		public MyOncheckedChangeListener(int group, int child) {
			this.group = group;
			this.child = child;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			CheckBox box = (CheckBox) buttonView;
			// Trace with A current and B newly checked: B differs from A, so A.setChecked(false)
			// fires A's own callback, which skips this block because A is still current and
			// reports false, and then B becomes current. Unchecking the current box leaves
			// mCurCheckBox pointing at it.
			if (box != mCurCheckBox && singleCheck) {
				if (isChecked) {
					if(mCurCheckBox!=null){
						mCurCheckBox.setChecked(false);
					}
					mCurCheckBox = box;
				}
			}
			if (onItemCheckListener != null) {
				// child is the index the box had when it was created, and the group reported is
				// mGroup.
				onItemCheckListener.onCheck(mGroup, child, isChecked, CheckGroup.this);
			}
		}
	}
}
