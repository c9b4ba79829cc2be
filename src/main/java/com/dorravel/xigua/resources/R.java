package com.dorravel.xigua.resources;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static final int network_security_config = 0x7f0f0000;
  }

  public static final class string {
    private string() {}

    public static final int facebook_app_id = 0x7f0c0056;
    public static final int fb_login_protocol_scheme = 0x7f0c0057;
    public static final int google_api_key = 0x7f0c005a;
    public static final int google_app_id = 0x7f0c005b;
  }

  public static final class raw {
    private raw() {}

    public static final int push_sound_1 = 0x7f0b0000;
  }

  public static final class layout {
    private layout() {}

    public static final int pz_notification = 0x7f09003f;
    public static final int pz_webview = 0x7f090040;
  }

  public static final class id {
    private id() {}

    public static final int background = 0x7f07005c;
    public static final int close = 0x7f070068;
    public static final int icon = 0x7f070092;
    public static final int message = 0x7f0700c2;
    public static final int title = 0x7f07010e;
    public static final int webView = 0x7f070132;
  }

  public static final class drawable {
    private drawable() {}

    public static final int pz_notification_bg = 0x7f0600b1;
    public static final int pz_webview_close = 0x7f0600b2;
  }
}
