/*
 * Keeps one process-wide stack of open activities so callers can finish the top one, every
 * instance of one class, or all of them. Activities enter through push and leave through remove or
 * finishActivity. The finish methods both drop entries and call Activity.finish, and exitApp
 * finishes everything before ending the process.
 */
package com.welvavan.ui.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 
 * Description 用堆栈的方式管理Activity的添加和移除，方便程序结束时关闭所有Activity或者关闭最上面的Activity
 * 
 */
public class ActivityStack {
    /**
     * Static, so every caller of getInstance shares this stack; the private constructor creates it
     * on the first getInstance call.
     */
    private static Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {
        activityStack = new Stack<Activity>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 将Activity压入栈中
     * 
     * @param activity
     */
    public void push(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 返回栈顶的Activity
     * 
     * @return Activity
     */
    public Activity peek() {
        // Stack.lastElement throws NoSuchElementException when the stack is empty, so unlike
        // finishTop this needs at least one pushed activity.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 结束栈顶的Activity
     */
    public void finishTop() {
        if (activityStack != null && !activityStack.isEmpty()) {
            Activity lastElement = activityStack.lastElement();
            finishActivity(lastElement);
        }
    }

    /**
     * 移除某个Activity对象
     * 
     * @param activity
     *            需要移除的Activity对象
     */
    public void remove(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束某个Activity对象
     * 
     * @param activity
     *            需要结束的Activity对象
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove(Object) drops only the first matching entry, so an activity pushed
            // twice keeps one entry here.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束某个类名的所有Activity对象
     * 
     * @param cls
     *            某个类名
     */
    public void finishAllOf(Class<?> cls) {
        // iterate over a copy, finishActivity removes from the stack
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束全部Activity对象
     */
    public void finishAll() {
        // Entries are finished by index from the bottom up, and the stack is then emptied with
        // clear rather than entry by entry.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 结束程序
     */
    public void exitApp(Context context) {
        try {
            finishAll();
            // Ends the process once every tracked activity has been asked to finish; an exception
            // from either step is only printed.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
