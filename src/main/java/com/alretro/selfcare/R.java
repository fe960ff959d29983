package com.alretro.selfcare;

public final class R {
  private R() {}

  public static final class color {
    public static int blue_button=0x7f050021;

    public static int colorAccent=0x7f050030;

    public static int colorBlack=0x7f050031;

    public static int colorBlackDigi=0x7f050032;

    public static int colorBlueDark=0x7f050033;

    public static int colorBlueDigi=0x7f050034;

    public static int colorBlueFaint=0x7f050035;

    public static int colorBlueSea=0x7f050036;

    public static int colorButton=0x7f050037;

    public static int colorButtonSelected=0x7f050038;

    public static int colorCoral=0x7f050039;

    public static int colorCoralFaint=0x7f05003a;

    public static int colorCoralLight=0x7f05003b;

    public static int colorCoralShade=0x7f05003c;

    public static int colorCyan=0x7f05003d;

    public static int colorCyanLight=0x7f05003e;

    public static int colorCyanShade=0x7f05003f;

    public static int colorError=0x7f050040;

    public static int colorGrey=0x7f050041;

    public static int colorGreyDark=0x7f050042;

    public static int colorGreyFaint=0x7f050043;

    public static int colorGreyLight=0x7f050044;

    public static int colorMint=0x7f050045;

    public static int colorMintLight=0x7f050046;

    public static int colorMintShade=0x7f050047;

    public static int colorPrimary=0x7f050048;

    public static int colorPrimaryDark=0x7f050049;

    public static int colorSecondary=0x7f05004a;

    public static int colorSurface=0x7f05004b;

    public static int colorWhite=0x7f05004c;

    public static int colorYellow=0x7f05004d;

    public static int colorYellowLight=0x7f05004e;

    public static int colorYellowShade=0x7f05004f;

    public static int color_text=0x7f050050;

    public static int gradient_center_color=0x7f05008a;

    public static int gradient_end_color=0x7f05008b;

    public static int gradient_start_color=0x7f05008c;

    public static int green_button=0x7f05008d;

    public static int md_theme_dark_background=0x7f050392;

    public static int md_theme_dark_error=0x7f050393;

    public static int md_theme_dark_errorContainer=0x7f050394;

    public static int md_theme_dark_inverseOnSurface=0x7f050395;

    public static int md_theme_dark_inversePrimary=0x7f050396;

    public static int md_theme_dark_inverseSurface=0x7f050397;

    public static int md_theme_dark_onBackground=0x7f050398;

    public static int md_theme_dark_onError=0x7f050399;

    public static int md_theme_dark_onErrorContainer=0x7f05039a;

    public static int md_theme_dark_onPrimary=0x7f05039b;

    public static int md_theme_dark_onPrimaryContainer=0x7f05039c;

    public static int md_theme_dark_onSecondary=0x7f05039d;

    public static int md_theme_dark_onSecondaryContainer=0x7f05039e;

    public static int md_theme_dark_onSurface=0x7f05039f;

    public static int md_theme_dark_onSurfaceVariant=0x7f0503a0;

    public static int md_theme_dark_onTertiary=0x7f0503a1;

    public static int md_theme_dark_onTertiaryContainer=0x7f0503a2;

    public static int md_theme_dark_outline=0x7f0503a3;

    public static int md_theme_dark_outlineVariant=0x7f0503a4;

    public static int md_theme_dark_primary=0x7f0503a5;

    public static int md_theme_dark_primaryContainer=0x7f0503a6;

    public static int md_theme_dark_scrim=0x7f0503a7;

    public static int md_theme_dark_secondary=0x7f0503a8;

    public static int md_theme_dark_secondaryContainer=0x7f0503a9;

    public static int md_theme_dark_surface=0x7f0503aa;

    public static int md_theme_dark_surfaceTint=0x7f0503ab;

    public static int md_theme_dark_surfaceVariant=0x7f0503ac;

    public static int md_theme_dark_tertiary=0x7f0503ad;

    public static int md_theme_dark_tertiaryContainer=0x7f0503ae;

    public static int md_theme_light_background=0x7f0503af;

    public static int md_theme_light_error=0x7f0503b0;

    public static int md_theme_light_errorContainer=0x7f0503b1;

    public static int md_theme_light_inverseOnSurface=0x7f0503b2;

    public static int md_theme_light_inversePrimary=0x7f0503b3;

    public static int md_theme_light_inverseSurface=0x7f0503b4;

    public static int md_theme_light_onBackground=0x7f0503b5;

    public static int md_theme_light_onError=0x7f0503b6;

    public static int md_theme_light_onErrorContainer=0x7f0503b7;

    public static int md_theme_light_onPrimary=0x7f0503b8;

    public static int md_theme_light_onPrimaryContainer=0x7f0503b9;

    public static int md_theme_light_onSecondary=0x7f0503ba;

    public static int md_theme_light_onSecondaryContainer=0x7f0503bb;

    public static int md_theme_light_onSurface=0x7f0503bc;

    public static int md_theme_light_onSurfaceVariant=0x7f0503bd;

    public static int md_theme_light_onTertiary=0x7f0503be;

    public static int md_theme_light_onTertiaryContainer=0x7f0503bf;

    public static int md_theme_light_outline=0x7f0503c0;

    public static int md_theme_light_outlineVariant=0x7f0503c1;

    public static int md_theme_light_primary=0x7f0503c2;

    public static int md_theme_light_primaryContainer=0x7f0503c3;

    public static int md_theme_light_scrim=0x7f0503c4;

    public static int md_theme_light_secondary=0x7f0503c5;

    public static int md_theme_light_secondaryContainer=0x7f0503c6;

    public static int md_theme_light_surface=0x7f0503c7;

    public static int md_theme_light_surfaceTint=0x7f0503c8;

    public static int md_theme_light_surfaceVariant=0x7f0503c9;

    public static int md_theme_light_tertiary=0x7f0503ca;

    public static int md_theme_light_tertiaryContainer=0x7f0503cb;

    public static int tab_indicator_gray=0x7f050419;

    private color() {}
  }

  public static final class drawable {
    public static int digi_logo=0x7f07009b;

    public static int ic_back_arrow=0x7f07009f;

    public static int ic_launcher_foreground=0x7f0700ab;

    public static int ic_next_arrow=0x7f0700b4;

    public static int ic_refresh=0x7f0700b5;

    public static int my_digi_logo=0x7f0700f3;

    public static int my_digi_logo_blue=0x7f0700f4;

    public static int onboarding_facturas_screen=0x7f070103;

    public static int onboarding_home_screen=0x7f070104;

    public static int onboarding_services_screen=0x7f070105;

    public static int onboarding_servicos_screen=0x7f070106;

    public static int progress_bar=0x7f070107;

    private drawable() {}
  }

  public static final class font {
    public static int digi_sans=0x7f080000;

    public static int digi_sans_black=0x7f080001;

    public static int digi_sans_black_italic=0x7f080002;

    public static int digi_sans_bold=0x7f080003;

    public static int digi_sans_bold_italic=0x7f080004;

    public static int digi_sans_light=0x7f080005;

    public static int digi_sans_light_italic=0x7f080006;

    public static int digi_sans_regular=0x7f080007;

    public static int digi_sans_regular_italic=0x7f080008;

    public static int digi_sans_semibold=0x7f080009;

    public static int digi_sans_semibold_italic=0x7f08000a;

    public static int digi_sans_thin=0x7f08000b;

    public static int digi_sans_thin_italic=0x7f08000c;

    private font() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0e0000;

    public static int ic_launcher_round=0x7f0e0001;

    private mipmap() {}
  }

  public static final class string {
    public static int analytics_description=0x7f11001b;

    public static int analytics_title=0x7f11001c;

    public static int app_description=0x7f110020;

    public static int app_name=0x7f110021;

    public static int clicked_host=0x7f110033;

    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f110036;

    public static int com_google_firebase_crashlytics_version_control_info=0x7f110037;

    public static int copy=0x7f11004a;

    public static int crash_reporting_description=0x7f11004b;

    public static int crash_reporting_title=0x7f11004c;

    public static int data_collection=0x7f11004d;

    public static int dialog_choose_camera_title=0x7f110050;

    public static int dialog_permission_message=0x7f110051;

    public static int exit_on_back=0x7f110055;

    public static int firebase_database_url=0x7f11005a;

    public static int firebase_fcm_token_error=0x7f11005b;

    public static int firebase_fcm_token_loading=0x7f11005c;

    public static int firebase_fcm_token_title=0x7f11005d;

    public static int gcm_defaultSenderId=0x7f11005e;

    public static int google_api_key=0x7f11005f;

    public static int google_app_id=0x7f110060;

    public static int google_crash_reporting_api_key=0x7f110061;

    public static int google_storage_bucket=0x7f110062;

    public static int invoice_downloaded_text=0x7f110067;

    public static int invoice_downloaded_title=0x7f110068;

    public static int loading=0x7f11006a;

    public static int main_retry_action_retry=0x7f1100d2;

    public static int main_retry_message_empty=0x7f1100d3;

    public static int main_retry_message_error=0x7f1100d4;

    public static int main_retry_title_empty=0x7f1100d5;

    public static int main_retry_title_error=0x7f1100d6;

    public static int notification_channel_invoice_downloads=0x7f110133;

    public static int notification_channel_invoice_downloads_description=0x7f110134;

    public static int onboarding_description_additional_services=0x7f110135;

    public static int onboarding_description_firebase=0x7f110136;

    public static int onboarding_description_home=0x7f110137;

    public static int onboarding_description_invoices=0x7f110138;

    public static int onboarding_description_services=0x7f110139;

    public static int onboarding_error_message=0x7f11013a;

    public static int onboarding_error_title=0x7f11013b;

    public static int onboarding_finish=0x7f11013c;

    public static int onboarding_title_additional_services=0x7f11013d;

    public static int onboarding_title_crashlytics=0x7f11013e;

    public static int onboarding_title_firebase=0x7f11013f;

    public static int onboarding_title_home=0x7f110140;

    public static int onboarding_title_invoices=0x7f110141;

    public static int onboarding_title_services=0x7f110142;

    public static int pdf_error=0x7f110148;

    public static int project_id=0x7f110149;

    public static int settings_title=0x7f110151;

    public static int ssl_error_message=0x7f110155;

    public static int startup_screen_description=0x7f110156;

    public static int startup_screen_skip_button=0x7f110157;

    public static int startup_screen_start_button=0x7f110158;

    public static int system_notification_message=0x7f11015e;

    public static int system_notification_no=0x7f11015f;

    public static int system_notification_title=0x7f110160;

    public static int system_notification_yes=0x7f110161;

    public static int toast_file_creation_error=0x7f110164;

    public static int toast_file_selected_success=0x7f110165;

    private string() {}
  }

  public static final class style {
    public static int AppTheme=0x7f12000b;

    public static int AppTheme_NoActionBar=0x7f12000c;

    public static int Theme_App_Starting=0x7f12025c;

    private style() {}
  }

  public static final class xml {
    public static int data_extraction_rules=0x7f140000;

    public static int file_paths=0x7f140001;

    private xml() {}
  }
}
