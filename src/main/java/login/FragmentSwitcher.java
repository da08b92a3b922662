/*
 * Callback interface that switches fragments by tag, with a shared-elements flag.
 */
package login;

public interface FragmentSwitcher {
    void switchFragment(String tag, boolean addSharedEls);
}
