/*
 * Dialog that inflates a caller-given layout as its content, sized to wrap its content, closes on
 * an outside touch, and exposes the inflated view through getView. The two constructors differ
 * only in theme.
 */
package com.selvabex.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhao_sheng.R;

public class DefaultDialog extends Dialog {

	private Context context = null;
	private View reNameView;
	private int layout;

	public DefaultDialog(Context context,int layout) {
		super(context, R.style.Dialog);
		this.context = context;
		this.layout=layout;
		inint();
	}

	/**
	 * The third argument's value is never read; calling this overload only selects the Dialog_menu
	 * style instead of Dialog.
	 */
	public DefaultDialog(Context context,int layout,int dia) {
		super(context, R.style.Dialog_menu);
		this.context = context;
		this.layout=layout;
		inint();
	}


	private void inint() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		reNameView = inflater.inflate(layout, null);
		reNameView = LayoutInflater.from(context).inflate(layout, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addContentView(reNameView, params);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Callers find their widgets through this view, since the layout is inflated here and not by
	 * id lookups on the dialog.
	 */
	public View getView(){
		return reNameView;
	}

	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void cancel(){
		super.dismiss();
	}
}
