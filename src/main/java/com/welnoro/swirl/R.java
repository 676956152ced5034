package com.welnoro.swirl;

public final class R {
  private R() {
  }

  public static final class anim {
    public static final int swirl_draw_off_ridge_1_path_animation = 2130772012;

    public static final int swirl_draw_off_ridge_2_path_animation = 2130772013;

    public static final int swirl_draw_off_ridge_5_path_animation = 2130772014;

    public static final int swirl_draw_off_ridge_6_path_animation = 2130772015;

    public static final int swirl_draw_off_ridge_7_path_animation = 2130772016;

    public static final int swirl_draw_on_ridge_1_path_animation = 2130772017;

    public static final int swirl_draw_on_ridge_2_path_animation = 2130772018;

    public static final int swirl_draw_on_ridge_5_path_animation = 2130772019;

    public static final int swirl_draw_on_ridge_6_path_animation = 2130772020;

    public static final int swirl_draw_on_ridge_7_path_animation = 2130772021;

    public static final int swirl_error_state_to_fp_group_1_animation = 2130772022;

    public static final int swirl_error_state_to_fp_group_2_animation = 2130772023;

    public static final int swirl_error_state_to_fp_path_1_animation = 2130772024;

    public static final int swirl_error_state_to_fp_path_2_animation = 2130772025;

    public static final int swirl_error_state_to_fp_path_3_animation = 2130772026;

    public static final int swirl_error_state_to_fp_ridge_1_path_animation = 2130772027;

    public static final int swirl_error_state_to_fp_ridge_2_path_animation = 2130772028;

    public static final int swirl_error_state_to_fp_ridge_5_path_animation = 2130772029;

    public static final int swirl_error_state_to_fp_ridge_6_path_animation = 2130772030;

    public static final int swirl_error_state_to_fp_ridge_7_path_animation = 2130772031;

    public static final int swirl_error_state_to_fp_white_fingerprint_ridges_animation = 2130772032;

    public static final int swirl_fp_to_error_state_fingerprint_ridges_animation = 2130772033;

    public static final int swirl_fp_to_error_state_group_1_animation = 2130772034;

    public static final int swirl_fp_to_error_state_group_2_animation = 2130772035;

    public static final int swirl_fp_to_error_state_path_1_animation = 2130772036;

    public static final int swirl_fp_to_error_state_path_2_animation = 2130772037;

    public static final int swirl_fp_to_error_state_path_3_animation = 2130772038;

    public static final int swirl_fp_to_error_state_ridge_1_path_0_animation = 2130772039;

    public static final int swirl_fp_to_error_state_ridge_1_path_animation = 2130772040;

    public static final int swirl_fp_to_error_state_ridge_2_path_0_animation = 2130772041;

    public static final int swirl_fp_to_error_state_ridge_2_path_animation = 2130772042;

    public static final int swirl_fp_to_error_state_ridge_5_path_0_animation = 2130772043;

    public static final int swirl_fp_to_error_state_ridge_5_path_animation = 2130772044;

    public static final int swirl_fp_to_error_state_ridge_6_path_0_animation = 2130772045;

    public static final int swirl_fp_to_error_state_ridge_6_path_animation = 2130772046;

    public static final int swirl_fp_to_error_state_ridge_7_path_0_animation = 2130772047;

    public static final int swirl_fp_to_error_state_ridge_7_path_animation = 2130772048;

    public static final int swirl_fp_to_error_state_white_fingerprint_ridges_animation = 2130772049;

    private anim() {
    }
  }

  public static final class attr {
    public static final int swirl_errorColor = 2130969592;

    public static final int swirl_ridgeColor = 2130969593;

    public static final int swirl_state = 2130969594;

    private attr() {
    }
  }

  public static final class drawable {
    public static final int swirl_draw_off = 2131231205;

    public static final int swirl_draw_off_animation = 2131231206;

    public static final int swirl_draw_on = 2131231207;

    public static final int swirl_draw_on_animation = 2131231208;

    public static final int swirl_error = 2131231209;

    public static final int swirl_error_off = 2131231210;

    public static final int swirl_error_off_animation = 2131231211;

    public static final int swirl_error_on = 2131231212;

    public static final int swirl_error_on_animation = 2131231213;

    public static final int swirl_error_state_to_fp = 2131231214;

    public static final int swirl_error_state_to_fp_animation = 2131231215;

    public static final int swirl_fingerprint = 2131231216;

    public static final int swirl_fp_to_error_state = 2131231217;

    public static final int swirl_fp_to_error_state_animation = 2131231218;

    private drawable() {
    }
  }

  public static final class id {
    public static final int error = 2131362192;

    public static final int off = 2131362650;

    public static final int on = 2131362651;

    private id() {
    }
  }

  public static final class interpolator {
    public static final int swirl_draw_off_animation_interpolator_0 = 2131492875;

    public static final int swirl_draw_off_animation_interpolator_1 = 2131492876;

    public static final int swirl_draw_on_animation_interpolator_0 = 2131492877;

    public static final int swirl_draw_on_animation_interpolator_1 = 2131492878;

    public static final int swirl_error_state_to_fp_animation_interpolator_0 = 2131492879;

    public static final int swirl_error_state_to_fp_animation_interpolator_1 = 2131492880;

    public static final int swirl_error_state_to_fp_animation_interpolator_2 = 2131492881;

    public static final int swirl_error_state_to_fp_animation_interpolator_3 = 2131492882;

    public static final int swirl_error_state_to_fp_animation_interpolator_4 = 2131492883;

    public static final int swirl_error_state_to_fp_animation_interpolator_5 = 2131492884;

    public static final int swirl_fp_to_error_state_animation_interpolator_0 = 2131492885;

    public static final int swirl_fp_to_error_state_animation_interpolator_1 = 2131492886;

    public static final int swirl_fp_to_error_state_animation_interpolator_2 = 2131492887;

    public static final int swirl_fp_to_error_state_animation_interpolator_3 = 2131492888;

    public static final int swirl_fp_to_error_state_animation_interpolator_4 = 2131492889;

    public static final int swirl_fp_to_error_state_animation_interpolator_5 = 2131492890;

    private interpolator() {
    }
  }

  public static final class styleable {
    public static final int[] swirl_Swirl;

    public static final int swirl_Swirl_swirl_state = 0;

    static {
      swirl_Swirl = new int[] { 2130969594 };
    }

    private styleable() {
    }
  }
}
