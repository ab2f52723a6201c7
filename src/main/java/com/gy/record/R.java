package com.gy.record;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165189;
        public static final int activity_vertical_margin = 2131165190;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837553;
    }

    public static final class id {
        public static final int action_settings = 2131100052;
        public static final int aac_name = 2131099898;
        public static final int aac_time = 2131099899;
        public static final int complete_bt = 2131099799;
        public static final int curPro = 2131099795;
        public static final int listView = 2131099784;
        public static final int progressBar = 2131099796;
        public static final int reset_bt = 2131099797;
        public static final int start_bt = 2131099798;
    }

    public static final class layout {
        public static final int activity_test = 2130903087;
        public static final int item_listview = 2130903137;
    }

    public static final class menu {
        public static final int main = 2131492864;
    }

    public static final class string {
        public static final int action_settings = 2131230728;
        public static final int app_name = 2131230726;
        public static final int hello_world = 2131230727;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
    }
}
