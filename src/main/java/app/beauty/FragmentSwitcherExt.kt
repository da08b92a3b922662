package app.beauty

import androidx.fragment.app.FragmentManager

/**
 * Shows the fragment that [switcher] makes for [tag] in the container that its context() names.
 * A fragment already added under that tag is shown again, so its state stays; the others in the
 * container are hidden. With [addToBackStack] the change goes on the back stack, so back returns.
 * The switcher's selectFragment gets the fragment shown.
 */
fun showFragment(fragmentManager: FragmentManager, switcher: FragmentSwitcher, tag: String, addToBackStack: Boolean, animations: IntArray? = null) {
    val container = switcher.context()
    var target = fragmentManager.findFragmentByTag(tag)
    val transaction = fragmentManager.beginTransaction()
    if (animations != null) {
        transaction.setCustomAnimations(animations[0], animations[1], animations[2], animations[3])
    }
    for (fragment in fragmentManager.fragments) {
        if (fragment !== target && fragment.id == container && !fragment.isHidden) {
            transaction.hide(fragment)
        }
    }
    if (target == null) {
        target = switcher.createFragment(tag)
        transaction.add(container, target, tag)
    } else {
        transaction.show(target)
    }
    if (addToBackStack) {
        transaction.addToBackStack(tag)
    }
    transaction.commitAllowingStateLoss()
    // The switcher's selectFragment may use the fragment's view, so the change is made at once.
    fragmentManager.executePendingTransactions()
    switcher.selectFragment(target)
}

/** A tab: shown without a back stack entry. */
fun showTabFragment(fragmentManager: FragmentManager, tag: String, switcher: FragmentSwitcher) =
    showFragment(fragmentManager, switcher, tag, false)

fun switchFragment(fragmentManager: FragmentManager, switcher: FragmentSwitcher, tag: String, addToBackStack: Boolean) =
    showFragment(fragmentManager, switcher, tag, addToBackStack)

/** As switchFragment, with the enter, exit, pop-enter and pop-exit animations of the change. */
fun switchFragment(
    fragmentManager: FragmentManager, switcher: FragmentSwitcher, tag: String, addToBackStack: Boolean,
    enter: Int, exit: Int, popEnter: Int, popExit: Int
) = showFragment(fragmentManager, switcher, tag, addToBackStack, intArrayOf(enter, exit, popEnter, popExit))

fun showModeFragment(fragmentManager: FragmentManager, switcher: FragmentSwitcher, tag: String, addToBackStack: Boolean) =
    showFragment(fragmentManager, switcher, tag, addToBackStack)

fun showChildFragment(fragmentManager: FragmentManager, switcher: FragmentSwitcher, tag: String, addToBackStack: Boolean) =
    showFragment(fragmentManager, switcher, tag, addToBackStack)
