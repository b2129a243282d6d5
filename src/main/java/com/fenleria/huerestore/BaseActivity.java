/*
 * Gives every subclass a shared base layout, routes their own layouts into its container, and
 * makes the toolbar home button act like Back.
 */
package com.fenleria.huerestore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

public abstract class BaseActivity extends AppCompatActivity 
{
    private FrameLayout contentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls the parent's setContentView to install the base layout itself, skipping the
        // override below, which would otherwise inflate into a container that has not been looked
        // up yet.
        super.setContentView(R.layout.activity_base);
        contentFrame = (FrameLayout) findViewById(R.id.base_container);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            result = true;
            break;

        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    // Child layouts are inflated into the base container instead of replacing it
    @Override
    public void setContentView(int layoutResId) {
        getLayoutInflater().inflate(layoutResId, contentFrame, true);
    }
}
