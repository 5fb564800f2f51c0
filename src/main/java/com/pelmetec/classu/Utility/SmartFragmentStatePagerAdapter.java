/*
 * Keeps a position-indexed map of the fragments the pager currently holds, so callers can reach
 * the live fragment for a page. Entries are added as the parent adapter instantiates a page and
 * removed before it destroys one.
 */
package com.pelmetec.classu.Utility;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    //  Array indexado que conserva las instancias de los fragmentos con la posición de la lista.
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        // Returns null for a position with no registered fragment, such as a page not yet shown or
        // already destroyed.
        return registeredFragments.get(position);
    }
}
