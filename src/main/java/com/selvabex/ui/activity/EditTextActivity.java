/*
 * Generic text editor screen. The caller passes "title", "hint" and "content" extras; the confirm
 * button sends the edited text back under "content" with RESULT_OK, and the back button finishes
 * with no result.
 */
package com.selvabex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.ui.base.BaseActivity;

/**
 * 编辑一段文字：传入title、content、hint，确定后以content返回
 */
public class EditTextActivity extends BaseActivity implements View.OnClickListener {
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_edittext);
		Bundle bundle = getIntent().getExtras();
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		// getExtras() must not be null, so callers have to supply a bundle. A key that is missing
		// just gives null for that title, hint or content.
		headTitle.setText(bundle.getString("title"));
		TextView ok = (TextView) findViewById(R.id.right_tv);
		ok.setText("确定");
		editText = (EditText) findViewById(R.id.edittext);
		editText.setHint(bundle.getString("hint"));
		editText.setText(bundle.getString("content"));
		// Puts the cursor after any existing text, so typing continues at the end.
		editText.setSelection(editText.getText().length());
		setOnClickListener(this, R.id.left_image, R.id.right_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			// No setResult here, so the caller gets the default RESULT_CANCELED and keeps its old
			// text.
			finish();
			break;
		case R.id.right_tv:
			Intent intent = new Intent();
			// The text is returned exactly as typed, even when it is empty.
			intent.putExtra("content", editText.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
