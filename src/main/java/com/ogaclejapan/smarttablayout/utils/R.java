package com.ogaclejapan.smarttablayout.utils;

@SuppressWarnings("all")
public final class R {

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 0x7f0c0000;
    }

    public static final class color {

        public static final int notification_action_color_filter = 0x7f0e0000;
        public static final int notification_icon_bg_color = 0x7f0e0081;
        public static final int notification_material_background_media_default_color = 0x7f0e0082;
        public static final int primary_text_default_material_dark = 0x7f0e008c;
        public static final int ripple_material_light = 0x7f0e0098;
        public static final int secondary_text_default_material_dark = 0x7f0e009a;
        public static final int secondary_text_default_material_light = 0x7f0e009b;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 0x7f0a00ab;
        public static final int compat_button_inset_vertical_material = 0x7f0a00ac;
        public static final int compat_button_padding_horizontal_material = 0x7f0a00ad;
        public static final int compat_button_padding_vertical_material = 0x7f0a00ae;
        public static final int compat_control_corner_material = 0x7f0a00af;
        public static final int notification_action_icon_size = 0x7f0a0135;
        public static final int notification_action_text_size = 0x7f0a0136;
        public static final int notification_big_circle_margin = 0x7f0a0137;
        public static final int notification_content_margin_start = 0x7f0a0058;
        public static final int notification_large_icon_height = 0x7f0a0138;
        public static final int notification_large_icon_width = 0x7f0a0139;
        public static final int notification_main_column_padding_top = 0x7f0a0059;
        public static final int notification_media_narrow_margin = 0x7f0a005a;
        public static final int notification_right_icon_size = 0x7f0a013a;
        public static final int notification_right_side_padding_top = 0x7f0a0056;
        public static final int notification_small_icon_background_padding = 0x7f0a013b;
        public static final int notification_small_icon_size_as_large = 0x7f0a013c;
        public static final int notification_subtext_size = 0x7f0a013d;
        public static final int notification_top_pad = 0x7f0a013e;
        public static final int notification_top_pad_large_text = 0x7f0a013f;
    }

    public static final class drawable {

        public static final int notification_action_background = 0x7f02012f;
        public static final int notification_bg = 0x7f020130;
        public static final int notification_bg_low = 0x7f020131;
        public static final int notification_bg_low_normal = 0x7f020132;
        public static final int notification_bg_low_pressed = 0x7f020133;
        public static final int notification_bg_normal = 0x7f020134;
        public static final int notification_bg_normal_pressed = 0x7f020135;
        public static final int notification_icon_background = 0x7f020136;
        public static final int notification_template_icon_bg = 0x7f020173;
        public static final int notification_template_icon_low_bg = 0x7f020174;
        public static final int notification_tile_bg = 0x7f020137;
        public static final int notify_panel_notification_icon_bg = 0x7f020138;
    }

    public static final class id {

        public static final int action0 = 0x7f100181;
        public static final int action_container = 0x7f10017e;
        public static final int action_divider = 0x7f100185;
        public static final int action_image = 0x7f10017f;
        public static final int action_text = 0x7f100180;
        public static final int actions = 0x7f10018e;
        public static final int async = 0x7f100069;
        public static final int blocking = 0x7f10006a;
        public static final int cancel_action = 0x7f100182;
        public static final int chronometer = 0x7f10018a;
        public static final int end_padder = 0x7f100190;
        public static final int forever = 0x7f10006b;
        public static final int icon = 0x7f10008a;
        public static final int icon_group = 0x7f10018f;
        public static final int info = 0x7f10018b;
        public static final int italic = 0x7f10006c;
        public static final int line1 = 0x7f100017;
        public static final int line3 = 0x7f100018;
        public static final int media_actions = 0x7f100184;
        public static final int normal = 0x7f10003b;
        public static final int notification_background = 0x7f10018c;
        public static final int notification_main_column = 0x7f100187;
        public static final int notification_main_column_container = 0x7f100186;
        public static final int right_icon = 0x7f10018d;
        public static final int right_side = 0x7f100188;
        public static final int status_bar_latest_event_content = 0x7f100183;
        public static final int text = 0x7f100021;
        public static final int text2 = 0x7f100022;
        public static final int time = 0x7f100189;
        public static final int title = 0x7f100025;
    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 0x7f0d0008;
        public static final int status_bar_notification_info_maxnum = 0x7f0d0029;
    }

    public static final class layout {

        public static final int notification_action = 0x7f0400a7;
        public static final int notification_action_tombstone = 0x7f0400a8;
        public static final int notification_media_action = 0x7f0400a9;
        public static final int notification_media_cancel_action = 0x7f0400aa;
        public static final int notification_template_big_media = 0x7f0400ab;
        public static final int notification_template_big_media_custom = 0x7f0400ac;
        public static final int notification_template_big_media_narrow = 0x7f0400ad;
        public static final int notification_template_big_media_narrow_custom = 0x7f0400ae;
        public static final int notification_template_custom_big = 0x7f0400af;
        public static final int notification_template_icon_group = 0x7f0400b0;
        public static final int notification_template_lines_media = 0x7f0400b1;
        public static final int notification_template_media = 0x7f0400b2;
        public static final int notification_template_media_custom = 0x7f0400b3;
        public static final int notification_template_part_chronometer = 0x7f0400b4;
        public static final int notification_template_part_time = 0x7f0400b5;
    }

    public static final class string {

        public static final int app_name = 0x7f09003f;
        public static final int status_bar_notification_info_overflow = 0x7f090014;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification_Info = 0x7f0b009e;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0b009f;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0b0160;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0b0161;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0b00a1;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0b00a2;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0b00a3;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0b00a4;
        public static final int TextAppearance_Compat_Notification = 0x7f0b009d;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0b00a0;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0b00a6;
        public static final int Widget_Compat_NotificationActionText = 0x7f0b00a7;
    }

    public static final class styleable {

        public static final int[] FontFamily = new int[]{
                attr.fontProviderAuthority,
                attr.fontProviderPackage,
                attr.fontProviderQuery,
                attr.fontProviderCerts,
                attr.fontProviderFetchStrategy,
                attr.fontProviderFetchTimeout
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;

        public static final int[] FontFamilyFont = new int[]{
                attr.fontStyle,
                attr.font,
                attr.fontWeight
        };
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
    }

    public static final class attr {

        public static final int font = 0x7f010170;
        public static final int fontProviderAuthority = 0x7f010169;
        public static final int fontProviderCerts = 0x7f01016c;
        public static final int fontProviderFetchStrategy = 0x7f01016d;
        public static final int fontProviderFetchTimeout = 0x7f01016e;
        public static final int fontProviderPackage = 0x7f01016a;
        public static final int fontProviderQuery = 0x7f01016b;
        public static final int fontStyle = 0x7f01016f;
        public static final int fontWeight = 0x7f010171;
    }
}
