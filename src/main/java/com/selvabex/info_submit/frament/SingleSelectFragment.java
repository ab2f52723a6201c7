/*
 * Shows a form item as a title plus two radio buttons labelled from the string array sex, checks
 * the one whose label equals the initial value, and reports the checked label through getData.
 */
package com.selvabex.info_submit.frament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.zhao_sheng.R;

/**
 * 报名表的性别一项：在数组sex的两项中选一项
 */
public class SingleSelectFragment extends AbstractFragment {

    /**
     * Both stay null until onCreateView, which is why getData checks them before reading.
     */
    private RadioButton man, woman;

    public static SingleSelectFragment newInstance(String title, String value) {
        SingleSelectFragment fragment = new SingleSelectFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("value", value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_select, container, false);
        String[] sex = getResources().getStringArray(R.array.sex);
        ((TextView) view.findViewById(R.id.form_item_title)).setText(getArguments().getString("title"));
        man = (RadioButton) view.findViewById(R.id.man_tv);
        woman = (RadioButton) view.findViewById(R.id.woman_tv);
        man.setText(sex[0]);
        woman.setText(sex[1]);
        // Each button is checked only if its label equals the value exactly; a null or unmatched
        // value leaves both unchecked.
        man.setChecked(sex[0].equals(getArguments().getString("value")));
        woman.setChecked(sex[1].equals(getArguments().getString("value")));
        return view;
    }

    @Override
    public String getData() {
        // The man button wins if checked; with neither checked, or no view yet, the original
        // argument value is returned, which may be null.
        if (man != null && man.isChecked()) {
            return man.getText().toString();
        } else if (woman != null && woman.isChecked()) {
            return woman.getText().toString();
        }
        return getArguments().getString("value");
    }
}
