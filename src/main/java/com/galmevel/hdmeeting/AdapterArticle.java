/*
 * Feeds a ListView with rows built from a list of string-keyed maps, one map per row, and supplies
 * letter sections for its fast scroller. The constructor scans the list once to record, for each
 * upper-cased first letter of an item's "name", the index of the first item with that letter, then
 * sorts those letters into the section array that getSections and getPositionForSection read.
 * getView inflates or reuses a row and fills it from the map at that position, either as a banner
 * image or as a title, description and icon. It can also wire a favorite star that toggles state
 * in the DataCacher singleton, and it styles both texts through setTextViewStyle. Sections are
 * computed only in the constructor, while getCount reads the list size live.
 */
package com.galmevel.hdmeeting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.org.model.StyleElement;
import com.org.socketclient.ContentParser;
import com.org.utils.GlobalConfigConstants;
import com.org.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

// Extend with SectionIndexer to add the fast scroller feature to ListView with SectionLetters
public class AdapterArticle extends BaseAdapter implements SectionIndexer {
    
    private static final String LOG_CLASS = "AdapterArticle";
    
    // Defined Array values to show in ListView
    ArrayList<HashMap<String, Object>> list = null;
    private LayoutInflater inflater=null;

    Context context;
    /**
     * Maps an upper-cased first letter to the list index of the first item whose name starts with
     * it; filled once in the constructor.
     */
    HashMap<String, Integer> alphaIndexer;
    /**
     * Sorted keys of alphaIndexer; a section number used by the fast scroller is an index into
     * this array.
     */
    String[] sections;
    /**
     * title is handed to DataCacher whenever a favorite is added or removed; menu_type picks the
     * row layout.
     */
    private String title, menu_type;
    /**
     * When true, the favorite star is hidden on every row, even if the item enables favorites.
     */
    private boolean isHomeMenu;
    
    public AdapterArticle(String title, String menu_type, ArrayList<HashMap<String, Object>> tempList, Context context, boolean isHomeMenu) {
        
        super();
        
        this.title = title;
        this.menu_type = menu_type;
        this.list = tempList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        this.isHomeMenu = isHomeMenu;

        alphaIndexer = new HashMap<String, Integer>();
        
        // Starts at -1 because it is incremented at the top of each pass, so the first item gets
        // index 0; items skipped for an empty name still advance it, keeping indexes aligned with
        // list positions.
        int i = -1;

        for (HashMap<String, Object> x : list) {
        	i++;

        	if(x.get("name") != null && !x.get("name").equals("")) {
        		// Only the first character is used, and upper-casing merges cases, so "apple" and
        		// "Apple" share section A.
        		String ch = x.get("name").toString().substring(0, 1);
        		ch = ch.toUpperCase();
        		// Each letter maps to its first position, where its section starts. For example,
        		// "apple", "Avocado", "banana" at 0, 1, 2 give A -> 0 and B -> 2.
        		if (!alphaIndexer.containsKey(ch)) alphaIndexer.put(ch, i);
        	}
        }

        Set<String> sectionLetters = alphaIndexer.keySet();
        
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        
        // Natural String order, so letters found in the order Z, A, M give sections A, M, Z.
        Collections.sort(sectionList);
        
        sections = new String[sectionList.size()];
        
        sectionList.toArray(sections);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the row's map; callers needing row data must
        // index the list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;
        
        // A layout is chosen only when no recycled view is offered, so a recycled row keeps the
        // layout it was first inflated with; menu_type is fixed per adapter, so all rows match.
        if (vi == null) {

            // A null or non-"icon" menu_type gives the plain row layout; "icon" is matched
            // case-insensitively.
            if(menu_type == null) {
                vi = inflater.inflate(R.layout.custom_row_layout, null);                            
            }
            else if (menu_type.equalsIgnoreCase("icon")) {
                vi = inflater.inflate(R.layout.custom_icon_layout, null);
            }
            else {
                vi = inflater.inflate(R.layout.custom_row_layout, null);
            }               

            holder = new ViewHolder();
            holder.text = (TextView) vi.findViewById(R.id.txtname);
            holder.desc = (TextView) vi.findViewById(R.id.txtDesc);
            holder.image = (ImageView) vi.findViewById(R.id.imageIcon);
            holder.banner = (ImageView) vi.findViewById(R.id.banner);
            holder.starIcon = (ImageView) vi.findViewById(R.id.starIcon);
            holder.rootCustomContainer = (RelativeLayout) vi.findViewById(R.id.rootCustomContainer);
            // Storing the holder in the view's tag lets recycled rows skip the findViewById
            // lookups.
            vi.setTag(holder);

        } else {
            holder = (ViewHolder) vi.getTag();
        }

        if(DataCacher.getInstance().icon_view_background_image != null) {
        }
        
        HashMap<String, Object> selectedValue = list.get(position);

        // Banner items with an image show only the banner image.
        if (selectedValue.containsKey("is_banner") && selectedValue.get("is_banner").equals("true")) {
            // A banner needs "is_banner" equal to the string "true". Setting the banner's minimum
            // height to the bitmap height keeps the row at least as tall as the image.
            Bitmap img = (Bitmap) selectedValue.get("image");
            if (img != null) {
            	holder.banner.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.text.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
                holder.banner.setImageBitmap(img);
                holder.banner.setMinimumHeight(img.getHeight());
            }
        }
        else {
        	// Visibilities are reset here because a recycled view may have last shown a banner.
        	holder.banner.setVisibility(View.GONE);
    		holder.image.setVisibility(View.VISIBLE);
    		holder.text.setVisibility(View.VISIBLE);
    		
        	//set title text
        	String temp = selectedValue.get("name").toString();     	
        	holder.text.setText(temp);
        	
        	// Description source order is "description", then "description_2", then "name_2". The
        	// first key present wins even if its value is blank, so a "description" of "  " hides
        	// the text even when "name_2" holds a value.
        	String menu_desc = "";
        	if(selectedValue.containsKey("description")) {
        	    menu_desc = selectedValue.get("description").toString();
        	}
        	else if(selectedValue.containsKey("description_2")) {
        	    menu_desc = selectedValue.get("description_2").toString();
        	}
        	else if(selectedValue.containsKey("name_2")) {
        	    menu_desc = selectedValue.get("name_2").toString();
        	}
			// After trimming, a whitespace-only description counts as empty and the description
			// view is hidden.
			menu_desc = menu_desc.trim();
			if(menu_desc == null || menu_desc.length() <= 0) {
    			holder.desc.setVisibility(View.GONE);
    		}
    		else {
    			holder.desc.setVisibility(View.VISIBLE);
    			holder.desc.setText(menu_desc);
    		}

			
        	// Favorite entries show their favorite name as title
        	if (selectedValue.containsKey("favorite_name")) {
        		// Overrides the name set above, so favorite entries show their saved favorite name
        		// as the title.
        		holder.text.setText(selectedValue.get("favorite_name").toString());
        	}
        	
        	// Set image
        	Bitmap img = (Bitmap) selectedValue.get("image");

        	// With no bitmap, the icon is hidden and reset to a placeholder drawable so a recycled
        	// row does not keep another item's picture.
        	if(img != null) {
        		holder.image.setVisibility(View.VISIBLE);
        		holder.image.setImageBitmap(img);
        	}
        	else {
        		holder.image.setVisibility(View.GONE);
        		holder.image.setImageResource(R.drawable.white);
        	}
        	
        	// An item named "Favorites" in any letter case shows the star icon even when it has no
        	// bitmap, overriding the hiding above.
        	if(selectedValue.get("name").toString().equalsIgnoreCase("Favorites")) {
        		holder.image.setVisibility(View.VISIBLE);
        		holder.image.setImageResource(R.drawable.star);
        	}   	
        }
                	
        // Only an "enable_favorite" value of "1" turns the star on; a missing key leaves it off.
        boolean enableFavorites = false;
        
        if (selectedValue.containsKey("enable_favorite")) {
        	enableFavorites = "1".equalsIgnoreCase(selectedValue.get("enable_favorite").toString());
        }
        
        if (enableFavorites && !isHomeMenu) {
            //Favorite icon.
        	holder.starIcon.setVisibility(View.VISIBLE);
        	
        	final ImageView starIcon = holder.starIcon;
        	
            // The star needs an "article_id" value; an empty id skips setting the star image, and
            // the click handler skips it as well.
            final String uid = selectedValue.get("article_id").toString();
            
            if(uid.length() > 0) {
            	boolean isFav = DataCacher.getInstance().isFavorite(uid);

            	if(isFav)
            		starIcon.setImageResource(R.drawable.star);
            	else
            		starIcon.setImageResource(R.drawable.star_gray);
            }
            
            // Each bind sets a new listener, replacing the one from the view's previous item; it
            // captures this row's map and star view.
            holder.starIcon.setOnClickListener(new View.OnClickListener() {               
                
    			@Override
    			public void onClick(View v) {
    				String LOG_FUNCTION = "setOnClickListener";
    				
    				try {
			    		// Favorite state is read fresh from DataCacher on every click, so repeated
			    		// taps alternate between add and remove.
			    		String uid = selectedValue.get("article_id").toString();
			    		
			    		if(uid.length() > 0) {
					    	boolean isFav = DataCacher.getInstance().isFavorite(uid);
					        	
					    	if(isFav) {
					    		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Remove [" + selectedValue.get("name").toString() + " (" + uid + ")]");
					    		
					    		// The map and adapter title go to DataCacher along with the id;
					    		// the star image is updated locally right after.
					    		DataCacher.getInstance().removeFromFavorite(uid, selectedValue, title);
					    		starIcon.setImageResource(R.drawable.star_gray);
					    	}
					    	else {
					    		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Add [" + selectedValue.get("name").toString() + " (" + uid + ")]");
					    		
					    		DataCacher.getInstance().addToFavorite(uid, selectedValue, title);
					    		starIcon.setImageResource(R.drawable.star);
					    	}
			    		}
    				}
    				catch(Exception e) {
    					// Any exception while toggling is logged and swallowed, so a failed toggle
    					// leaves the star unchanged rather than ending the app.
    					LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
    				}
    			}
            });        	
        }
        else {
        	// Hides the star on rows without favorites, including recycled rows that showed one
        	// before.
        	holder.starIcon.setVisibility(View.GONE);
        }
        
        // Set standard styling for name and description text styleElement for each individual articles
        GlobalConfigConstants config = GlobalConfigConstants.getInstance();
        
        // Opaque black, used when no menu font color is configured.
        int defaultFontColor = Color.BLACK;
        // -11 is passed as the fallback and compared afterwards: if it comes back unchanged, no
        // menu color is configured and black stays.
        int menuFontColor = config.getMenuFontColor(context, -11);
        
        if(menuFontColor != -11)
        	defaultFontColor = menuFontColor;

        float defaultNameFontSize = 18;
        setTextViewStyle(holder.text, selectedValue, "name_style", defaultFontColor, defaultNameFontSize);

        // The description is 90% of the name size: 18 * 90 / 100 = 16.2.
        float defaultDescriptionFontSize = defaultNameFontSize * 90 / 100;
        setTextViewStyle(holder.desc, selectedValue, "description_style", defaultFontColor, defaultDescriptionFontSize);
        
        return vi;
    }

    /**
     * Parses the style string stored under itemName with the given defaults. If the key is absent
     * or the parser returns null, a StyleElement carrying only the default color and size is used,
     * leaving its other fields at their defaults.
     */
    private void setTextViewStyle(TextView view, HashMap<String, Object> listItem, String itemName, int defaultTextColor, float defaultFontSize) {

        StyleElement style = null;
        
        if(listItem.containsKey(itemName))
            style = ContentParser.getInstance().parseStyle((String)listItem.get(itemName), defaultTextColor, defaultFontSize);
        
        if(style == null) {
            style = new StyleElement();
            
            style.setColor(defaultTextColor);
            style.setFontSize(defaultFontSize);
        }
        
        view.setTextColor(style.getColor());
        view.setTextSize(style.getFontSize());
        view.setTypeface(Typeface.create(style.getFontFamily(), style.getTypefaceStyle()));
        // The underline bit is cleared first and then the style's flag is OR-ed in, so an
        // underline from a recycled row does not persist.
        view.setPaintFlags((view.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG) | style.getUnderlineTextFlag());
    }    

    /**
     * Caches a row's child views; getView reads it from the row's tag.
     */
    public static class ViewHolder  {
        public TextView text;
        public TextView desc;
        public ImageView image;
        public ImageView banner;
        public ImageView starIcon;
        public RelativeLayout rootCustomContainer;
    }

	/**
	 * The section index must lie within sections; the looked-up Integer is unboxed into the
	 * returned int.
	 */
	@Override
	public int getPositionForSection(int section) {
		// Position of the first item starting with the section letter
		return alphaIndexer.get(sections[section]);
	}
	
	@Override
	public int getSectionForPosition(int position) {
		return 1;
	}
	
	@Override
	public Object[] getSections() {
		return sections;
	}
}
