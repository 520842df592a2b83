/*
 * Turns a click into a tab change: the listener goes from the fragment it holds to its hosting
 * activity, cast to MainActivity, and moves the bottom navigation to the tasks item. The fragment
 * must be attached when the click comes, since requireActivity throws otherwise.
 */
package ui;

import android.view.View;

import com.white.news.MainActivity;
import com.white.news.R;
import com.white.news.study.TodayStudyFragment;

/** The home tab's button: whatever its label, it opens the tasks tab. */
public final class ClickDispatcher implements View.OnClickListener {

    public final TodayStudyFragment fragment;

    /** The mode is the one the home tab passes; this listener has no other. */
    public ClickDispatcher(int mode, TodayStudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Selecting the item runs the navigation listener, which shows the tab.
        ((MainActivity) fragment.requireActivity()).bottomNavigation.setSelectedItemId(R.id.nav_tasks);
    }
}
