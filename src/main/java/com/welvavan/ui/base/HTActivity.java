/*
 * Keeps a shared ActivityStack in step with activity lifetime: each instance is pushed when
 * created and removed when destroyed.
 */
package com.welvavan.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * activity基类  
 *  
 */
public class HTActivity extends FragmentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    /**
     * An alternative to onCreate that does the same parent call and push; the portrait flag is not
     * read here.
     */
    protected void initActivity(Bundle savedInstanceState, boolean portrait)
    {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onResume()
    {

        super.onResume();
    }


    @Override
    protected void onPause()
    {

        super.onPause();
    }
}
