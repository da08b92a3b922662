/*
 * Switches which fragment a FragmentManager shows, through the FragmentUtils helpers. The caller
 * supplies the container id, builds fragments by tag and is told which fragment became current.
 * replaceCurrentFragment always builds a new fragment and replaces the container content.
 * showCurrentFragment reuses a fragment found by tag, adding it first if it is absent, then shows
 * it and hides the rest. Exceptions in these operations are printed and swallowed, so callers get
 * no failure signal.
 */
package com.galtavo.transaient.utils;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.FragmentUtils;
import com.talrefen.base.R;

public final class FragmentHelper {



    /**
     * context returns the container view id, createFragment is called only when a fragment for the
     * tag must be built, and selectFragment is told which fragment is now current.
     */
    public interface FragmentCallBack {
        @IdRes
        Integer context();

        Fragment createFragment(String fragmentTag);

        void selectFragment(Fragment fragment);
    }

    /**
     * When addFragment adds a fragment, its isBack takes the place of the isBack argument.
     */
    public interface FragmentCallBackAndBack extends FragmentCallBack {

        boolean isBack();

    }

    /**
     * Always builds a fresh fragment through the callback, even when one with this tag already
     * exists.
     */
    public static synchronized void replaceCurrentFragment(final FragmentManager fragmentManager, final String fragmentTag, final FragmentCallBack fragmentCallBack, boolean isHaveAnim, int in, int out, int popIn, int popOut) {
        try {
            Fragment fragment = fragmentCallBack.createFragment(fragmentTag);
            if (isHaveAnim) {
                FragmentUtils.replace(fragmentManager, fragment, fragmentCallBack.context(), fragmentTag, false, in, out, popIn, popOut);
            } else {
                FragmentUtils.replace(fragmentManager, fragment, fragmentCallBack.context(), fragmentTag);
            }
            fragmentCallBack.selectFragment(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The animated case uses the same in and out animations for pop transitions; in the plain case
     * the zeros are never read, because isHaveAnim is false.
     */
    public static synchronized void replaceCurrentFragment(final FragmentManager fragmentManager, final String fragmentTag, final FragmentCallBack fragmentCallBack, boolean isHaveAnim) {
        if (isHaveAnim) {
            replaceCurrentFragment(fragmentManager, fragmentTag, fragmentCallBack, isHaveAnim, R.anim.fragment_anim_in, R.anim.fragment_anim_out, R.anim.fragment_anim_in, R.anim.fragment_anim_out);
        } else {
            replaceCurrentFragment(fragmentManager, fragmentTag, fragmentCallBack, false, 0, 0, 0, 0);
        }
    }


    public static synchronized void showCurrentFragment(final FragmentManager fragmentManager, final String fragmentTag, final FragmentCallBack fragmentCallBack) {
        showCurrentFragment(fragmentManager, fragmentTag, false, fragmentCallBack);
    }

    public static synchronized void showCurrentFragment(final FragmentActivity activity, final String fragmentTag, boolean isBack, final FragmentCallBack fragmentCallBack) {
        showCurrentFragment(activity.getSupportFragmentManager(), fragmentTag, isBack, fragmentCallBack);
    }

    public static synchronized void showCurrentFragment(final FragmentManager fragmentManager, final String fragmentTag, boolean isBack, final FragmentCallBack fragmentCallBack) {
        try {
            // Looking up by tag means a second call with the same tag reuses the existing fragment
            // instead of creating another.
            Fragment fragment = FragmentUtils.findFragment(fragmentManager, fragmentTag);
            if (fragment == null) {
                fragment = addFragment(fragmentManager, fragmentTag, isBack, fragmentCallBack);
            }
            // Looks up again when addFragment returned nothing, for example because the callback
            // was null.
            if (fragment == null) {
                fragment = FragmentUtils.findFragment(fragmentManager, fragmentTag);
            }
            if (fragment != null && fragment.isAdded()) {
                // Shows this fragment and hides every other fragment the manager holds.
                FragmentUtils.showHide(fragment, FragmentUtils.getFragments(fragmentManager));
                // A newly added fragment has already been passed to selectFragment inside
                // addFragment, so the callback sees it twice.
                if (fragmentCallBack != null) {
                    fragmentCallBack.selectFragment(fragment);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 添加fragment防止重复添加
     *
     * @param fragmentManager 管理器
     * @param fragmentCallBack 余下控件信息
     */
    private static synchronized Fragment addFragment(final FragmentManager fragmentManager, final String fragmentTag, boolean isBack, final FragmentCallBack fragmentCallBack) {
        // Checks the tag again so that an existing fragment is returned without being added a
        // second time.
        Fragment findFragment = FragmentUtils.findFragment(fragmentManager, fragmentTag);
        if (findFragment == null && fragmentCallBack != null) {
            findFragment = fragmentCallBack.createFragment(fragmentTag);
            if (findFragment != null) {
                if (fragmentCallBack instanceof FragmentCallBackAndBack) {
                    FragmentUtils.add(fragmentManager, findFragment, fragmentCallBack.context(), fragmentTag, ((FragmentCallBackAndBack) fragmentCallBack).isBack(), R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    FragmentUtils.add(fragmentManager, findFragment, fragmentCallBack.context(), fragmentTag, isBack, R.anim.alpha_in, R.anim.alpha_out);
                }
                fragmentCallBack.selectFragment(findFragment);
            }
        }
        // Hides every fragment in the manager, including one just added, even when nothing was
        // added; the caller then shows the chosen fragment.
        FragmentUtils.hide(fragmentManager); //隐藏
        return findFragment;
    }

    private FragmentHelper() {

    }

    /**
     * 删除一个Fragment
     *
     * @param fragment 需要删除的Fragment
     */
    public static synchronized void removeCurrentFragment(Fragment fragment) {
        // Null is ignored, and a failed removal is only printed.
        if (fragment != null) {
            try {
                FragmentUtils.remove(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
