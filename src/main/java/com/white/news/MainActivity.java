/*
 * Hosts three tabs (home, tasks, mine) as fragments in one container, attaching the bottom
 * navigation through NavigationHandler; handleNavigationSelected switches tabs for a chosen menu
 * item. Each tab fragment is created lazily and added once under a fixed tag. After that it is
 * only hidden and shown, so its state persists while other tabs are visible. The selected tab id
 * is saved in the instance state. After recreation the fragments are found again by tag, and
 * updateHeader sets the toolbar title and subtitle for the selected tab.
 */
package com.white.news;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import app.bridge.NavigationHandler;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.white.news.study.AccountFragment;
import com.white.news.study.Refreshable;
import com.white.news.study.StudyTaskFragment;
import com.white.news.study.TodayStudyFragment;

import ui.BaseActivity;

public class MainActivity extends BaseActivity {

    public MaterialToolbar toolbar;
    public FrameLayout contentContainer;
    public BottomNavigationView bottomNavigation;
    /**
     * Menu item id of the visible tab, which selects the fragment, tag and header.
     */
    public int selectedTabId = R.id.nav_home;
    public TodayStudyFragment homeFragment;
    public StudyTaskFragment tasksFragment;
    public AccountFragment mineFragment;
    /**
     * The fragment now shown; showTab hides it when a different tab is chosen.
     */
    public androidx.fragment.app.Fragment currentFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.topAppBar);
        contentContainer = findViewById(R.id.contentContainer);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        // This container stays hidden; tab fragments go into fragmentContainer instead.
        contentContainer.setVisibility(View.GONE);

        NavigationHandler.attach(bottomNavigation, this);

        // After recreation the fragment manager already holds the added fragments, so they are
        // reattached to the fields instead of being created again, which would add a second
        // fragment under the same tag.
        if (savedInstanceState != null) {
            selectedTabId = savedInstanceState.getInt("selected_tab", R.id.nav_home);
            homeFragment = (TodayStudyFragment) getSupportFragmentManager().findFragmentByTag("home");
            tasksFragment = (StudyTaskFragment) getSupportFragmentManager().findFragmentByTag("tasks");
            mineFragment = (AccountFragment) getSupportFragmentManager().findFragmentByTag("mine");
            // The container holds every tab added so far; the current one is the selected tab's.
            currentFragment = getSupportFragmentManager().findFragmentByTag(selectedTabId == R.id.nav_tasks ? "tasks" : selectedTabId == R.id.nav_mine ? "mine" : "home");
        }

        bottomNavigation.getMenu().findItem(selectedTabId).setChecked(true);
        // On a fresh start currentFragment is null, so showTab adds the selected tab; if the
        // fragment was restored, only the header needs setting.
        if (currentFragment == null) {
            showTab(selectedTabId);
        } else {
            updateHeader(selectedTabId);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_tab", selectedTabId);
    }

    /**
     * Switches to the chosen item's tab and returns true in every case.
     */
    public final boolean handleNavigationSelected(MenuItem item) {
        showTab(item.getItemId());
        return true;
    }

    /**
     * Ids other than tasks and mine fall through to home. Example: from home, choosing tasks for
     * the first time hides home, adds tasks under the tag tasks and skips refresh; choosing tasks
     * again later shows it and calls refresh.
     */
    public final void showTab(int tabId) {
        androidx.fragment.app.Fragment target;
        String tag;
        boolean shouldRefresh;
        Refreshable refreshable;

        if (tabId == R.id.nav_tasks) {
            if (tasksFragment == null) {
                tasksFragment = new StudyTaskFragment();
            }
            target = tasksFragment;
            refreshable = tasksFragment;
            tag = "tasks";
        } else if (tabId == R.id.nav_mine) {
            if (mineFragment == null) {
                mineFragment = new AccountFragment();
            }
            target = mineFragment;
            refreshable = mineFragment;
            tag = "mine";
        } else {
            if (homeFragment == null) {
                homeFragment = new TodayStudyFragment();
            }
            target = homeFragment;
            refreshable = homeFragment;
            tag = "home";
        }

        // A fragment that was already added gets refreshed once it is shown again
        shouldRefresh = target.isAdded();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setReorderingAllowed(true);
        androidx.fragment.app.Fragment previous = currentFragment;
        // Hiding is skipped when the same tab is reselected, so the target is never hidden and
        // shown in one transaction.
        if (previous != null && previous != target) {
            transaction.hide(previous);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(R.id.fragmentContainer, target, tag);
        }
        // commit runs the transaction asynchronously, while the fields below are updated
        // immediately.
        transaction.commit();

        currentFragment = target;
        selectedTabId = tabId;
        updateHeader(tabId);

        if (shouldRefresh) {
            refreshable.refresh();
        }
    }

    /**
     * Any id other than tasks or mine gets the home header.
     */
    public final void updateHeader(int tabId) {
        if (tabId == R.id.nav_tasks) {
            toolbar.setTitle("任务");
            toolbar.setSubtitle("完成今天的学习安排");
        } else if (tabId == R.id.nav_mine) {
            toolbar.setTitle("我的");
            toolbar.setSubtitle("账号与应用设置");
        } else {
            toolbar.setTitle("晨星学堂");
            toolbar.setSubtitle("今天按计划推进一点");
        }
    }
}
