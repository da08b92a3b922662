/*
 * Declares an Integer context, a string-keyed Fragment factory that may throw instantiation
 * exceptions, and fragment selection.
 */
package app.beauty;

import androidx.fragment.app.Fragment;

public interface FragmentSwitcher {
    Integer context();

    Fragment createFragment(String str) throws IllegalAccessException, InstantiationException;

    void selectFragment(Fragment fragment);
}
