/*
 * Picks the layout resource and operation handler for the channel, direction and keyboard pages
 * according to the area currently held in HisRemoteApplication.appStatus. The channel and
 * direction getters each switch on that same global area. A caller that inflates from
 * getChannelLayout and then builds from getChannelOper therefore gets a matching pair, as long as
 * the area does not change between the two calls. Areas not listed fall back to the amr_north
 * layout and handler, and the keyboard page and handler are the same for every area. All methods
 * are static and keep no state of their own.
 */
package com.valrovia.util;

import android.os.Bundle;
import android.view.View;

import com.valrovia.R;
import com.valrovia.fragment.BaseFragment;
import com.valrovia.model.Area;
import com.valrovia.oper.AMRNorthChannelOper;
import com.valrovia.oper.AMRNorthDirectionOper;
import com.valrovia.oper.AMRSouthChannelOper;
import com.valrovia.oper.AMRSouthDirectionOper;
import com.valrovia.oper.AUSChannelOper;
import com.valrovia.oper.AUSDirectionOper;
import com.valrovia.oper.BaseOper;
import com.valrovia.oper.EUP2ChannelOper;
import com.valrovia.oper.EUP2DirectionOper;
import com.valrovia.oper.EUPChannelOper;
import com.valrovia.oper.EUPDirectionOper;
import com.valrovia.oper.KeyboardOper;
import com.valrovia.view.HisRemoteApplication;

public class OperFactory {
    public static int getChannelLayout()
    {
        // The initial value doubles as the fallback: the default branch leaves it untouched, so an
        // area outside the five cases gets the amr_north channel layout.
        int layoutResId = R.layout.page_channel_amr_north;
        switch(HisRemoteApplication.appStatus.getArea())
        {
            case amr_north:
                layoutResId = R.layout.page_channel_amr_north;
                break;
            case amr_south:
                layoutResId = R.layout.page_channel_amr_south;
                break;
            case eup:
                layoutResId = R.layout.page_channel_eup;
                break;
            case eup2:
                layoutResId = R.layout.page_channel_eup_02;
                break;
            case aus:
                layoutResId = R.layout.page_channel_aus;
                break;
            default:
                break;
        }
        return layoutResId;
    }
    public static int getDirectionLayout()
    {
        // Mirrors getChannelLayout with the direction layouts; for example area eup2 yields
        // page_direction_eup_02, and any unlisted area keeps page_direction_amr_north.
        int layoutResId = R.layout.page_direction_amr_north;
        switch(HisRemoteApplication.appStatus.getArea())
        {
            case amr_north:
                layoutResId = R.layout.page_direction_amr_north;
                break;
            case amr_south:
                layoutResId = R.layout.page_direction_amr_south;
                break;
            case eup:
                layoutResId = R.layout.page_direction_eup;
                break;
            case eup2:
                layoutResId = R.layout.page_direction_eup_02;
                break;
            case aus:
                layoutResId = R.layout.page_direction_aus;
                break;
            default:
                break;
        }
        return layoutResId;
    }
    public static int getKeyBoardLayout()
    {
        return R.layout.page_keyboard;
    }
    /**
     * Builds a fresh handler on every call, passing the page's root view, the saved state bundle
     * and the owning fragment straight through; the chosen class follows the same area mapping as
     * getChannelLayout, so the handler should be bound to a view inflated from that layout.
     */
    public static BaseOper getChannelOper(View parentView, Bundle savedInstanceState,
                                          BaseFragment fragment)
    {
        BaseOper oper;
        switch(HisRemoteApplication.appStatus.getArea())
        {
            case amr_north:
                oper = new AMRNorthChannelOper(parentView,savedInstanceState, fragment);
                break;
            case amr_south:
                oper = new AMRSouthChannelOper(parentView,savedInstanceState, fragment);
                break;
            case eup:
                oper = new EUPChannelOper(parentView,savedInstanceState, fragment);
                break;
            case eup2:
                oper = new EUP2ChannelOper(parentView,savedInstanceState, fragment);
                break;
            case aus:
                oper = new AUSChannelOper(parentView,savedInstanceState, fragment);
                break;
            // Unlike the layout getters, the fallback is explicit here, so oper is always assigned
            // before the return.
            default:
                oper = new AMRNorthChannelOper(parentView,savedInstanceState, fragment);
                break;
        }
        return oper;
    }
    public static BaseOper getDirectionOper(View parentView, Bundle savedInstanceState,
                                            BaseFragment fragment)
    {
        BaseOper oper;
        switch(HisRemoteApplication.appStatus.getArea())
        {
            case amr_north:
                oper = new AMRNorthDirectionOper(parentView,savedInstanceState, fragment);
                break;
            case amr_south:
                oper = new AMRSouthDirectionOper(parentView,savedInstanceState, fragment);
                break;
            case eup:
                oper = new EUPDirectionOper(parentView,savedInstanceState, fragment);
                break;
            case eup2:
                oper = new EUP2DirectionOper(parentView,savedInstanceState, fragment);
                break;
            case aus:
                oper = new AUSDirectionOper(parentView,savedInstanceState, fragment);
                break;
            default:
                oper = new AMRNorthDirectionOper(parentView,savedInstanceState, fragment);
                break;
        }
        return oper;
    }
    /**
     * Area-independent: always returns a new KeyboardOper, to pair with getKeyBoardLayout.
     */
    public static BaseOper getKeyBoardOper(View parentView, Bundle savedInstanceState,
                                            BaseFragment fragment)
    {
        return new KeyboardOper(parentView,savedInstanceState, fragment);
    }
}
