/*
 * Process-wide registry of live activities. BaseActivity adds itself on create and removes itself
 * on destroy, and OutSign1 finishes every registered activity except the one passed in. The list
 * is reached only through these three methods.
 */
package hookup.sugarmomma.hookupapps.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens (BaseActivity registers each one) so that a caller can close
 * all the others before it moves on.
 */
public class CommonAction {
    private static final CommonAction instance = new CommonAction();
    /**
     * Holds each activity by strong reference until removeActivity runs; adding the same activity
     * twice stores it twice.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static CommonAction getInstance() {
        return instance;
    }

    void addActivity(Activity activity) {
        activities.add(activity);
    }

    void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every registered screen except the caller.
     */
    public void OutSign1(Activity keep) {
        // Loops over a copy, so a removeActivity that runs while finishing cannot change the list
        // being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            // The comparison is by identity; passing null finishes every registered activity.
            if (activity != keep) {
                activity.finish();
            }
        }
    }
}
