/*
 * Lazy singleton guarded by a class lock; the activities stack is a separate static field that
 * getInstance neither creates nor touches.
 */
package lifecycle;

import android.app.Activity;

import java.util.Stack;

/**
 * The live activities, oldest first; BaseApplication's lifecycle callbacks keep it.
 */
public class ActivityStack {
    public static Stack<Activity> activities;
    public static ActivityStack instance;

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }
}
