package com.mivorio.dev873726.app995110;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: theme, content view and title, and the ad refresh hook.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract String getActivityTitle();

    protected abstract boolean isActivityEnabled();

    protected abstract void setActivityContentView();

    public abstract String[] getActivityClassNames();

    protected abstract String getActivityType();

    protected boolean isDetailActivity() { return false; }

    protected boolean hasCustomOption() { return false; }

    /**
     * Public: android-all's ContextThemeWrapper, which this build compiles against, has it public.
     */
    public int getThemeResId() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content view and the title; a screen that is not enabled finishes.
     */
    protected void initializeActivity() {
        setActivityContentView();
        setTitle(getActivityTitle());
        if (!isActivityEnabled()) {
            finish();
        }
    }

    public void refreshAds() { }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshAds();
    }

    public static class ActivityHelper {
        /**
         * "none" needs nothing; any other requirement is not met in this build.
         */
        public boolean isEnabled(Context context, String required) {
            return "none".equals(required);
        }
    }
}
