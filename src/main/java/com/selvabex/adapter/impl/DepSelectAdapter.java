/*
 * Styles two TextViews as a two-segment department switch. holdProperty sets the starting labels
 * with segment 0 selected, and selectItem and unSelectItem restyle one segment when the selection
 * moves.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.selvabex.adapter.base.ViewAdapter;

public class DepSelectAdapter implements ViewAdapter {

    private int[] resIds = {R.drawable.shape_dep_select_left,R.drawable.shape_dep_select_right};
    private int red;


    public DepSelectAdapter(Context context){
        red =context.getResources().getColor(R.color.red);
    }

    @Override
    public void holdProperty(int index, View view) {
        TextView dep_tv= (TextView) view;
        switch (index){
            case 0:
                // Segment 0 starts with the selected style: red text, with its background left
                // untouched.
                dep_tv.setText("后勤部");
                dep_tv.setTextColor(red);
                break;
            case 1:
                // Segment 1 starts with the unselected style: white text on the right-hand shape.
                dep_tv.setText("信息部");
                dep_tv.setTextColor(Color.WHITE);
                dep_tv.setBackgroundResource(R.drawable.shape_dep_select_right);
                break;
            default:break;
        }
    }


    @Override
    public void selectItem(int index, View view) {
        TextView dep_tv= (TextView) view;
        dep_tv.setTextColor(red);
        dep_tv.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void unSelectItem(int index, View view) {
        TextView dep_tv= (TextView) view;
        dep_tv.setTextColor(Color.WHITE);
        // The index picks the left or right shape from resIds, so it must be 0 or 1. A selected
        // segment instead gets a transparent background and red text.
        dep_tv.setBackgroundResource(resIds[index]);
    }

    @Override
    public void setViewTag(View view) {

    }
}
