package com.google.vr.widgets.common;

public final class R {
    public static final class style {
      public static final int ControlButton = 0x7f0800ae;
    }

    public static final class layout {
      public static final int ui_view_embed = 0x7f04006e;
    }

    public static final class id {
      public static final int vrwidget_inner_view = 0x7f0c0012;
      public static final int control_layout = 0x7f0c019b;
      public static final int fullscreen_back_button = 0x7f0c0199;
      public static final int info_button = 0x7f0c019a;
      public static final int fullscreen_button = 0x7f0c019d;
      public static final int vr_mode_button = 0x7f0c019c;
    }

    public static final class drawable {
      public static final int quantum_ic_arrow_back_white_24 = 0x7f0200b4;
      public static final int quantum_ic_info_white_24 = 0x7f0200b9;
      public static final int quantum_ic_fullscreen_white_24 = 0x7f0200b8;
      public static final int quantum_ic_cardboard_white_24 = 0x7f0200b7;
    }

    public static final class dimen {
      public static final int button_padding = 0x7f07004e;
    }
}
