/*
 * Tracks activities in a static list that finishAll ends in one pass, skipping null and
 * already-finishing entries. The most recent activity is held through a weak reference, so holding
 * it never keeps a closed screen alive.
 */
package app.chat.media;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityStack {

    public static ArrayList<Activity> activities = new ArrayList<>();
    public static ActivityStack INSTANCE = new ActivityStack();
    public WeakReference<Activity> current;

    public static void finishAll() {
        for (Activity activity : activities) {
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void setCurrent(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public Activity getCurrent() {
        // Returns null when no activity was ever set or when the referenced one has been
        // collected.
        return null != current ? current.get() : null;
    }

}
