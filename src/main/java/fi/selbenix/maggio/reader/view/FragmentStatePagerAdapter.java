package fi.selbenix.maggio.reader.view;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Supplies a ViewPager with one fragment per item, and with the item widths and the scroll stop
 * points. Fragments live only while their item is near the current stop: instantiateItem adds
 * one, destroyItem removes it.
 */
public abstract class FragmentStatePagerAdapter {
    private final FragmentManager mFragmentManager;
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /** A new fragment for the item at position. */
    public abstract Fragment getItem(int position);

    /** The number of items. */
    public abstract int getPageCount();

    /** The number of places the pager settles at. */
    public abstract int getPageStopCount();

    /** The scroll offset of stop point index. */
    public abstract int getPageStopPointOffset(int index);

    /** The width of the item at position. */
    public abstract int getPageWidth(int position);

    void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getFragment(position);
        if (fragment != null) {
            return fragment;
        }
        fragment = getItem(position);
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        mFragments.set(position, fragment);
        mFragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        final Fragment fragment = (Fragment) object;
        if (position < mFragments.size()) {
            mFragments.set(position, null);
        }
        mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }

    /** The live fragment of position, or null. */
    public Fragment getFragment(int position) {
        return position < mFragments.size() ? mFragments.get(position) : null;
    }

    public int getFragmentCount() {
        return mFragments.size();
    }

    /** The stop points have changed: the pager moves back onto its current stop. */
    public void notifyScrollStopsChanged() {
        if (mViewPager != null) {
            mViewPager.scrollStopsChanged();
        }
    }

    /** The width of the item at position has changed: the pager lays its items out again. */
    public void notifyPageWidthChanged(int position) {
        notifyPageWidthsChanged();
    }

    /** The item widths have changed: the pager lays its items out again. */
    public void notifyPageWidthsChanged() {
        if (mViewPager != null) {
            mViewPager.requestLayout();
        }
    }
}
