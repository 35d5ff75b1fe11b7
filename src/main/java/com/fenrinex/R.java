package com.fenrinex;

public final class R {
    private R() {

    }

    public static final class anim {
        public static int zx_platform_floatview_in=0x7f01002c;
        public static int zx_platform_floatview_out=0x7f01002d;
        public static int zx_platform_pop_in=0x7f01002e;
        public static int zx_platform_pop_out=0x7f01002f;
        private anim() {
        }
    }

    public static final class color {
        public static int purple_200=0x7f0502fa;
        public static int purple_500=0x7f0502fb;
        public static int purple_700=0x7f0502fc;
        public static int teal_200=0x7f050309;
        public static int teal_700=0x7f05030a;
        public static int black=0x7f050021;
        public static int cy_platformsdk_back_black=0x7f050030;
        public static int cy_platformsdk_tranparent=0x7f050031;
        public static int white=0x7f05030d;
        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background=0x7f070091;
        public static int ic_launcher_foreground=0x7f070092;
        public static int zx_platform_btn_get_comfirm_code=0x7f0700ea;
        public static int zx_platform_btn_yellow=0x7f0700eb;
        public static int zx_platform_img_close_blue=0x7f0700ec;
        public static int zx_platform_img_floatview=0x7f0700ed;
        public static int zx_platform_progress__anim=0x7f0700ee;
        public static int zx_platform_progress_load_bg=0x7f0700ef;
        public static int zx_platform_progress_rotate=0x7f0700f0;
        public static int zx_platform_user_icon=0x7f0700f1;
        public static int zx_platformsdk_bg_live=0x7f0700f2;
        public static int zx_platformsdk_bg_rounded=0x7f0700f3;
        public static int zx_platformsdk_bg_white=0x7f0700f4;
        public static int zxjh_common_bg_rounded=0x7f0700f5;
        public static int zxjh_common_dialog_button_gray=0x7f0700f6;
        public static int zxjh_common_dialog_button_green=0x7f0700f7;
        public static int zxjh_common_dialog_button_orange=0x7f0700f8;
        public static int zxjh_common_dialog_button_white=0x7f0700f9;
        public static int zxjh_common_splash_land=0x7f0700fa;
        public static int zxjh_common_splash_port=0x7f0700fb;
        public static int zxjh_common_update_drawable_dialog_backgroud=0x7f0700fc;
        private drawable() {
        }
    }

    public static final class id {
        public static int button_cancel=0x7f08005d;
        public static int button_ok=0x7f08005e;
        public static int changeAccountBtn=0x7f080067;
        public static int chenyou_close_button=0x7f08006a;
        public static int chenyou_down_button=0x7f08006b;
        public static int chenyou_id_dialog_message=0x7f08006c;
        public static int chenyou_linear_layout_one=0x7f08006d;
        public static int chenyou_linear_layout_two=0x7f08006e;
        public static int chenyou_one_close=0x7f08006f;
        public static int content_layout=0x7f08007c;
        public static int content_webview=0x7f08007d;
        public static int entryGameView=0x7f0800ab;
        public static int float_view_icon_imageView=0x7f0800bc;
        public static int img_close=0x7f0800d4;
        public static int kefu_webview=0x7f0800dd;
        public static int keyboard=0x7f0800de;
        public static int loginBtn=0x7f0800e9;
        public static int loginRoleLevel=0x7f0800ea;
        public static int logincreate=0x7f0800eb;
        public static int loginserver=0x7f0800ec;
        public static int logoutBtn=0x7f0800ed;
        public static int logoutaccount=0x7f0800ee;
        public static int payBtn=0x7f080153;
        public static int progress=0x7f08015a;
        public static int realName=0x7f08015f;
        public static int submitStatisticsInfo=0x7f08019f;
        public static int text_login_welcome=0x7f0801b9;
        public static int text_privacy=0x7f0801ba;
        public static int text_terms=0x7f0801bb;
        public static int user_center_webview=0x7f0801db;
        public static int webView_faillayout=0x7f0801e3;
        public static int webView_loadinglayout=0x7f0801e4;
        public static int zapaywebView_loadingLinear=0x7f0801ea;
        public static int zapaywebView_webviewLinear=0x7f0801eb;
        public static int zsmsg=0x7f0801ec;
        public static int zsmsg2=0x7f0801ed;
        public static int zspaywebView=0x7f0801ee;
        public static int zxjh_dialog_close_btn=0x7f0801f0;
        public static int zxjh_dialog_webView=0x7f0801f1;
        private id() {
        }
    }

    public static final class layout {
        public static int zx_platform_alipay_h5_webview=0x7f0b006c;
        public static int zx_platform_float_usercenter_view=0x7f0b006d;
        public static int zx_platform_kefu_activity=0x7f0b006e;
        public static int zx_platform_pay_dialog=0x7f0b006f;
        public static int zx_platform_welcome_dialog=0x7f0b0070;
        public static int zx_platform_widget_float_view=0x7f0b0071;
        public static int zx_platfrom_login_webview=0x7f0b0072;
        public static int zx_sdk_main_demo_layout=0x7f0b0073;
        public static int zxjh_common_dialog_launcher=0x7f0b0075;
        public static int zxjh_common_layout_view=0x7f0b0076;
        public static int zxjh_common_splash_view_layout=0x7f0b0077;
        public static int zxju_common_dialog_webview=0x7f0b0078;
        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher=0x7f0d0000;
        public static int ic_launcher_round=0x7f0d0001;
        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name=0x7f0f001c;
        public static int cy_sdk_psw=0x7f0f002f;
        public static int cy_sdk_realname_text=0x7f0f0030;
        public static int permission_accounts=0x7f0f00a2;
        public static int permission_audio=0x7f0f00a3;
        public static int permission_camera=0x7f0f00a4;
        public static int permission_location=0x7f0f00a5;
        public static int permission_phone=0x7f0f00a6;
        public static int permission_storage=0x7f0f00a7;
        private string() {
        }
    }

    public static final class style {
        public static int Animation=0x7f100002;
        public static int Theme_Platform_sdk=0x7f100275;
        public static int Theme_Transparent=0x7f100276;
        public static int Theme_Transparent_Pay=0x7f100277;
        public static int Theme_Transparent_showAction=0x7f100278;
        public static int zx_style_dialog=0x7f10046c;
        public static int zxplatform_sdk_account_dialog=0x7f10046d;
        public static int zxplatform_sdk_style_dialog=0x7f10046e;
        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules=0x7f120000;
        public static int data_extraction_rules=0x7f120001;
        private xml() {
        }
    }

}
