package com.mitator.shxwj;

/**
 * <p>包含应用程序中所有资源的引用，如控件、图标、国际化等。
 */
public final class R {

    private R() {

    }

    /**
     * 颜色资源
     */
    public static final class color {
        private color() {

        }

        /**
         * 黑色
         */
        public static final int black = 0x7f010000;

        public static final int colorAccent = 0x7f010001;

        public static final int colorPrimary = 0x7f010002;

        public static final int colorPrimaryDark = 0x7f010003;

        /**
         * 红色
         */
        public static final int red = 0x7f010004;
    }

    /**
     * 图片资源
     */
    public static final class drawable {
        private drawable() {

        }

        public static final int qk_game_load01 = 0x7f020000;
        public static final int qk_game_load02 = 0x7f020001;
        public static final int qk_game_load03 = 0x7f020002;
        public static final int qk_game_load04 = 0x7f020003;
        public static final int qk_game_load05 = 0x7f020004;
        public static final int qk_game_load06 = 0x7f020005;
        public static final int qk_game_load07 = 0x7f020006;
        public static final int qk_game_load08 = 0x7f020007;
        public static final int qk_game_loadbg = 0x7f020008;
        public static final int qk_game_loading = 0x7f020009;
        public static final int ui_tgyd = 0x7f02000a;
    }

    public static final class id {
        private id() {

        }

        public static final int jump_btn = 0x7f030000;
        public static final int qk_img_loading = 0x7f030001;
        public static final int video_view = 0x7f030002;
    }

    /**
     * 布局资源
     */
    public static final class layout {
        private layout() {

        }

        /**
         * 黑色背景View
         */
        public static final int black_view_loading = 0x7f040000;

        /**
         * 视频播放View
         */
        public static final int play_video = 0x7f040001;

        public static final int qk_game_view_loading = 0x7f040002;
    }

    public static final class mipmap {
        private mipmap() {

        }

        public static final int ic_launcher = 0x7f050000;
        public static final int ic_launcher_round = 0x7f050001;
        public static final int ui_tgyd = 0x7f050002;
    }

    public static final class raw {
        private raw() {

        }

        /**
         * 播放的视频
         */
        public static final int cg = 0x7f060000;
        public static final int cgvr = 0x7f060001;
    }

    public static final class string {
        private string() {

        }

        public static final int app_name = 0x7f070000;
    }

    public static final class style {
        private style() {

        }

        public static final int Dialog = 0x7f080000;

        public static final int qk_game_style_loading = 0x7f080001;
    }

    public static final class xml {
        private xml() {

        }

        public static final int backup_descriptor = 0x7f090000;
        public static final int filepaths = 0x7f090001;
    }
}
