/*
 * Binds an array of drawer entries to list rows, reusing any row the list hands back and setting
 * each row's icon and title from the entry at that position.
 */
package dev4media.velbefen.passenger;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbefen.passenger.R;

/**
 * One drawer row per MainActivity.ObjectDrawerItem: its icon and its title.
 */
public class DrawerItemCustomAdapter extends ArrayAdapter<MainActivity.ObjectDrawerItem> {

    private final Activity context;
    private final int layoutResourceId;

    public DrawerItemCustomAdapter(Activity context, int layoutResourceId, MainActivity.ObjectDrawerItem[] data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Inflated against the parent for its layout parameters but not attached, since the
            // list adds the row itself; this only runs when no recycled row is offered.
            row = context.getLayoutInflater().inflate(layoutResourceId, parent, false);
        }
        MainActivity.ObjectDrawerItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.imgIconMenu)).setImageResource(item.icon);
        ((TextView) row.findViewById(R.id.tvTitleMenu)).setText(item.name);
        return row;
    }
}
