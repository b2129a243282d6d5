/*
 * Binds LightsFragment's list and refresh layout from the inflated view and clears them again. The
 * constructor looks up both views by id and assigns them to the fragment's fields. unbind nulls
 * those fields and forgets the fragment.
 */
package com.fenleria.huerestore.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenleria.huerestore.R;

public class LightsFragment_ViewBinding implements Unbinder {
    private LightsFragment target;

    public LightsFragment_ViewBinding(LightsFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
        // type.
        target.lightListRv = Utils.findRequiredViewAsType(source, R.id.rv_lights, "field 'lightListRv'", RecyclerView.class);
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        LightsFragment target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lightListRv = null;
        target.swipeToRefresh = null;
    }
}
