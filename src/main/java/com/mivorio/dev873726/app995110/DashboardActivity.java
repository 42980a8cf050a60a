/*
 * Base activity for dashboard screens, which subclasses shape through isRootScreen and
 * hasContentAd. onCreate hides the up arrow on root screens and otherwise finds this activity's
 * position among the navigation class names. It then loads a content ad when asked. The options
 * menu adds an always-visible share action, and item presses go to the share intent, then
 * MenuActionHandler, then the superclass.
 */
package com.mivorio.dev873726.app995110;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this activity in getActivityClassNames, or -1 when unknown; a value other than
     * -1 set before onCreate skips the lookup.
     */
    int navIndex = -1;

    private ImageView backgroundImage;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isRootScreen()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else if (navIndex == -1) {
            // Determine where this activity is in the list of navigation activities.
            navIndex = -1;                // Not in the list

            String cname = getClass().getName();
            // A class only matches when its full name equals the package name, a dot and an entry,
            // and the first matching entry wins.
            String pkg = getPackageName() + ".";

            String[] drawerClasses = getActivityClassNames();

            for (int i = 0, n = drawerClasses.length; i < n; ++i) {
                if (cname.equals(pkg + drawerClasses[i])) {
                    navIndex = i;
                    break;
                }
            }
        }

        // Load main content ad if required
        if (hasContentAd()) {
            // Load the ad
            AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout));
        }

        AdHelper.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null)
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);

        // Add Share button
        MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    protected abstract boolean isRootScreen();

    protected abstract boolean hasContentAd();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.share:
                startActivity(ShareIntents.createShareIntent(this));
                return true;

            default:
                // Items other than share are offered to MenuActionHandler first; only those it
                // declines reach the superclass.
                if (MenuActionHandler.handleOptionsItem(this, item))
                    return true;

                return super.onOptionsItemSelected(item);
        }
    }
}
