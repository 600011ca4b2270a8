/*
 * Pairs a ViewPager of child fragments with a row of RadioButtons. bindTabs finds each button by
 * the ids from getTabIds(), tags it with its index and routes its clicks to setCurrentItem, while
 * pageChangeListener checks the matching button and calls onTabSelected. Subclasses supply the
 * fragments and the tab count behind a FragmentPagerAdapter on the child fragment manager. The
 * destroyed flag, set in onDestroyView and cleared in onViewCreated, makes that adapter remove
 * child fragments once the view is going away.
 */
package com.yixia.videoeditor.ui.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroup;

import java.lang.reflect.Field;

/**
 * Contains ViewPager inside with support for RadioGroup behavior
 *
 */

public abstract class FragmentTabs extends FragmentBase implements
        View.OnClickListener {
    /**
     * Number of pages kept alive on each side of the current one; a subclass can change it before
     * onViewCreated runs.
     */
    protected int offscreenPageLimit = 3;

    protected ViewPager viewPager;

    protected ViewGroup radioGroup;

    protected RadioButton[] tabButtons;

    /** 新消息提示点 **/
    protected ImageView newMessageTips;

    protected abstract Fragment createFragment(int position);

    protected abstract int getTabCount();

    protected abstract int[] getTabIds();

    protected abstract void onTabSelected(int position);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        destroyed = false;
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        radioGroup = (ViewGroup) view.findViewById(R.id.main_radio);
        // The pager is set up only when getTabIds() returned an array, and the main_radio group
        // must be a PagerTabNestRadioGroup for the casts below.
        if (bindTabs(view, getTabIds())) {
            newMessageTips = (ImageView) view.findViewById(R.id.new_message_tips);
            viewPager.setOnPageChangeListener(pageChangeListener);
            viewPager.setOffscreenPageLimit(offscreenPageLimit);
            setupViewPager();
            ((PagerTabNestRadioGroup) radioGroup).setViewPager(viewPager);
            ((PagerTabNestRadioGroup) radioGroup).setOnPageChangeListener(pageChangeListener);
        }
    }

    protected ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Indexes tabButtons directly, so getTabIds() must supply at least as many ids as
            // getTabCount() has pages.
            tabButtons[position].setChecked(true);
            viewPager.setCurrentItem(position);
            FragmentTabs.this.onTabSelected(position);
        }

    };

    private boolean bindTabs(View view, int[] ids) {
        boolean result = false;
        if (ids != null && view != null) {
            result = true;
            // Each id must match a RadioButton in the view; button i carries tag i, which onClick
            // reads back as the page index.
            tabButtons = new RadioButton[ids.length];
            for (int i = 0; i < ids.length; i++) {
                tabButtons[i] = (RadioButton) view.findViewById(ids[i]);
                tabButtons[i].setTag(i);
                tabButtons[i].setOnClickListener(this);
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        int pageIndex = (Integer) view.getTag();
        // Ignores buttons with no matching page, for example a fourth button when getTabCount()
        // returns 3.
        if (pageIndex < getTabCount()) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    protected void setupViewPager() {
        if (viewPager != null) {
            viewPager.setAdapter(new FragmentPagerAdapter(
                    getChildFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    // FragmentPagerAdapter asks for a fragment only when none exists yet for that
                    // position.
                    return createFragment(position);
                }

                @Override
                public int getCount() {
                    return getTabCount();
                }

                @Override
                public void destroyItem(ViewGroup container, int position,
                        Object object) {
                    // Replaces the default detach: a page is removed only when its position no
                    // longer exists or the view is being destroyed, and otherwise its fragment
                    // stays added.
                    if ((position >= getCount()) || destroyed) {
                        FragmentManager manager = ((Fragment) object)
                                .getFragmentManager();
                        FragmentTransaction trans = manager
                                .beginTransaction();
                        trans.remove((Fragment) object);
                        trans.commit();
                    }
                }
            });
        }
    }

    private volatile boolean destroyed;

    /** When view is destroyed before onDetach() method */
    @Override
    public void onDestroyView() {
        // Set before calling super, so any destroyItem call during teardown takes the remove path.
        destroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private child-manager field to null by reflection after
            // detach; if the field is not found or cannot be set, the error is only logged.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            Logger.error(e);
        } catch (IllegalAccessException e) {
            Logger.error(e);
        }
    }
}
