/*
 * Holds each ad event name twice. The outer constants are texts with spaces, and the nested key
 * class has constants of the same names whose values are ids with underscores. One name therefore
 * gives both an event's key and its text.
 */
package com.velsavex.configs;

/** Ad event ids (key) and the text each event carries. */
public class AdEventConfig {
    /**
     * Each outer text is its constant's name with every underscore turned into a space;
     * game_exit_click gives "game exit click".
     */
    public static final String game_exit_click = "game exit click";
    public static final String game_exit_show = "game exit show";
    public static final String intersititial_error_all = "intersititial error all";
    public static final String intersititial_video_no_data = "intersititial video no data";
    public static final String jiesuo_splash_click_success = "jiesuo splash click success";
    public static final String jiesuo_splash_no_data = "jiesuo splash no data";
    public static final String jiesuo_splash_show_error = "jiesuo splash show error";
    public static final String jiesuo_splash_show_success = "jiesuo splash show success";
    public static final String native_banner_close = "native banner close";
    public static final String native_intersititial_click_success = "native intersititial click success";
    public static final String native_intersititial_close = "native intersititial close";
    public static final String native_intersititial_no_data = "native intersititial no data";
    public static final String native_noble_intersititial_no_data = "native noble intersititial no data";
    public static final String splash_no_data = "splash no data";
    /**
     * There are fifteen outer texts, and each has a constant of the same name in key.
     */
    public static final String video_request_error = "video request error";

    /**
     * In key, each constant's value equals its own name, so key.splash_no_data is
     * "splash_no_data".
     */
    public static class key {
        /**
         * The outer class and key must stay paired name for name. A constant added on one side
         * only has no matching text or key on the other.
         */
        public static final String game_exit_click = "game_exit_click";
        public static final String game_exit_show = "game_exit_show";
        public static final String intersititial_error_all = "intersititial_error_all";
        public static final String intersititial_video_no_data = "intersititial_video_no_data";
        public static final String jiesuo_splash_click_success = "jiesuo_splash_click_success";
        public static final String jiesuo_splash_no_data = "jiesuo_splash_no_data";
        public static final String jiesuo_splash_show_error = "jiesuo_splash_show_error";
        public static final String jiesuo_splash_show_success = "jiesuo_splash_show_success";
        public static final String native_banner_close = "native_banner_close";
        public static final String native_intersititial_click_success = "native_intersititial_click_success";
        public static final String native_intersititial_close = "native_intersititial_close";
        public static final String native_intersititial_no_data = "native_intersititial_no_data";
        public static final String native_noble_intersititial_no_data = "native_noble_intersititial_no_data";
        public static final String splash_no_data = "splash_no_data";
        /**
         * The keys follow the same order as the outer texts above.
         */
        public static final String video_request_error = "video_request_error";
    }
}
