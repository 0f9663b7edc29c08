/*
 * Feeds menu cards to an AdapterView from a private copy of the given items, showing only those
 * whose visibility is neither GONE nor INVISIBLE. Positions in getItem, getItemId and getView all
 * index this filtered list.
 */
package edu.mit.atlas.presentation.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.dto.MenuItemDto;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MenuAdapter extends BaseAdapter {

    /**
     * Full copy of the items; _filteredItems is rebuilt from it by updateData.
     */
    ArrayList<MenuItemDto> _menuItems;
    ArrayList<MenuItemDto> _filteredItems;
    Context context;

    public MenuAdapter(final Context context, ArrayList<MenuItemDto> menuItems) {
        this.context = context;
        this._menuItems = new ArrayList<>();
        this._menuItems.addAll(menuItems);
        this.updateData();
    }

    /**
     * Filter UI visible items
     */
    public void updateData() {
        // Example: three items with VISIBLE, GONE and INVISIBLE leave one item, so getCount
        // returns 1.
        List<MenuItemDto> filteredList = _menuItems.stream().filter(i -> i.getVisibility() != View.GONE && i.getVisibility() != View.INVISIBLE).collect(Collectors.toList());
        _filteredItems = new ArrayList<>();
        _filteredItems.addAll(filteredList);
    }

    @Override
    public int getCount() {
        return _filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return _filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the filtered position, so it changes when filtering changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        // A recycled view is reused; since every field is set again below, no stale content
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.menu_item_card, null, false);
        }

        TextView tvModuleName = convertView.findViewById(R.id.tvModuleName);
        ImageView ivBackground = convertView.findViewById(R.id.ivBackground);

        MenuItemDto menuItem = (MenuItemDto) this.getItem(position);

        // Each item's own listener replaces the previous one on a reused view.
        convertView.setOnClickListener(menuItem.getOnClickListener());
        tvModuleName.setText(menuItem.getModuleName());
        ivBackground.setBackground(context.getResources().getDrawable(menuItem.getBackground(), null));

        return convertView;
    }
}
