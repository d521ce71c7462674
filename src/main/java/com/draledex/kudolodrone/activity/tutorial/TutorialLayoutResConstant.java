package com.draledex.kudolodrone.activity.tutorial;

import com.draledex.kudolodrone.R;

/**
 * 教程遮罩布局
 * Mask pages of tutorial 1 ("To Know Flight Control"), in the order they are shown over the
 * fly-control screen. layoutRes[0] is passed as "maskLayoutID"; MaskFragment then steps to the
 * next entry on each tap and reports 0 after the last one.
 * FlyControlActivityFragment.transTutorialMaskRecursively changes the real controls when it
 * reaches view_mask_sensor_on, view_mask_sensor_off, view_mask_auto_follow, view_mask_rotate and
 * view_mask_emergency, so those five must stay in this order (sensor on before off, the function
 * menu opened by auto_follow and closed again by emergency).
 */
public class TutorialLayoutResConstant {

    /**
     * Ids must be distinct. MaskFragment follows the first match, so a page listed twice would
     * send the tour back after its second copy and loop.
     */
    public static final int[] layoutRes = {
            R.layout.view_mask_1_rocker,
            R.layout.view_mask_2_takeoff_land,
            R.layout.view_mask_3_camera,
            R.layout.view_mask_4_return_home,
            R.layout.view_mask_5_status_bar,
            R.layout.view_mask_sensor_on,
            R.layout.view_mask_sensor_off,
            R.layout.view_mask_auto_follow,
            R.layout.view_mask_rotate,
            R.layout.view_mask_emergency,
    };
}
