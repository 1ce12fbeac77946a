/*
 * Feeds an expandable list in which each group is a subcategory and its children are the locations
 * filed under it. Groups come from the ordered list, and each group's children are found by using
 * that group object as the key into the map, so every group in the list needs a matching map
 * entry. Group rows show the English name and an up or down arrow by expansion state; child rows
 * show the location's English name.
 */
package gr.fenvomex.deltio_kairou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gr.fenvomex.deltio_kairou.R;
import gr.fenvomex.deltio_kairou.network.parser.standard.LocationsParser;
import gr.fenvomex.deltio_kairou.network.parser.standard.SubCategoriesParser;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the standard location Expandable List View
 * 
 */
public class StandardLocationExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<SubCategoriesParser> subCategoriesList; // header titles
    /**
     * A group with no entry here makes get return null, so getChildrenCount, getChild, getChildId
     * and getChildView would throw a NullPointerException for it.
     */
    private HashMap<SubCategoriesParser, List<LocationsParser>> locationsHashMap;
    private LayoutInflater inflater = null;

    public StandardLocationExpandableAdapter(Context context, List<SubCategoriesParser> subCategoriesList,
            HashMap<SubCategoriesParser, List<LocationsParser>> locationsHashMap) {
        this.context = context;
        this.subCategoriesList = subCategoriesList;
        this.locationsHashMap = locationsHashMap;
        // Fetched once and reused for every group and child row.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getGroupCount() {
        return this.subCategoriesList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.locationsHashMap.get(this.subCategoriesList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.subCategoriesList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.locationsHashMap.get(this.subCategoriesList.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions, while child ids come from the location's own id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return this.locationsHashMap.get(this.subCategoriesList.get(groupPosition)).get(childPosition).getId();

    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list not to rely on these ids staying tied to the same item
        // across data changes.
        return false;
    }

    @Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.row_location_parent, null);
		}
        TextView subCategoryNameTextView = (TextView) view.findViewById(R.id.nameSubCategory);
        subCategoryNameTextView.setText(this.subCategoriesList.get(groupPosition).getNameEn());

        ImageView arrowImageView = (ImageView) view.findViewById(R.id.arrow);

        // Both branches set the image because rows are recycled; a reused row would otherwise keep
        // the arrow of the group it last showed.
        if (isExpanded) {
            arrowImageView.setImageResource(R.drawable.ic_hardware_keyboard_arrow_up);
        } else {
            arrowImageView.setImageResource(R.drawable.ic_hardware_keyboard_arrow_down);
        }
		return view;
	}

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.row_location_child, null);
		}
        TextView locationNameTextView = (TextView) view.findViewById(R.id.namelocation);
        locationNameTextView.setText(this.locationsHashMap.get(this.subCategoriesList.get(groupPosition))
                .get(childPosition).getNameEn());

		return view;
	}

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so taps on location rows reach the list's child click
        // listener.
        return true;
    }

}
