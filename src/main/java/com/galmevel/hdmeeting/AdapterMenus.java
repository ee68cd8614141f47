/*
 * Splits a flat list of menu item maps into ViewPager pages of buttons and routes each button's
 * events to a MenuHandler. getCount sizes pages in groups of nine, and instantiateItem inflates a
 * nine-button or six-button layout depending on the total list size. For each button slot it
 * passes initItemView a flat index into the list. Slots past the end of the list are hidden, and a
 * click reports its flat index back to the handler. updateData swaps the list, and getItemPosition
 * returning POSITION_NONE makes the pager rebuild every page afterwards.
 */
package com.galmevel.hdmeeting;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.utils.GlobalConfigConstants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the home screen menu buttons
 */

public class AdapterMenus extends PagerAdapter {

	/**
	 * Used to get the layout inflater and to read the configured menu font colour.
	 */
	Context context;

	/**
	 * Receives every button click and the banner ImageView of each page that is built.
	 */
	MenuHandler handler;

	/**
	 * Each map supplies "name", an optional "favorite_name" and an optional Bitmap under "image";
	 * its index here is the number passed to onItemClick.
	 */
	ArrayList<HashMap<String, Object>> list;

	/**
	 * Construct the class
	 */
	public AdapterMenus(Context context, MenuHandler handler, ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.handler = handler;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Ceiling division by nine: 10 items gives 10 % 9 = 1, so 10 / 9 + 1 = 2 pages; 18 items
		// gives exactly 2; an empty list gives 0 pages.
		int listCount = this.list.size() % 9 == 0 ? this.list.size() / 9 : this.list.size() / 9 + 1;
		return listCount;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View view = null;
		
		// more than six items use the nine button page, otherwise the six button page
		if (this.list.size() > 6) {
			
			// Button k (0 to 8) on page p shows item p * 9 + k, so on page 1 the third button
			// shows item 11.
			view  = inflater.inflate(R.layout.menu_page, null, false);
			
			// initialize the buttons
			View menuButton1 = view.findViewById(R.id.menuButton1);
			this.initItemView((position * 9) + 0, menuButton1);
	
			View menuButton2 = view.findViewById(R.id.menuButton2);
			this.initItemView((position * 9) + 1, menuButton2);
	
			View menuButton3 = view.findViewById(R.id.menuButton3);
			this.initItemView((position * 9) + 2, menuButton3);
	
			View menuButton4 = view.findViewById(R.id.menuButton4);
			this.initItemView((position * 9) + 3, menuButton4);
	
			View menuButton5 = view.findViewById(R.id.menuButton5);
			this.initItemView((position * 9) + 4, menuButton5);
			
			View menuButton6 = view.findViewById(R.id.menuButton6);
			this.initItemView((position * 9) + 5, menuButton6);
	
			
			
			View menuButton7 = view.findViewById(R.id.menuButton7);
			this.initItemView((position * 9) + 6, menuButton7);
	
			View menuButton8 = view.findViewById(R.id.menuButton8);
			this.initItemView((position * 9) + 7, menuButton8);
	
			View menuButton9 = view.findViewById(R.id.menuButton9);
			this.initItemView((position * 9) + 8, menuButton9);
		
		}
		else {
			// Reached only with at most six items, where getCount returns at most one page, so
			// position is 0 and the buttons map to items 0 to 5.
			view  = inflater.inflate(R.layout.simple_menu_page, null, false);
			
			// initialize the buttons
			View menuButton1 = view.findViewById(R.id.menuButton1);
			this.initItemView((position * 6) + 0, menuButton1);
	
			View menuButton2 = view.findViewById(R.id.menuButton2);
			this.initItemView((position * 6) + 1, menuButton2);
	
			View menuButton3 = view.findViewById(R.id.menuButton3);
			this.initItemView((position * 6) + 2, menuButton3);
	
			View menuButton4 = view.findViewById(R.id.menuButton4);
			this.initItemView((position * 6) + 3, menuButton4);
	
			View menuButton5 = view.findViewById(R.id.menuButton5);
			this.initItemView((position * 6) + 4, menuButton5);
			
			View menuButton6 = view.findViewById(R.id.menuButton6);
			this.initItemView((position * 6) + 5, menuButton6);
	
		}

		// set the banner view to be drawn
		ImageView bannerImageView = (ImageView) view.findViewById(R.id.bannerImageView);
		// Each built page hands over its banner view, so the handler holds the banner of the page
		// instantiated last, which need not be the one on screen.
		this.handler.setBannerView(bannerImageView);
		
		((ViewPager) collection).addView(view, 0);

		// The inflated view is itself the page key that isViewFromObject compares against.
		return view;
		
	}

	private void initItemView(final int fullPosition, View view) {
		
		// Indices past the end, such as 10 to 17 on page 1 with 10 items, are made INVISIBLE
		// rather than GONE, so the button keeps its slot in the grid.
		if (fullPosition >= this.list.size()) {
			view.setVisibility(View.INVISIBLE);
			return;
		}

		// get the data object according the the position
		final HashMap<String, Object> selectedValue = this.list.get(fullPosition);

		TextView nameTextView = (TextView) view.findViewById(R.id.nameTextView);
		// A map without "name" makes this throw a NullPointerException, even when "favorite_name"
		// is present.
		nameTextView.setText(selectedValue.get("name").toString());

		if (selectedValue.containsKey("favorite_name")) {
			nameTextView.setText(selectedValue.get("favorite_name").toString());
		}

		// change the font color
		GlobalConfigConstants config = GlobalConfigConstants.getInstance();
		// -11 is passed as the default and checked as "no colour configured", in which case the
		// layout's own text colour stays.
		int menuFontColor = config.getMenuFontColor(this.getContext(), -11);
		if (menuFontColor != -11) {
			nameTextView.setTextColor(menuFontColor);
		}

		// The value must be a Bitmap or null; without one, the icon keeps whatever the layout
		// defines.
		Bitmap img = (Bitmap) selectedValue.get("image");
		if (img != null) {
			ImageView iconImageView = (ImageView) view.findViewById(R.id.iconImageView);
			iconImageView.setImageBitmap(img);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the flat list index, not the slot number on the page.
				AdapterMenus.this.handler.onItemClick(fullPosition);
			}
		});

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View view, MotionEvent event) {
				
				// Pressing dims the button to half opacity with a zero-length animation whose
				// fillAfter holds the state until release.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = new AlphaAnimation(1.0f, 0.5f);
					animation.setFillAfter(true);
					animation.setDuration(0);
					view.setAnimation(animation);
					animation.startNow();
					view.startAnimation(animation);
				} 
				else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_UP) {
					// Release, cancel or outside restores full opacity, so the button never stays
					// dimmed after a drag away.
					view.clearAnimation();
					Animation animation = new AlphaAnimation(1.0f, 1.0f);
					animation.setFillAfter(true);
					animation.setDuration(0);
					view.setAnimation(animation);
					animation.startNow();
					view.startAnimation(animation);
				}
				// Not consuming the event lets the view's normal touch handling go on and fire the
				// click listener.
				return false;
			}
		});

	}

	private Context getContext() {
		return this.context;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own views, matching what instantiateItem returns.
		return view == object;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to apply.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	public void updateData(ArrayList<HashMap<String, Object>> list) {
		// The list reference is replaced as given, and the notify call then rebuilds pages through
		// getItemPosition.
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages shown are rebuilt from the new list whenever it changes.
		return POSITION_NONE;
	}

	/**
	 * The interface. Implement this in the home activity and the buttons will directly pass their events to the handler
	 */
	public interface MenuHandler {

		/**
		 * The user has clicked a menu item
		 * 
		 * @param menuItemIndex
		 */
		public void onItemClick(int menuItemIndex);

		/**
		 * Called once for every page built in instantiateItem, with that page's banner ImageView.
		 */
		public void setBannerView(ImageView bannerView);

	}

}
