/*
 * Feeds an ExpandableListView, taking group headers from a list of names and child rows from a map
 * keyed by those names. A child row map is either a banner, marked by an "is_banner" value of
 * "true" and shown as a single image, or a normal row with a name, a description and an optional
 * icon. Clicking a row dispatches its "action" string to LibActions. Views are recycled through
 * holders kept in the view tag, so each bind sets the visibility of the widgets for the kind of
 * row it draws. Colours come from GlobalConfigConstants, and -11 means none is configured.
 */
package com.galmevel.hdmeeting;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.utils.GlobalConfigConstants;
import com.org.utils.LibActions;
import com.org.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter class to hold the settings button and banner that appear in the Fragment home view
 */
public class AdapterSetting extends BaseExpandableListAdapter {

	/**
	 * Tag passed to LogUtils and to every LibActions call.
	 */
	private static final String LOG_CLASS = "AdapterSetting";

	Context context;

	/**
	 * Child rows per group name; every name in groups must be a key here, or getChild and
	 * getChildrenCount throw a NullPointerException.
	 */
	HashMap<String, ArrayList<HashMap<String, Object>>> data;

	/**
	 * Its order defines group positions.
	 */
	ArrayList<String> groups;

	/**
	 * Obtained once in the constructor and reused for every row and header.
	 */
	LayoutInflater inflater;

	public AdapterSetting(Context context, ArrayList<String> groups, HashMap<String, ArrayList<HashMap<String, Object>>> data) {
		super();
		this.context = context;
		this.groups = groups;
		this.data = data;
		// set the layout inflater
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Both references are replaced together, so a name in groups always has its list in data.
	 */
	public void updateData(ArrayList<String> groups, HashMap<String, ArrayList<HashMap<String, Object>>> data) {
		this.groups = groups;
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Resolves group position to its name, then the name to its row list, then indexes the
		// child.
		return this.data.get(this.groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, consistent with hasStableIds returning false.
		return childPosition;
	}

	/**
	 * Caches the findViewById results of one row layout, stored as the view's tag so recycled rows
	 * skip the lookups.
	 */
	static public class ChildHolder {

		public ImageView banner;

		/**
		 * description
		 */
		public TextView desc;

		/**
		 * Image
		 */
		public ImageView image;

		/**
		 * Container holding this data
		 */
		public RelativeLayout rootCustomContainer;

		/**
		 * star
		 */
		public ImageView starIcon;

		/**
		 * Name
		 */
		public TextView text;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Identifies this method in the log entry written when reading the image fails.
		final String LOG_FUNCTION = "getChildView";

		View vi = convertView;
		ChildHolder holder;

		// A null convertView means a fresh row; otherwise the holder set on an earlier bind is
		// reused.
		if (convertView == null) {
			vi = this.inflater.inflate(R.layout.custom_row_layout, null);
			holder = new ChildHolder();
			holder.text = (TextView) vi.findViewById(R.id.txtname);
			holder.desc = (TextView) vi.findViewById(R.id.txtDesc);
			holder.image = (ImageView) vi.findViewById(R.id.imageIcon);
			holder.banner = (ImageView) vi.findViewById(R.id.banner);
			holder.starIcon = (ImageView) vi.findViewById(R.id.starIcon);
			holder.rootCustomContainer = (RelativeLayout) vi.findViewById(R.id.rootCustomContainer);
			vi.setTag(holder);
		}
		else {
			holder = (ChildHolder) vi.getTag();
		}

		// check for the background icon and set the correct color if we have one
		if (DataCacher.getInstance().icon_view_background_image != null) {
			// this row layout is overridden so makes sure the original background is transparent so the menu's background shines through
			holder.rootCustomContainer.setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
		}

		// change the font color
		GlobalConfigConstants config = GlobalConfigConstants.getInstance();
		// The same configured colour is applied to both the name and the description.
		int menuFontColor = config.getMenuFontColor(this.context, -11);
		if (menuFontColor != -11) {
			// we got a setting, enforce it,
			holder.text.setTextColor(menuFontColor);
			holder.desc.setTextColor(menuFontColor);
		}

		// getChild returns the raw row map from data.
		final HashMap<String, Object> selectedValue = (HashMap<String, Object>) this.getChild(groupPosition, childPosition);

		// The value is compared with the String "true", so a Boolean true stored under "is_banner"
		// does not match and the row is drawn as a normal one.
		if (selectedValue.containsKey("is_banner") && selectedValue.get("is_banner").equals("true")) {
			// this is the banner, draw it into the banner imageView
			Bitmap img = (Bitmap) selectedValue.get("image");
			// Only when a bitmap is present are the other widgets hidden and the banner shown.
			if (img != null) {
				holder.banner.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.desc.setVisibility(View.GONE);
				holder.banner.setImageBitmap(img);
				// Sets the row's minimum height to the bitmap's pixel height, so the banner is not
				// drawn shorter than the image.
				holder.banner.setMinimumHeight(img.getHeight());
			}
		}
		else {
			// A recycled banner row must have its banner hidden and its icon and name shown again.
			holder.banner.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			holder.text.setVisibility(View.VISIBLE);

			// default child view
			holder.text.setText(selectedValue.get("name").toString().trim());

			// "description" is required; after trimming, an empty one hides the description view,
			// e.g. "  " gives length 0.
			String menu_desc = selectedValue.get("description").toString().trim();
			if (menu_desc.length() > 0) {
				holder.desc.setVisibility(View.VISIBLE);
				holder.desc.setText(menu_desc);
			}
			else {
				holder.desc.setVisibility(View.GONE);
			}

			Bitmap img = null;
			// get the image from the row data
			try {
				// A value that is not a Bitmap throws ClassCastException here; it is logged and
				// the row falls through to the no-image branch.
				img = (Bitmap) selectedValue.get("image");

			}
			catch (Exception e) {
				LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e, false);
			}

			if (img != null) {
				holder.image.setImageBitmap(img);

			}
			else {
				// no image, disable the image holder
				holder.image.setVisibility(View.GONE);
				// A neutral drawable replaces any bitmap left over from a recycled row while the
				// icon is hidden.
				holder.image.setImageResource(R.drawable.white);
			}
		}

		// The star icon is hidden on every row this adapter draws.
		holder.starIcon.setVisibility(View.GONE);
		holder.starIcon.setImageResource(R.drawable.star_gray);

		// A new listener is set on each bind so it captures this row's map and not one from a
		// recycled row.
		vi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "action" is required; "NULL" in any case means no action, and any string not
				// matched below does nothing.
				String action = selectedValue.get("action").toString();

				if (!action.equalsIgnoreCase("NULL")) {
					if (action.equalsIgnoreCase("REGISTER")) {
						LibActions.moveToRegistration(LOG_CLASS, AdapterSetting.this.context);
					}
					else if (action.equalsIgnoreCase("SEND_LOG")) {
						LibActions.sendLog(LOG_CLASS, AdapterSetting.this.context);
					}
					else if (action.equalsIgnoreCase("BADGE")) {
						LibActions.showBadge(LOG_CLASS, AdapterSetting.this.context);
					}
					else if (action.equalsIgnoreCase("CRASH")) {
						LibActions.crashApplication(LOG_CLASS, AdapterSetting.this.context);
					}
				}
			}
		});

		return vi;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Same lookup as getChild, so it throws for a group name missing from data.
		return this.data.get(this.groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Caches the header panel and title lookups, stored as the header view's tag.
	 */
	static public class GroupHeaderHolder {
		public RelativeLayout groupHeaderPanel;
		public TextView titleTextView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		View vi = convertView;
		GroupHeaderHolder holder;

		if (convertView == null) {
			vi = this.inflater.inflate(R.layout.favorite_group_header, null);
			holder = new GroupHeaderHolder();
			holder.groupHeaderPanel = (RelativeLayout) vi.findViewById(R.id.groupHeaderPanel);
			holder.titleTextView = (TextView) vi.findViewById(R.id.titleTextView);
			vi.setTag(holder);
		}
		else {
			holder = (GroupHeaderHolder) vi.getTag();
		}

		// The header title is the group name itself.
		holder.titleTextView.setText(this.getGroup(groupPosition).toString());

		// set the background of the list view header
		GlobalConfigConstants config = GlobalConfigConstants.getInstance();

		// Header background and title colours each change only when configured, that is when the
		// getter returns something other than -11.
		int topBarColor = config.getTopBarColor(this.context, -11);
		if (topBarColor != -11) {
			holder.groupHeaderPanel.setBackgroundColor(topBarColor);
		}

		int topBarFontColor = config.getTopBarFontColor(this.context, -11);
		if (topBarFontColor != -11) {
			holder.titleTextView.setTextColor(topBarFontColor);
		}

		// Removes any click listener left on the header view.
		vi.setOnClickListener(null);

		return vi;

	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change with the data.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so the list delivers click events for all rows.
		return true;
	}

}
