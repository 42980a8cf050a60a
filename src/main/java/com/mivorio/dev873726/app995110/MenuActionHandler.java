package com.mivorio.dev873726.app995110;

import android.app.Activity;
import android.view.MenuItem;

public final class MenuActionHandler {

    private MenuActionHandler() { }

    /**
     * The "category_id" extra of the intent that started the activity, -1 without one.
     */
    public static int getCategoryId(Activity activity) {
        return activity.getIntent().getIntExtra("category_id", -1);
    }

    /**
     * The home item finishes the activity; other items are not handled here.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
