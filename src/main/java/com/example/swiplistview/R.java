package com.example.swiplistview;

public final class R {

    public static final class attr {
        public static final int slideAnimationTime = 2130771968;
        public static final int slideLeftAction = 2130771970;
        public static final int slideMode = 2130771969;
        public static final int slideRightAction = 2130771971;
    }

    public static final class id {
        public static final int both = 2131099661;
        public static final int left = 2131099662;
        public static final int none = 2131099663;
        public static final int reveal = 2131099665;
        public static final int right = 2131099664;
        public static final int scroll = 2131099666;
        public static final int slide_id_front_view = 2131099648;
        public static final int slide_id_left_back_view = 2131099649;
        public static final int slide_id_right_back_view = 2131099650;
    }

    public static final class styleable {
        public static final int SlideListView_slideAnimationTime = 0;
        public static final int SlideListView_slideLeftAction = 2;
        public static final int SlideListView_slideMode = 1;
        public static final int SlideListView_slideRightAction = 3;
        public static final int[] SlideListView = {R.attr.slideAnimationTime, R.attr.slideMode, R.attr.slideLeftAction, R.attr.slideRightAction};
    }
}
