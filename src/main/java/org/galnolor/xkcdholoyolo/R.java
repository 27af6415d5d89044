package org.galnolor.xkcdholoyolo;

public final class R {
    public static final class array {
        public static final int months=0x7f060000;
        public static final int planets_array=0x7f060001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int card_gray=0x7f070000;
        public static final int card_pressed=0x7f070001;
        public static final int card_pressed_header=0x7f070002;
        public static final int header_button_default=0x7f070003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int card_action_touchdelegate=0x7f080002;
        public static final int card_content=0x7f080003;
        public static final int card_header=0x7f080004;
        public static final int card_header_button_margin_left=0x7f080005;
        public static final int card_header_button_padding_side=0x7f080006;
        public static final int card_header_button_padding_top=0x7f080007;
        public static final int card_header_button_text=0x7f080008;
        public static final int card_header_padding_horizontal=0x7f080009;
        public static final int card_header_padding_top=0x7f08000a;
        public static final int card_inner_padding_horizontal_large=0x7f08000b;
        public static final int card_inner_padding_left=0x7f08000c;
        public static final int card_inner_padding_right=0x7f08000d;
        public static final int card_inner_padding_vertical=0x7f08000e;
        public static final int card_inner_padding_vertical_large=0x7f08000f;
        public static final int card_outer_padding_bottom=0x7f080010;
        public static final int card_outer_padding_firstlast=0x7f080011;
        public static final int card_outer_padding_horizontal=0x7f080012;
        public static final int card_outer_padding_top=0x7f080013;
        public static final int card_shadow=0x7f080014;
        public static final int card_subheader=0x7f080015;
        public static final int card_thumbnail=0x7f080016;
        public static final int card_thumbnail_margin=0x7f080017;
        public static final int card_title=0x7f080018;
        public static final int card_title_margin_left=0x7f080019;
        public static final int empty_text_size=0x7f08001a;
        public static final int navigation_drawer_width=0x7f08001b;
        public static final int spinner_item_text=0x7f08001c;
        public static final int toast_offset=0x7f08001d;
    }
    public static final class drawable {
        public static final int border=0x7f020000;
        public static final int card_header_selector=0x7f020001;
        public static final int card_menu_button=0x7f020002;
        public static final int card_selector=0x7f020003;
        public static final int card_shadow=0x7f020004;
        public static final int drawer_shadow=0x7f020005;
        public static final int drop_shadow=0x7f020006;
        public static final int ic_drawer=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int ic_menu_moreoverflow_card_dark_normal=0x7f020009;
        public static final int ic_menu_moreoverflow_card_dark_pressed=0x7f02000a;
        public static final int list_focused=0x7f02000b;
        public static final int pressed_background=0x7f02000c;
        public static final int pressed_background_header=0x7f02000d;
        public static final int unpressed_background=0x7f02000e;
    }
    public static final class id {
        public static final int action_drawer=0x7f0c0016;
        public static final int action_settings=0x7f0c0015;
        public static final int btnLoadComic=0x7f0c0005;
        public static final int btnNextComic=0x7f0c0006;
        public static final int btnPrevComic=0x7f0c0004;
        public static final int btnUpdateDrawer=0x7f0c000a;
        public static final int carddemo=0x7f0c0009;
        public static final int comic_number=0x7f0c000b;
        public static final int comic_title=0x7f0c000c;
        public static final int container=0x7f0c0000;
        public static final int day=0x7f0c0013;
        public static final int drawer_layout=0x7f0c0001;
        public static final int hidden_altText=0x7f0c0002;
        public static final int imageViewComic=0x7f0c0003;
        public static final int inner_frame=0x7f0c0010;
        public static final int item_href_hidden=0x7f0c000f;
        public static final int item_number=0x7f0c000e;
        public static final int item_title=0x7f0c000d;
        public static final int left_drawer=0x7f0c0007;
        public static final int list=0x7f0c0008;
        public static final int month=0x7f0c0012;
        public static final int titleFrame=0x7f0c0011;
        public static final int year=0x7f0c0014;
    }
    public static final class anim {
        public static final int popup_hide=0x7f040000;
        public static final int popup_show=0x7f040001;
    }
    public static final class layout {
        public static final int activity_list=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int archive_acivity=0x7f030002;
        public static final int card=0x7f030003;
        public static final int clickable_toast=0x7f030004;
        public static final int drawer_list_header=0x7f030005;
        public static final int drawer_list_item=0x7f030006;
        public static final int fragment_archive_acivity=0x7f030007;
        public static final int fragment_comic=0x7f030008;
        public static final int fragment_list=0x7f030009;
        public static final int list_black_text=0x7f03000a;
        public static final int list_item_card=0x7f03000b;
        public static final int list_item_card_compressed=0x7f03000c;
        public static final int list_item_card_nocontent=0x7f03000d;
        public static final int list_item_header=0x7f03000e;
        public static final int list_item_header_centered=0x7f03000f;
        public static final int silk_date_picker=0x7f030010;
        public static final int spinner_item=0x7f030011;
        public static final int spinner_item_dropdown=0x7f030012;
    }
    public static final class menu {
        public static final int archive_acivity=0x7f0b0000;
        public static final int global=0x7f0b0001;
        public static final int list=0x7f0b0002;
        public static final int main=0x7f0b0003;
    }
    public static final class string {
        public static final int action_drawer=0x7f090000;
        public static final int action_example=0x7f090001;
        public static final int action_settings=0x7f090002;
        public static final int app_name=0x7f090003;
        public static final int drawer_close=0x7f090004;
        public static final int drawer_open=0x7f090005;
        public static final int pref_description_load_lastest_comic_startup=0x7f090006;
        public static final int pref_description_offline_mode=0x7f090007;
        public static final int pref_header_general=0x7f090008;
        public static final int pref_title_load_lastest_comic_startup=0x7f090009;
        public static final int pref_title_offline_mode=0x7f09000a;
        public static final int see_more=0x7f09000b;
        public static final int title_activity_archive_acivity=0x7f09000c;
        public static final int title_activity_settings=0x7f09000d;
    }
    public static final class style {
        public static final int AppTheme=0x7f0a0000;
        public static final int ArchiveList=0x7f0a0001;
        public static final int ClickableToastAnimation=0x7f0a0002;
        public static final int MainActivity=0x7f0a0003;
        public static final int NavBottom=0x7f0a0004;
        public static final int card_content=0x7f0a0005;
        public static final int card_header_inner=0x7f0a0006;
        public static final int card_header_outer=0x7f0a0007;
        public static final int card_header_summary=0x7f0a0008;
        public static final int card_header_title=0x7f0a0009;
        public static final int card_inner=0x7f0a000a;
        public static final int card_inner_compressed=0x7f0a000b;
        public static final int card_outer=0x7f0a000c;
        public static final int card_popup_anchor=0x7f0a000d;
        public static final int card_shadow=0x7f0a000e;
        public static final int card_thumbnail=0x7f0a000f;
        public static final int card_title=0x7f0a0010;
        public static final int card_title_frame=0x7f0a0011;
        public static final int header_button=0x7f0a0012;
    }
    public static final class xml {
        public static final int pref_general=0x7f050000;
    }
}
