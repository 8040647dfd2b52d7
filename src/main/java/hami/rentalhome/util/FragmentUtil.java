/*
 * Replaces a container's fragment as a back-stack entry. commitAllowingStateLoss succeeds even
 * after state was saved, but the change may be lost on restore.
 */
package hami.rentalhome.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import hami.rentalhome.R;

public final class FragmentUtil {

    public static void replaceFragmentById(FragmentManager fragmentManager, Fragment fragment, int id) {
        fragmentManager.beginTransaction().replace(id, fragment).addToBackStack("KEY_FRAGMENT_FRAGMENT ").commitAllowingStateLoss();
    }

    /**
     * The tag names the back-stack entry, not the fragment, and the container is always
     * R.id.llFragment.
     */
    public static void replaceFragmentByTag(FragmentManager fragmentManager, Fragment fragment, String tag) {
        fragmentManager.beginTransaction().replace(R.id.llFragment, fragment).addToBackStack(tag).commitAllowingStateLoss();
    }
}
