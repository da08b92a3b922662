/*
 * Host-activity contract that FragmentLinkRouter uses to display a created fragment with its
 * Navigator.
 */
package com.zenderex.atmosphere.router.link;

import androidx.fragment.app.Fragment;

import com.zenderex.therouter.router.Navigator;

/**
 * @description: fragment 跳转实现
 */
public interface ISwitchPage {
    void switchFragmentPage(Fragment fragment, Navigator navigator);

    void back();

    Fragment fallback(Fragment targetFragment);


}
