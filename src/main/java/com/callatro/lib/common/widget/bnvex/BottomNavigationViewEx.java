package com.callatro.lib.common.widget.bnvex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MenuItem;

/**
 * Bottom tabs with switches for their animation and shifting, tied to a ViewPager.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the items move sideways when one is selected.
     */
    public void enableAnimation(boolean enableAnimation) {
        setItemHorizontalTranslationEnabled(enableAnimation);
    }

    /**
     * Shifting mode shows the label of the selected item only; without it every label shows.
     */
    public void enableShiftingMode(boolean enableShiftingMode) {
        setLabelVisibilityMode(enableShiftingMode ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /**
     * Item shifting mode lets the selected item grow wider than the others.
     */
    public void enableItemShiftingMode(boolean enableItemShiftingMode) {
        if (!enableItemShiftingMode) {
            setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        }
    }

    /**
     * Keeps the selected tab and the page of the pager in step, in both directions.
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                for (int i = 0; i < getMenu().size(); i++) {
                    if (getMenu().getItem(i) == item) {
                        viewPager.setCurrentItem(i, false);
                        break;
                    }
                }
                return true;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
    }

    /**
     * Selects the tab at the index, as a tap on it would.
     */
    public void setCurrentItem(int index) {
        if (index >= 0 && index < getMenu().size()) {
            setSelectedItemId(getMenu().getItem(index).getItemId());
        }
    }
}
