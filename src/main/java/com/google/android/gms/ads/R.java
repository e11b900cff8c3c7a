package com.google.android.gms.ads;

public final class R
{
  public static final class styleable
  {
    public static final int[] AdsAttrs = { 2130772007, 2130772008, 2130772009 };
    public static final int[] LoadingImageView = { 2130772022, 2130772023, 2130772024 };
    public static final int[] MapAttrs = { 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040 };
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int MapAttrs_cameraBearing = 1;
    public static final int MapAttrs_cameraTargetLat = 2;
    public static final int MapAttrs_cameraTargetLng = 3;
    public static final int MapAttrs_cameraTilt = 4;
    public static final int MapAttrs_cameraZoom = 5;
    public static final int MapAttrs_liteMode = 6;
    public static final int MapAttrs_mapType = 0;
    public static final int MapAttrs_uiCompass = 7;
    public static final int MapAttrs_uiMapToolbar = 15;
    public static final int MapAttrs_uiRotateGestures = 8;
    public static final int MapAttrs_uiScrollGestures = 9;
    public static final int MapAttrs_uiTiltGestures = 10;
    public static final int MapAttrs_uiZoomControls = 11;
    public static final int MapAttrs_uiZoomGestures = 12;
    public static final int MapAttrs_useViewLifecycle = 13;
    public static final int MapAttrs_zOrderOnTop = 14;
  }

  public static final class drawable
  {
    public static final int common_full_open_on_phone = 2130837646;
    public static final int common_ic_googleplayservices = 2130837650;
    public static final int common_signin_btn_icon_dark = 2130837651;
    public static final int common_signin_btn_icon_disabled_dark = 2130837652;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837653;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837654;
    public static final int common_signin_btn_icon_disabled_light = 2130837655;
    public static final int common_signin_btn_icon_focus_dark = 2130837656;
    public static final int common_signin_btn_icon_focus_light = 2130837657;
    public static final int common_signin_btn_icon_light = 2130837658;
    public static final int common_signin_btn_icon_normal_dark = 2130837659;
    public static final int common_signin_btn_icon_normal_light = 2130837660;
    public static final int common_signin_btn_icon_pressed_dark = 2130837661;
    public static final int common_signin_btn_icon_pressed_light = 2130837662;
    public static final int common_signin_btn_text_dark = 2130837663;
    public static final int common_signin_btn_text_disabled_dark = 2130837664;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837665;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837666;
    public static final int common_signin_btn_text_disabled_light = 2130837667;
    public static final int common_signin_btn_text_focus_dark = 2130837668;
    public static final int common_signin_btn_text_focus_light = 2130837669;
    public static final int common_signin_btn_text_light = 2130837670;
    public static final int common_signin_btn_text_normal_dark = 2130837671;
    public static final int common_signin_btn_text_normal_light = 2130837672;
    public static final int common_signin_btn_text_pressed_dark = 2130837673;
    public static final int common_signin_btn_text_pressed_light = 2130837674;
    public static final int ic_plusone_medium_off_client = 2130837760;
    public static final int ic_plusone_small_off_client = 2130837761;
    public static final int ic_plusone_standard_off_client = 2130837762;
    public static final int ic_plusone_tall_off_client = 2130837763;
    public static final int powered_by_google_dark = 2130837873;
    public static final int powered_by_google_light = 2130837874;
  }

  public static final class string
  {
    public static final int accept = 2131492944;
    public static final int common_android_wear_notification_needs_update_text = 2131493035;
    public static final int common_android_wear_update_text = 2131493036;
    public static final int common_android_wear_update_title = 2131493037;
    public static final int common_google_play_services_enable_button = 2131493038;
    public static final int common_google_play_services_enable_text = 2131493039;
    public static final int common_google_play_services_enable_title = 2131493040;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131493041;
    public static final int common_google_play_services_install_button = 2131493042;
    public static final int common_google_play_services_install_text_phone = 2131493043;
    public static final int common_google_play_services_install_text_tablet = 2131493044;
    public static final int common_google_play_services_install_title = 2131493045;
    public static final int common_google_play_services_invalid_account_text = 2131493046;
    public static final int common_google_play_services_invalid_account_title = 2131493047;
    public static final int common_google_play_services_needs_enabling_title = 2131493048;
    public static final int common_google_play_services_network_error_text = 2131493049;
    public static final int common_google_play_services_network_error_title = 2131493050;
    public static final int common_google_play_services_notification_needs_installation_title = 2131493051;
    public static final int common_google_play_services_notification_needs_update_title = 2131493052;
    public static final int common_google_play_services_notification_ticker = 2131493053;
    public static final int common_google_play_services_sign_in_failed_text = 2131493054;
    public static final int common_google_play_services_sign_in_failed_title = 2131493055;
    public static final int common_google_play_services_unknown_issue = 2131493056;
    public static final int common_google_play_services_unsupported_text = 2131493057;
    public static final int common_google_play_services_unsupported_title = 2131493058;
    public static final int common_google_play_services_update_button = 2131493059;
    public static final int common_google_play_services_update_text = 2131493060;
    public static final int common_google_play_services_update_title = 2131493061;
    public static final int common_open_on_phone = 2131493062;
    public static final int common_signin_button_text = 2131493063;
    public static final int common_signin_button_text_long = 2131493064;
    public static final int commono_google_play_services_api_unavailable_text = 2131493065;
    public static final int create_calendar_message = 2131493079;
    public static final int create_calendar_title = 2131493080;
    public static final int decline = 2131493100;
    public static final int store_picture_message = 2131493486;
    public static final int store_picture_title = 2131493487;
  }

  public static final class style
  {
    public static final int Theme_IAPTheme = 2131558570;
  }

  public static final class id
  {
    public static final int adjust_height = 2131361814;
    public static final int adjust_width = 2131361815;
    public static final int hybrid = 2131361816;
    public static final int none = 2131361806;
    public static final int normal = 2131361802;
    public static final int satellite = 2131361817;
    public static final int terrain = 2131361818;
    public static final int wrap_content = 2131361826;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131427330;
  }

  public static final class raw
  {
    public static final int gtm_analytics = 2131034115;
  }

  public static final class attr
  {
    public static final int adSize = 2130772007;
    public static final int adSizes = 2130772008;
    public static final int adUnitId = 2130772009;
    public static final int cameraBearing = 2130772026;
    public static final int cameraTargetLat = 2130772027;
    public static final int cameraTargetLng = 2130772028;
    public static final int cameraTilt = 2130772029;
    public static final int cameraZoom = 2130772030;
    public static final int circleCrop = 2130772024;
    public static final int imageAspectRatio = 2130772023;
    public static final int imageAspectRatioAdjust = 2130772022;
    public static final int liteMode = 2130772031;
    public static final int mapType = 2130772025;
    public static final int uiCompass = 2130772032;
    public static final int uiMapToolbar = 2130772040;
    public static final int uiRotateGestures = 2130772033;
    public static final int uiScrollGestures = 2130772034;
    public static final int uiTiltGestures = 2130772035;
    public static final int uiZoomControls = 2130772036;
    public static final int uiZoomGestures = 2130772037;
    public static final int useViewLifecycle = 2130772038;
    public static final int zOrderOnTop = 2130772039;
  }

  public static final class color
  {
    public static final int common_action_bar_splitter = 2131230743;
    public static final int common_signin_btn_dark_text_default = 2131230744;
    public static final int common_signin_btn_dark_text_disabled = 2131230745;
    public static final int common_signin_btn_dark_text_focused = 2131230746;
    public static final int common_signin_btn_dark_text_pressed = 2131230747;
    public static final int common_signin_btn_default_background = 2131230748;
    public static final int common_signin_btn_light_text_default = 2131230749;
    public static final int common_signin_btn_light_text_disabled = 2131230750;
    public static final int common_signin_btn_light_text_focused = 2131230751;
    public static final int common_signin_btn_light_text_pressed = 2131230752;
    public static final int common_signin_btn_text_dark = 2131230816;
    public static final int common_signin_btn_text_light = 2131230817;
  }
}
