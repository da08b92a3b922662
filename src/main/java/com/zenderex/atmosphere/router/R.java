package com.zenderex.atmosphere.router;

public final class R {

  private R() { }

  public static final class string {

    public static int router_app_name_config_error = 2131888119;

    public static int router_app_not_found = 2131888120;

    public static int router_app_not_installed = 2131888121;

    public static int router_error_already_login = 2131888122;

    public static int router_error_create_router_fail = 2131888123;

    public static int router_error_network_error = 2131888124;

    public static int router_error_param_error = 2131888125;

    public static int router_error_please_buy_vip = 2131888126;

    public static int router_error_please_login = 2131888127;

    public static int router_fail = 2131888128;

    public static int router_fail_current_version_not_support = 2131888129;

    public static int router_fail_param_null = 2131888130;

    public static int router_fail_type_unknow = 2131888131;

    public static int router_path_not_found = 2131888132;


    private string() { }
  }
}
