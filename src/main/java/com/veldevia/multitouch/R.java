package com.veldevia.multitouch;

public final class R {
    private R() {}

    public static final class color {
        public static final int transparent = 2131100365;

        private color() {}
    }

    public static final class drawable {
        public static final int border_for_sticker_text = 2131230847;
        public static final int clipart_ic_background = 2131230961;
        public static final int ic_clipart_cancel = 2131231270;
        public static final int ic_clipart_rotate = 2131231271;
        public static final int ic_clipart_scale = 2131231272;
        public static final int ic_launcher = 2131231277;

        private drawable() {}
    }

    public static final class id {
        public static final int clipart = 2131362154;
        public static final int del = 2131362197;
        public static final int image = 2131362364;
        public static final int rotate = 2131362745;
        public static final int sacle = 2131362751;
        public static final int scale = 2131362757;

        private id() {}
    }

    public static final class layout {
        public static final int clipartlayout = 2131558450;
        public static final int clipartnew = 2131558451;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 2131886128;
        public static final int hello_world = 2131886245;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131951637;

        private style() {}
    }
}
