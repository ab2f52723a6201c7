/*
 * Implements all three TextWatcher callbacks as empty bodies, so an anonymous subclass can
 * override just one, such as afterTextChanged.
 */
package com.selvabex.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 空实现的TextWatcher，只需重写用到的方法
 */
public class EmptyTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
