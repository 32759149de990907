package ar.com.zenrenia.radio_aquarium_derm;

public final class R {
    public static final class attr {
        public static final int PagerIndicatorStyle = 0x7f01001b;
        public static final int SliderStyle = 0x7f01001a;
        public static final int auto_cycle = 0x7f010017;
        public static final int indicator_visibility = 0x7f010016;
        public static final int padding_bottom = 0x7f01000d;
        public static final int padding_left = 0x7f01000a;
        public static final int padding_right = 0x7f01000b;
        public static final int padding_top = 0x7f01000c;
        public static final int pager_animation = 0x7f010018;
        public static final int pager_animation_span = 0x7f010019;
        public static final int selected_color = 0x7f010002;
        public static final int selected_drawable = 0x7f010004;
        public static final int selected_height = 0x7f010007;
        public static final int selected_padding_bottom = 0x7f010011;
        public static final int selected_padding_left = 0x7f01000e;
        public static final int selected_padding_right = 0x7f01000f;
        public static final int selected_padding_top = 0x7f010010;
        public static final int selected_width = 0x7f010006;
        public static final int shape = 0x7f010001;
        public static final int unselected_color = 0x7f010003;
        public static final int unselected_drawable = 0x7f010005;
        public static final int unselected_height = 0x7f010009;
        public static final int unselected_padding_bottom = 0x7f010015;
        public static final int unselected_padding_left = 0x7f010012;
        public static final int unselected_padding_right = 0x7f010013;
        public static final int unselected_padding_top = 0x7f010014;
        public static final int unselected_width = 0x7f010008;
        public static final int visibility = 0x7f010000;
    }

    public static final class color {
        public static final int colorAccent = 0x7f050000;
        public static final int colorPrimary = 0x7f050001;
        public static final int colorPrimaryDark = 0x7f050002;
    }

    public static final class drawable {
        public static final int aquarium = 0x7f020000;
        public static final int background = 0x7f020001;
        public static final int background1 = 0x7f020002;
        public static final int cover = 0x7f020003;
        public static final int custom_shadow = 0x7f020004;
        public static final int ic_launcher = 0x7f020005;
        public static final int ic_off = 0x7f020006;
        public static final int ic_share = 0x7f020007;
        public static final int icon_exit = 0x7f020008;
        public static final int icon_facebook = 0x7f020009;
        public static final int icon_instagram = 0x7f02000a;
        public static final int icon_share = 0x7f02000b;
        public static final int icon_twitter = 0x7f02000c;
        public static final int icon_web = 0x7f02000d;
        public static final int icon_youtube = 0x7f02000e;
        public static final int indicator_corner_bg = 0x7f02000f;
        public static final int pause_button = 0x7f020010;
        public static final int play_button = 0x7f020011;
        public static final int playround = 0x7f020012;
        public static final int shape = 0x7f020013;
        public static final int top_logo = 0x7f020014;
        public static final int wallpaper = 0x7f020015;
        public static final int wallpaper1 = 0x7f020016;
        public static final int wallpaper2 = 0x7f020017;
    }

    public static final class id {
        public static final int Accordion = 0x7f080004;
        public static final int Background2Foreground = 0x7f080005;
        public static final int CubeIn = 0x7f080006;
        public static final int Default = 0x7f080007;
        public static final int DepthPage = 0x7f080008;
        public static final int Fade = 0x7f080009;
        public static final int FlipHorizontal = 0x7f08000a;
        public static final int FlipPage = 0x7f08000b;
        public static final int Foreground2Background = 0x7f08000c;
        public static final int RelativeLayout1 = 0x7f080015;
        public static final int RotateDown = 0x7f08000d;
        public static final int RotateUp = 0x7f08000e;
        public static final int Stack = 0x7f08000f;
        public static final int Tablet = 0x7f080010;
        public static final int ZoomIn = 0x7f080011;
        public static final int ZoomOut = 0x7f080012;
        public static final int ZoomOutSlide = 0x7f080013;
        public static final int background = 0x7f080016;
        public static final int backgroundSocial = 0x7f08001a;
        public static final int bottom = 0x7f080024;
        public static final int bottom_relative = 0x7f080020;
        public static final int button_exit = 0x7f080026;
        public static final int button_facebook = 0x7f08001c;
        public static final int button_logo = 0x7f08001d;
        public static final int button_share = 0x7f080025;
        public static final int button_twitter = 0x7f08001e;
        public static final int button_web = 0x7f08001b;
        public static final int button_youtube = 0x7f08001f;
        public static final int cover = 0x7f080027;
        public static final int daimajia_indicator_wrapper = 0x7f080014;
        public static final int daimajia_slider_image = 0x7f080028;
        public static final int daimajia_slider_viewpager = 0x7f08002c;
        public static final int default_bottom_left_indicator = 0x7f08002f;
        public static final int default_bottom_right_indicator = 0x7f08002e;
        public static final int default_center_bottom_indicator = 0x7f08002d;
        public static final int default_center_top_indicator = 0x7f080030;
        public static final int default_center_top_left_indicator = 0x7f080032;
        public static final int default_center_top_right_indicator = 0x7f080031;
        public static final int description = 0x7f08002b;
        public static final int description_layout = 0x7f08002a;
        public static final int invisible = 0x7f080000;
        public static final int loading_bar = 0x7f080029;
        public static final int menu_settings = 0x7f080033;
        public static final int nowPlayingText = 0x7f080021;
        public static final int oval = 0x7f080002;
        public static final int play_button = 0x7f080023;
        public static final int rect = 0x7f080003;
        public static final int space = 0x7f080017;
        public static final int statusText = 0x7f080022;
        public static final int title = 0x7f080019;
        public static final int top = 0x7f080018;
        public static final int visible = 0x7f080001;
    }

    public static final class layout {
        public static final int indicator_layout = 0x7f030000;
        public static final int main = 0x7f030001;
        public static final int render_type_default = 0x7f030002;
        public static final int render_type_text = 0x7f030003;
        public static final int slider_layout = 0x7f030004;
    }

    public static final class menu {
        public static final int main = 0x7f070000;
    }

    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int hello_world = 0x7f060001;
        public static final int menu_settings = 0x7f060002;
        public static final int title_activity_main = 0x7f060003;
        public static final int playlist_url = 0x7f060004;
    }

    public static final class style {
        public static final int AndroidImageSlider_Attractive_Rect_Blue = 0x7f040001;
        public static final int AndroidImageSlider_Corner_Oval_Orange = 0x7f040002;
        public static final int AndroidImageSlider_Magnifier_Oval_Black = 0x7f040003;
        public static final int AppTheme = 0x7f040000;
    }

    public static final class styleable {
        public static final int[] PagerIndicator = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015 };
        public static final int PagerIndicator_padding_bottom = 0x0000000d;
        public static final int PagerIndicator_padding_left = 0x0000000a;
        public static final int PagerIndicator_padding_right = 0x0000000b;
        public static final int PagerIndicator_padding_top = 0x0000000c;
        public static final int PagerIndicator_selected_color = 0x00000002;
        public static final int PagerIndicator_selected_drawable = 0x00000004;
        public static final int PagerIndicator_selected_height = 0x00000007;
        public static final int PagerIndicator_selected_padding_bottom = 0x00000011;
        public static final int PagerIndicator_selected_padding_left = 0x0000000e;
        public static final int PagerIndicator_selected_padding_right = 0x0000000f;
        public static final int PagerIndicator_selected_padding_top = 0x00000010;
        public static final int PagerIndicator_selected_width = 0x00000006;
        public static final int PagerIndicator_shape = 0x00000001;
        public static final int PagerIndicator_unselected_color = 0x00000003;
        public static final int PagerIndicator_unselected_drawable = 0x00000005;
        public static final int PagerIndicator_unselected_height = 0x00000009;
        public static final int PagerIndicator_unselected_padding_bottom = 0x00000015;
        public static final int PagerIndicator_unselected_padding_left = 0x00000012;
        public static final int PagerIndicator_unselected_padding_right = 0x00000013;
        public static final int PagerIndicator_unselected_padding_top = 0x00000014;
        public static final int PagerIndicator_unselected_width = 0x00000008;
        public static final int PagerIndicator_visibility = 0x00000000;
        public static final int[] SliderLayout = { 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019 };
        public static final int SliderLayout_auto_cycle = 0x00000001;
        public static final int SliderLayout_indicator_visibility = 0x00000000;
        public static final int SliderLayout_pager_animation = 0x00000002;
        public static final int SliderLayout_pager_animation_span = 0x00000003;
        public static final int[] Themes = { 0x7f01001a, 0x7f01001b };
        public static final int Themes_PagerIndicatorStyle = 0x00000001;
        public static final int Themes_SliderStyle = 0x00000000;
    }
}
