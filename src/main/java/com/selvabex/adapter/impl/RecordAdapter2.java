/*
 * Backs a swipeable list of Record rows, each showing name, duration and date, with a reduce icon
 * and a delete button. open(boolean) sets one shared State and rebinds. getView then animates each
 * bound row's above_view left margin between 0 and offset. When an animation ends it sets
 * isCanScroll, which decides whether getSlideModeInPosition lets rows be swiped at all. Taps on
 * the reduce icon and the delete button both go to the single OnAdapterListenner with the row
 * position and the current list.
 */
package com.selvabex.adapter.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhao_sheng.R;
import com.gy.aac.impl.TimeUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;
import com.selvabex.beans.Record;
import com.selvabex.ui.base.BaseActivity;

import java.util.List;

public class RecordAdapter2 extends SlideBaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<Record> recordList;

    /**
     * State is adapter-wide, not per row: one call to open() moves every bound row the same way.
     */
    public static enum State{OPEN,CLOSE};
    private State state = State.CLOSE;
    /**
     * False at start, so no row can be swiped until an opening animation has finished; a closing
     * animation sets it back to false, and it changes only in ExpandAnimation's end callback.
     */
    private boolean isCanScroll;
    public interface OnAdapterListenner{
        void onAdapterClick(View view, int position, List<Record> recordList);
    }
    private OnAdapterListenner listenner = null;
    /**
     * Pixel width of the open margin, computed once from the screen density when the adapter is
     * built: with mDensity 1.5 it is (int) 45.0 = 45, and with 2.0 it is 60.
     */
    private int offset = (int) (30 * BaseActivity.mDensity);
    public RecordAdapter2(Context context, List<Record> recordList) {
        super(context);
        this.context = context;
        this.recordList = recordList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        // With isCanScroll false every position reports SlideMode.NONE; otherwise the choice is
        // left to SlideBaseAdapter.
        if(!isCanScroll)
            return SlideListView.SlideMode.NONE;
       return super.getSlideModeInPosition(position);
    }

    public void open(boolean istrue){
       if(istrue){
           state = State.OPEN;
       }else{
           state = State.CLOSE;
       }
        // Rebinding runs getView for the visible rows, which is where the margin animations start.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (null == convertView) {
            // The view returned by createConvertView must contain all six ids looked up below,
            // since findViewById gives null for a missing id and binding then fails on that field.
            convertView = createConvertView(position);
            viewholder = new ViewHolder();
            viewholder.reduce_iv = (ImageView) convertView.findViewById(R.id.reduce_iv);
            viewholder.record_name = (TextView) convertView.findViewById(R.id.record_name);
            viewholder.record_duration = (TextView) convertView.findViewById(R.id.record_duration);
            viewholder.record_date = (TextView) convertView.findViewById(R.id.record_date);
            viewholder.delete_record =(TextView) convertView.findViewById(R.id.delete_record);
            viewholder.above_view = (LinearLayout)convertView.findViewById(R.id.above_view);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        Record record = recordList.get(position);
        viewholder.record_name.setText(record.getName());
        viewholder.record_duration.setText(TimeUtils.convertMilliSecondToMinute2(record.getDuration()));
        viewholder.record_date.setText(record.getDate());
        // An animation starts only when the margin sits at the other end. CLOSE with margin equal
        // to offset animates offset to 0, and OPEN with margin 0 animates 0 to offset. A row
        // already at its target, or with a margin between the two ends, is left alone. Example
        // with offset 45: state OPEN and margin 0 make isOpen(view) false, so 0 to 45 runs.
        if(state == State.CLOSE && !isClose(viewholder.above_view)){
            ExpandAnimation animation = new ExpandAnimation(viewholder.above_view,false);
            animation.start();
        }else if(state == State.OPEN && !isOpen(viewholder.above_view)){
            ExpandAnimation animation = new ExpandAnimation(viewholder.above_view,true);
            animation.start();
        }

        // A new listener per bind captures this call's position, so a recycled row reports the
        // item it now shows, not the one it was created for.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(listenner != null){
                   listenner.onAdapterClick(view,position,recordList);
               }
            }
        };
        viewholder.reduce_iv.setOnClickListener(onClickListener);
        viewholder.delete_record.setOnClickListener(onClickListener);
        return convertView;
    }

    @Override
    public int getFrontViewId(int position) {
        return R.layout.item_record_slide_above;
    }

    /**
     * Returns 0 in place of a layout resource for the left side; only the right side gets one.
     */
    @Override
    public int getLeftBackViewId(int position) {
        return 0;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.item_record_slide_behind;
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        public ImageView reduce_iv;
        public TextView record_name;
        public TextView record_duration;
        public TextView record_date;
        public TextView delete_record;
        public LinearLayout above_view;
    }


    /**
     * One-shot 150 ms integer animation that writes each value into the view's left margin; the
     * view's layout params must be LinearLayout.LayoutParams or the cast throws.
     */
    private class ExpandAnimation extends ValueAnimator {
        private boolean open;
        private View view;

        public ExpandAnimation(View view, boolean open) {
            this.view = view;
            this.open = open;
            init();
        }

        private void init() {

            this.setDuration(150);

            if (open) {
                this.setIntValues(0, offset);
            } else {
                this.setIntValues(offset, 0);
            }
            this.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.leftMargin = value;
                    // The margin change is only applied on screen once layout is requested again.
                    view.requestLayout();
                }
            });

            this.addListener(new AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Opening lets rows be swiped and closing stops it; the flag is adapter-wide,
                    // so whichever row animation ends last sets it.
                    if (open)
                        isCanScroll = true;
                    else
                        isCanScroll = false;
                }


                @Override
                public void onAnimationCancel(Animator animator) {

                }

            });
        }
    }

    /**
     * Reports the adapter-wide State, not any row's margin.
     */
    public boolean isOpen(){
        boolean b=false;
        if(state == State.OPEN){
            b = true;
        }else {
            b = false;
        }
        return b;
    }

    /**
     * Returns true whenever the margin is not 0, mid-animation values included; getView starts the
     * opening animation only when it is false, that is at margin exactly 0.
     */
    private boolean isOpen(View view){
        boolean isStay = false;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if(params.leftMargin != 0)
            isStay = true;
        else
            isStay = false;
        return isStay;
    }

    /**
     * Returns true whenever the margin differs from offset; getView starts the closing animation
     * only when it is false, that is at margin exactly offset.
     */
    private boolean isClose(View view){
        boolean isStay = false;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if(params.leftMargin != offset)
            isStay = true;
        else
            isStay = false;
        return isStay;
    }

    public void setOnAdapterListenner(OnAdapterListenner listenner){
        this.listenner = listenner;
    }

    /**
     * Swaps in the given list reference and rebinds; getCount and getView read from it afterwards,
     * while State and isCanScroll are kept.
     */
    public void notifyDataSetChanged(List<Record> recordList){
        this.recordList = recordList;
        notifyDataSetChanged();
    }

}
