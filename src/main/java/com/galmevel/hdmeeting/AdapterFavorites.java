/*
 * Backs an ExpandableListView of favorites, where each group header is a string from groups and
 * that group's children are the map list stored under the same string in data. getChildView fills
 * a row much like the article list and shows a star reflecting DataCacher's favorite state.
 * Tapping a lit star removes the item and reloads both collections from DataCacher through
 * updateData. Tapping a row opens an article, issue or magazine screen, chosen by which id key the
 * map holds, and article screens are logged through UIController first. Group headers take top bar
 * colors from GlobalConfigConstants.
 */
package com.galmevel.hdmeeting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.utils.GlobalConfigConstants;
import com.org.utils.LibInfo;
import com.org.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterFavorites extends BaseExpandableListAdapter {

	private static final String LOG_CLASS = "AdapterFavorites";
	
	Context context;
	/**
	 * Each group string must also be a key in data; getChild and getChildrenCount look children up
	 * through it.
	 */
	ArrayList<String> groups;
	HashMap<String, ArrayList<HashMap<String, Object>>> data;
	LayoutInflater inflater;

	public AdapterFavorites(Context context, ArrayList<String> groups, HashMap<String, ArrayList<HashMap<String, Object>>> data) {
		this.context = context;
		this.groups = groups;
		this.data = data;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Swaps in new collections and triggers a redraw; the star click uses this to drop removed
	 * favorites.
	 */
	public void updateData(ArrayList<String> groups, HashMap<String, ArrayList<HashMap<String, Object>>> data) {
		this.groups = groups;
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Resolves the group name first, then indexes that group's child list.
		return data.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within the group, so they shift when items are removed.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		String LOG_FUNCTION = "getChildView";

		View vi = convertView;
		ChildHolder holder;

		if (convertView == null) {
			vi = inflater.inflate(R.layout.custom_row_layout, null);

			holder = new ChildHolder();
			holder.text = (TextView) vi.findViewById(R.id.txtname);
			holder.desc = (TextView) vi.findViewById(R.id.txtDesc);
			holder.image = (ImageView) vi.findViewById(R.id.imageIcon);
			holder.banner = (ImageView) vi.findViewById(R.id.banner);
			holder.starIcon = (ImageView) vi.findViewById(R.id.starIcon);
			holder.rootCustomContainer = (RelativeLayout) vi.findViewById(R.id.rootCustomContainer);
			vi.setTag(holder);
		} else {
			holder = (ChildHolder) vi.getTag();
		}
		

		//If background image is available, then set the main container as transparent
		if(DataCacher.getInstance().icon_view_background_image != null) {
			// A transparent container lets the shared background image show through the row.
			holder.rootCustomContainer.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		}

		// Set custom font colors
		GlobalConfigConstants config = GlobalConfigConstants.getInstance();

		// -11 is the fallback that signals no configured color; colors are applied only when a
		// real value comes back.
		int menuFontColor = config.getMenuFontColor(context, -11);

		if (menuFontColor != -11) {

			holder.text.setTextColor(menuFontColor);
			holder.desc.setTextColor(menuFontColor);
		}

		// Declared final so the click listeners below can capture this row's map.
		final HashMap<String, Object> selectedValue = (HashMap<String, Object>) getChild(groupPosition, childPosition);

		if (selectedValue.containsKey("is_banner") && selectedValue.get("is_banner").equals("true")) {
			Bitmap img = (Bitmap) selectedValue.get("image");
			if (img != null) {
				holder.banner.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
				holder.text.setVisibility(View.GONE);
				holder.desc.setVisibility(View.GONE);
				holder.banner.setImageBitmap(img);
				holder.banner.setMinimumHeight(img.getHeight());
			}
		} else {
			holder.banner.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			holder.text.setVisibility(View.VISIBLE);

			String temp = selectedValue.get("name").toString();
			holder.text.setText(temp);

			// Description source order is "description_2", then "name_2"; with neither present,
			// the description is hidden.
			if (selectedValue.containsKey("description_2")) {
				holder.desc.setVisibility(View.VISIBLE);
				holder.desc.setText(selectedValue.get("description_2").toString());
			} else if (selectedValue.containsKey("name_2")) {
				holder.desc.setVisibility(View.VISIBLE);
				holder.desc.setText(selectedValue.get("name_2").toString());
			} else {
				holder.desc.setVisibility(View.GONE);
			}

			// Set image
			Bitmap img = null;

			// The cast sits in a try so a non-Bitmap value is logged and treated as having no
			// image.
			try {
				img = (Bitmap) selectedValue.get("image");
			} catch (Exception e) {
				LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			}

			// Visibility was already set to visible above, so only the bitmap needs setting here.
			if (img != null) {
				holder.image.setImageBitmap(img);
			} else {
				holder.image.setVisibility(View.GONE);
				holder.image.setImageResource(R.drawable.white);
			}

			// A child named "Favorites" in any letter case gets the star icon even without a
			// bitmap.
			if (selectedValue.get("name").toString().equalsIgnoreCase("Favorites")) {
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setImageResource(R.drawable.star);
			}
		}

		//Favorite icon
		holder.starIcon.setVisibility(View.VISIBLE);

		// Captured by the click listener so it can repaint this row's star.
		final ImageView starIcon = holder.starIcon;

		// Favorites are keyed by the "uid" entry here, not by "article_id".
		boolean isFav = DataCacher.getInstance().isFavorite(selectedValue.get("uid").toString());
		if (isFav)
			starIcon.setImageResource(R.drawable.star);
		else
			starIcon.setImageResource(R.drawable.star_gray);

		// set onclick listener for favorite Icon
		holder.starIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String LOG_FUNCTION = "onClick";

				// State is read again at click time; only removal is handled, so tapping a gray
				// star does nothing.
				String uid = selectedValue.get("uid").toString();

				boolean isFav = DataCacher.getInstance().isFavorite(uid);
				if (isFav) {
					LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Remove [" + selectedValue.get("name").toString() + " (" + uid + ")]");

					// After removal the star is grayed, then both collections are reloaded from
					// DataCacher so the list can redraw without the removed row.
					DataCacher.getInstance().removeFromFavoriteMenu(selectedValue);
					starIcon.setImageResource(R.drawable.star_gray);

					//Refresh listview
					updateData(DataCacher.getInstance().favoritesParents, DataCacher.getInstance().favoritesList);
				} 
			}
		});	

		// Branch order matters: "article_id" is checked first, then "issue_id", then "mag_id".
		// Each toLowerCase call turns a mixed-case literal into the lower-case map key, while the
		// intent extras keep the mixed-case names.
		vi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UIController uiControllerObj = UIController.getInstance();

				if (selectedValue.containsKey("Article_ID".toLowerCase())) {

					Intent webIntent = new Intent(context, ActivityWebContentArticle.class);
					webIntent.putExtra("Article_ID", selectedValue.get("Article_ID".toLowerCase()).toString());
					webIntent.putExtra("ParentDir", selectedValue.get("name").toString());

					if (selectedValue.containsKey("enable_favorite")) {
						webIntent.putExtra("enable_favorite", selectedValue.get("enable_favorite").toString());
					}

					// The device id and article id are logged before the article screen is
					// started.
					uiControllerObj.LogRequest(LibInfo.getDeviceID(context.getApplicationContext()), selectedValue.get("Article_ID".toLowerCase()).toString());

					context.startActivity(webIntent);            	
				} 
				else if (selectedValue.containsKey("Issue_ID".toLowerCase())) {
					// Issue rows open the article list for that issue; no log request is sent.
					String issueID = selectedValue.get("Issue_ID".toLowerCase()).toString();

					Intent i = new Intent(context, ActivityArticle.class);
					i.putExtra("Issue_ID", issueID);
					i.putExtra("ParentDir", selectedValue.get("name").toString());

					if (selectedValue.containsKey("enable_favorite")) {
						i.putExtra("enable_favorite", selectedValue.get("enable_favorite").toString());
					}

					context.startActivity(i);
				} 
				else if (selectedValue.containsKey("mag_id")) {
					// Magazine rows open the issue list with the id under "MAG_ID".
					String selectMag_ID = selectedValue.get("mag_id").toString();

					Intent i = new Intent(context, ActivityIssues.class);
					i.putExtra("ParentDir", selectedValue.get("name").toString());
					i.putExtra("MAG_ID", selectMag_ID);

					if (selectedValue.containsKey("enable_favorite")) {
						i.putExtra("enable_favorite", selectedValue.get("enable_favorite").toString());
					}

					context.startActivity(i);
				} 
				else {
					Intent intent = new Intent(context, ActivityWebContentArticle.class);
					String selectedArticleID = selectedValue.get("article_id").toString();

					intent.putExtra("Article_ID", selectedArticleID);
					uiControllerObj.LogRequest(LibInfo.getDeviceID(context.getApplicationContext()), selectedArticleID);                   			

					intent.putExtra("ParentDir", selectedValue.get("name").toString());

					if (selectedValue.containsKey("enable_favorite")) {
						intent.putExtra("enable_favorite", selectedValue.get("enable_favorite").toString());
					}

					context.startActivity(intent);
				}
			}
		});

		return vi;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Looks the group name up in data the same way getChild does.
		return data.get(groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View vi = convertView;
		GroupHeaderHolder holder;

		if (convertView == null) {
			vi = inflater.inflate(R.layout.favorite_group_header, null);

			holder = new GroupHeaderHolder();
			holder.groupHeaderPanel = (RelativeLayout) vi.findViewById(R.id.groupHeaderPanel);
			holder.titleTextView = (TextView) vi.findViewById(R.id.titleTextView);

			vi.setTag(holder);
		} else {
			holder = (GroupHeaderHolder) vi.getTag();
		}

		// The header text is the group string itself.
		holder.titleTextView.setText(getGroup(groupPosition).toString());

		GlobalConfigConstants config = GlobalConfigConstants.getInstance();

		// Same -11 fallback as the child rows; bar colors are applied only when configured.
		int topBarColor = config.getTopBarColor(context, -11);

		if (topBarColor != -11) {
			holder.groupHeaderPanel.setBackgroundColor(topBarColor);
		}

		int topBarFontColor = config.getTopBarFontColor(context, -11);

		if (topBarFontColor != -11) {
			holder.titleTextView.setTextColor(topBarFontColor);            
		}

		// Clears any click listener on the header view.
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
		// Every child reports itself as selectable.
		return true;
	}

	/**
	 * Caches a child row's views; rootCustomContainer is kept so its background can be made
	 * transparent.
	 */
	public static class ChildHolder {
		public TextView text;
		public TextView desc;
		public ImageView image;
		public ImageView banner;
		public ImageView starIcon;
		public RelativeLayout rootCustomContainer;
	}

	/**
	 * Caches a group header's title and panel so colors and text can be set on reuse.
	 */
	public static class GroupHeaderHolder {
		public TextView titleTextView;
		public RelativeLayout groupHeaderPanel;
	}
}
