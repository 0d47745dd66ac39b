/*
 * Turns a category list into pager pages. getCount is the list size, getItem builds a new
 * TemplateFragment for the category at that position, and getPageTitle gives its name for the
 * tabs. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, and the context and
 * master template passed in are not kept.
 */
package com.alnoza.templates.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alnoza.templates.Changes.Category;
import com.alnoza.templates.Changes.MasterTemplate;
import com.alnoza.templates.Fragments.TemplateFragment;

import java.util.List;

/**
 * One page per category, titled with its name; each page lists that category's templates.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Category> categories;

    public ViewPagerAdapter(Context context, MasterTemplate masterTemplate, FragmentManager fragmentManager, List<Category> categories) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // The category travels into the fragment's arguments, so the page can be rebuilt from its
        // saved state.
        return TemplateFragment.newInstance(categories.get(position));
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCatName();
    }
}
