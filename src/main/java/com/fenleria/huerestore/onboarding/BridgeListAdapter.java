/*
 * Adapter for an Android list widget that shows one row per BridgeConfiguration. Each row is
 * labelled by its position, with the IP underneath and an icon chosen by model. setBridges swaps
 * the list and triggers a redraw. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag.
 */
package com.fenleria.huerestore.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleria.huerestore.R;
import com.fenleria.huerestore.models.BridgeConfiguration;

import java.util.List;

public class BridgeListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<BridgeConfiguration> bridges;

    /**
     * The list is kept by reference and must not be null, since getCount calls size on it.
     */
    public BridgeListAdapter(Context context, List<BridgeConfiguration> bridges) {
        inflater = LayoutInflater.from(context);
        this.bridges = bridges;
    }

    public void setBridges(List<BridgeConfiguration> bridges) {
        this.bridges = bridges;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bridges.size();
    }

    @Override
    public Object getItem(int position) {
        return bridges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holderView;
        // A new row is inflated and its three views are looked up once; recycled rows take them
        // from the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_selectbridge, null);
            holderView = new ViewHolder();
            holderView.ipText = (TextView) convertView.findViewById(R.id.bridge_ip);
            holderView.macText = (TextView) convertView.findViewById(R.id.bridge_mac);
            holderView.iconView = (ImageView) convertView.findViewById(R.id.imageView2);

            convertView.setTag(holderView);
        } else {
            holderView = (ViewHolder) convertView.getTag();
        }

        // The label is 1-based: position 0 shows "Bridge 1".
        holderView.ipText.setText("Bridge " + (position + 1));
        holderView.macText.setText(bridges.get(position).getIpAddress());

        // Gen 2 bridges get the v2 icon. Gen 1 and any other model fall back to the standard icon.
        switch (bridges.get(position).getModelId()) {
            case BRIDGE_GEN1:
                holderView.iconView.setImageResource(R.drawable.bridge_icon);
                break;
            case BRIDGE_GEN2:
                holderView.iconView.setImageResource(R.drawable.bridge_icon_v2);
                break;
            default:
                holderView.iconView.setImageResource(R.drawable.bridge_icon);
                break;
        }

        return convertView;
    }

    class ViewHolder {
        private TextView ipText;
        private TextView macText;
        private ImageView iconView;
    }
}
