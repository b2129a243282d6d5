/*
 * Adds a toolbar with an up arrow on top of the base layout and routes subclass layouts into the
 * area below it.
 */
package com.fenleria.huerestore;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

public abstract class BaseToolbarActivity extends BaseActivity 
{
    private FrameLayout toolbarContentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Goes through BaseActivity's override, so the toolbar layout is inflated inside the base
        // container rather than replacing it.
        super.setContentView(R.layout.activity_base_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarContentFrame = (FrameLayout) findViewById(R.id.activity_content);
    }

    @Override
    public void setContentView(int layoutResId) {
        getLayoutInflater().inflate(layoutResId, toolbarContentFrame, true);
    }
}
