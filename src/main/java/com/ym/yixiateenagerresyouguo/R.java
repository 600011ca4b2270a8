package com.ym.yixiateenagerresyouguo;

public final class R {

  public static final class color {
    public static final int activity_set_password_description_color=0x7f05001b;
    public static final int app_text_color=0x7f05001f;
    public static final int describe_text_color=0x7f050072;
    public static final int forget_password_text1=0x7f0500a1;
    public static final int get_back_password_color=0x7f0500a2;
    public static final int night_dialog_bg_color=0x7f05028f;
    public static final int night_dialog_exit_text_color=0x7f050290;
    public static final int night_dialog_input_password_color=0x7f050291;
    public static final int night_dialog_text_color=0x7f050292;
  }

  public static final class drawable {
    public static final int selector_edit_password_circle=0x7f0701dd;
    public static final int teenager_btn_back=0x7f070207;
    public static final int teenager_dialog_shape_bg_ui_alert=0x7f070208;
    public static final int teenager_sdk_confirm_btn=0x7f070209;
    public static final int teenager_sdk_confirm_btn_text_color=0x7f07020a;
    public static final int teenager_sdk_ffeb00_btn=0x7f07020b;
    public static final int teenager_sdk_image_dialog=0x7f07020c;
    public static final int teenager_sdk_index_arrow=0x7f07020d;
  }

  public static final class string {
    public static final int mpbusiness_addiction_limit_continue=0x7f100081;
    public static final int mpbusiness_addiction_limit_i_know=0x7f100082;
    public static final int mpbusiness_addiction_limit_night=0x7f100083;
    public static final int mpbusiness_addiction_limit_part_unavailable=0x7f100084;
    public static final int mpbusiness_addiction_phone_next=0x7f100085;
    public static final int mpbusiness_addiction_set_desc=0x7f100086;
    public static final int mpbusiness_addiction_verify_code_close_failed=0x7f100087;
    public static final int mpbusiness_addiction_verify_code_goon=0x7f100088;
    public static final int mpbusiness_addiction_verify_code_goon3=0x7f100089;
    public static final int mpbusiness_addiction_verify_code_logout=0x7f10008a;
    public static final int mpbusiness_addiction_verify_code_not_same=0x7f10008b;
    public static final int mpbusiness_addiction_verify_code_not_success=0x7f10008c;
    public static final int mpbusiness_addiction_verify_code_set_failed=0x7f10008d;
    public static final int mpbusiness_addiction_verify_code_update_success=0x7f10008e;
    public static final int mpbusiness_addiction_verify_desc=0x7f10008f;
    public static final int mpbusiness_addiction_verify_input_close_desc=0x7f100090;
    public static final int mpbusiness_addiction_verify_input_desc=0x7f100091;
    public static final int mpbusiness_addiction_verify_input_old_desc=0x7f100092;
    public static final int mpbusiness_addiction_verify_input_old_title=0x7f100093;
    public static final int mpbusiness_addiction_verify_input_title=0x7f100094;
    public static final int mpbusiness_addiction_verify_input_title2=0x7f100095;
    public static final int mpbusiness_addiction_verify_phone=0x7f100096;
    public static final int mpbusiness_addiction_verify_title=0x7f100097;
    public static final int teenager_sdk_40_minutes=0x7f1000f0;
    public static final int teenager_sdk_edit_password=0x7f1000f1;
    public static final int teenager_sdk_forget_password=0x7f1000f2;
    public static final int teenager_sdk_get_verify_code=0x7f1000f3;
    public static final int teenager_sdk_go_open=0x7f1000f4;
    public static final int teenager_sdk_input_password=0x7f1000f5;
    public static final int teenager_sdk_know=0x7f1000f6;
    public static final int teenager_sdk_mode=0x7f1000f7;
    public static final int teenager_sdk_mode_close=0x7f1000f8;
    public static final int teenager_sdk_mode_open=0x7f1000f9;
    public static final int teenager_sdk_night=0x7f1000fa;
    public static final int teenager_sdk_password_text=0x7f1000fb;
    public static final int teenager_sdk_quite=0x7f1000fc;
    public static final int teenager_sdk_set_mode_close=0x7f1000fd;
    public static final int teenager_sdk_set_mode_open=0x7f1000fe;
    public static final int teenager_sdk_setting=0x7f1000ff;
    public static final int teenager_sdk_text1=0x7f100100;
    public static final int teenager_sdk_text2=0x7f100101;
    public static final int teenager_sdk_text3=0x7f100102;
    public static final int teenager_sdk_text4=0x7f100103;
    public static final int teenager_sdk_today=0x7f100104;
    public static final int teenager_sdk_verify_code_had_send=0x7f100105;
    public static final int teenager_sdk_verify_code_sending=0x7f100106;
    public static final int teenager_sdk_verify_retry=0x7f100107;
  }

  public static final class style {
    public static final int AlertDialogYX=0x7f110002;
    public static final int DialogViewUnoutside=0x7f11011c;
    public static final int HomeTabLayoutStyle=0x7f11011e;
    public static final int LoginEditInputStyle=0x7f110120;
    public static final int PasswordStyle=0x7f110134;
  }
}
