/*
 * Shows one form item as a title above an editable text box, pre-filled from the arguments, and
 * hands the current text back through getData.
 */
package com.selvabex.info_submit.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhao_sheng.R;

/**
 * 报名表的一项：标题和可编辑的文字
 */
public class EditTextFragment extends AbstractFragment {

    private EditText editText;

    /**
     * Title and initial value go into the arguments Bundle, which Android restores when it
     * recreates the fragment, so onCreateView and getData can always read them back.
     */
    public static EditTextFragment newInstance(String title, String value) {
        EditTextFragment fragment = new EditTextFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("value", value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edittext, container, false);
        ((TextView) view.findViewById(R.id.form_item_title)).setText(getArguments().getString("title"));
        editText = (EditText) view.findViewById(R.id.item_edittext);
        editText.setText(getArguments().getString("value"));
        return view;
    }

    @Override
    public String getData() {
        // Before onCreateView runs editText is null, so the initial value is returned unchanged;
        // afterwards the typed text is trimmed, e.g. "  Li  " becomes "Li".
        return editText == null ? getArguments().getString("value") : editText.getText().toString().trim();
    }
}
