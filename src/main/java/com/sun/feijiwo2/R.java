package com.sun.feijiwo2;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int gc_black=0x7f040004;
        public static final int gc_gray=0x7f040003;
        public static final int gc_green=0x7f040000;
        public static final int gc_light_green=0x7f040001;
        public static final int gc_white=0x7f040002;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int action_settings=0x7f070001;
        public static final int btnBilling=0x7f070000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int main_menu_item=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int g_class_name=0x7f050000;
        public static final int mmappId=0x7f050002;
        public static final int mmappKey=0x7f050003;
    }
}
