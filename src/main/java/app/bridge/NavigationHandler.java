/*
 * Connects a BottomNavigationView to MainActivity: attach keeps one handler as both the listener
 * and the view's tag, and each selection goes to the activity, whose boolean tells the view
 * whether to show the item as selected.
 */
package app.bridge;

import android.app.Activity;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.white.news.MainActivity;

/**
 * The main screen's bottom-navigation listener: it holds the activity and hands each selection to
 * MainActivity.handleNavigationSelected.
 */
public final class NavigationHandler implements NavigationBarView.OnItemSelectedListener {

    public final Activity activity;

    public NavigationHandler(Activity activity) {
        this.activity = activity;
    }

    /** Registers a handler as the view's listener and as its tag, where Holder's menu role reads it. */
    public static void attach(BottomNavigationView view, MainActivity activity) {
        NavigationHandler handler = new NavigationHandler(activity);
        view.setOnItemSelectedListener(handler);
        view.setTag(handler);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The cast holds for handlers made by attach, which takes only a MainActivity; a handler
        // built directly on another Activity throws ClassCastException here.
        return ((MainActivity) activity).handleNavigationSelected(item);
    }
}
