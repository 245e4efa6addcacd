/*
 * Extends the state pager adapter so the fragments it creates stay reachable by position. getItem
 * records each fragment that createFragment returns, destroyItem drops it, and getFragment looks
 * it up. saveState wraps the parent's state in a Bundle together with the cached fragments, and
 * restoreState reads them back before passing the parent's own state on.
 */
package com.selrilin.moyou.ui.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * <b>CacheFragmentStatePagerAdapter</b>
 * <p>类说明：缓存已创建的Fragment，并随状态一起保存和恢复</p>
 */
public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private static final String SUPER_STATE_KEY = "superState";
    private static final String PAGES_KEY = "pages";
    private static final String PAGE_INDEX_KEY = "pageIndex:";
    private static final String PAGE_KEY = "page:";

    /**
     * Keyed by page position; it holds only pages between getItem and destroyItem, or pages
     * restored from saved state.
     */
    private SparseArray<Fragment> fragments;
    private FragmentManager fragmentManager;

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new SparseArray<>();
        this.fragmentManager = fm;
    }

    /**
     * 保存已缓存页面的状态
     */
    @Override
    public Parcelable saveState() {
        Parcelable superState = super.saveState();

        Bundle state = new Bundle();

        state.putParcelable(SUPER_STATE_KEY, superState);

        // The count tells restoreState how many index entries to read back.
        state.putInt(PAGES_KEY, fragments.size());

        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); ++i) {
                int pageIndex = fragments.keyAt(i);
                // Index keys use the ordinal i, while fragment keys use the page position. With
                // pages 2 and 5 cached, this writes pageIndex:0=2, pageIndex:1=5, page:2 and
                // page:5.
                state.putInt(getPageIndexKey(i), pageIndex);

                Fragment page = fragments.get(pageIndex);
                // putFragment stores a reference that the fragment manager can resolve after
                // recreation, not the fragment itself.
                fragmentManager.putFragment(state, getPageKey(pageIndex), page);

            }
        }

        return state;
    }

    /**
     * 恢复已缓存的页面
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Bundle b = (Bundle) state;

        // A Bundle without the count yields 0, so no pages are restored.
        int pages = b.getInt(PAGES_KEY);

        if (pages > 0) {
            for (int i = 0; i < pages; ++i) {
                int pageIndex = b.getInt(getPageIndexKey(i));
                Fragment page = fragmentManager.getFragment(b, getPageKey(pageIndex));
                fragments.put(pageIndex, page);
            }
        }
        // The parent gets back only the state it saved, unwrapped from the Bundle.
        super.restoreState(b.getParcelable(SUPER_STATE_KEY), loader);
    }

    /**
     * 获取需要的Tab页面
     */
    @Override
    public Fragment getItem(int position) {
        Fragment page = createFragment(position);
        fragments.put(position, page);

        return page;
    }

    /**
     * 移除视图
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragments.indexOfKey(position) >= 0) {
            fragments.remove(position);
        }

        super.destroyItem(container, position, object);
    }

    /**
     * 获取索引值相应的Fragment
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * 页面索引的保存键
     */
    protected String getPageIndexKey(int i) {
        return PAGE_INDEX_KEY + i;
    }

    /**
     * 页面Fragment的保存键
     */
    protected String getPageKey(int pageIndex) {
        return PAGE_KEY + pageIndex;
    }

    protected abstract Fragment createFragment(int position);
}
