/*
 * Turns Jackson-parsed JSON holders into the app's model objects. Each static method builds one
 * result, records the source list size as a string, then copies fields entry by entry into new
 * element objects in input order. Banner and icon strings pass through ImageDecoder twice: first
 * to strip a header, kept as the raw value, then to decode that raw value into the image. Entries
 * without a banner or icon leave those fields unset. No state is kept between calls.
 */
package com.org.model.json;

import com.org.model.Issue;
import com.org.model.IssueElement;
import com.org.model.Issues;
import com.org.model.IssuesElement;
import com.org.model.Subscription;
import com.org.model.SubscriptionElement;
import com.org.utils.ImageDecoder;

import java.util.ArrayList;

public class JsonModelConverter {

	/**
	 * Converting JSubscription list to Subscription Object
	 */
	public static Subscription getSubscription(ArrayList<JSubscription> json){
		Subscription result = new Subscription();
		ArrayList<SubscriptionElement> subscriptionElements = new ArrayList<SubscriptionElement>();
		// Size is taken before the loop, so it counts every input entry; a null list throws here.
		result.setSize(String.valueOf(json.size()));
		for (JSubscription jsub : json){
			SubscriptionElement element = new SubscriptionElement();
			element.setBackground(jsub.description_style);
			if (jsub.banner!=null){
				element.setBanner_raw(ImageDecoder.withoutHeader(jsub.banner));
				// Decodes the stored raw value, so decoding sees the header-stripped string, not
				// the original.
				element.setBanner(ImageDecoder.decodeImage(element.getBanner_raw()));
			}
			
			element.setDescription(jsub.description);
			// Only the string "1", case ignored, enables favorites; null, "0" or anything else
			// gives false.
			element.setEnable_favorite("1".equalsIgnoreCase(jsub.enable_favorite));
			element.setHidden(jsub.hidden);
			
			if (jsub.icon!=null){
				element.setIcon_raw(ImageDecoder.withoutHeader(jsub.icon));
				element.setIcon(ImageDecoder.decodeImage(element.getIcon_raw()));
				
			}
			element.setMag_id(jsub.mag_id); 
			element.setName(jsub.name); 
			// name_style feeds both the second name and the text color below.
			element.setName_2(jsub.name_style);
			element.setNav_type(jsub.nav_type);
			element.setPosition(jsub.position);
			element.setText_color(jsub.name_style);
			subscriptionElements.add(element);
		}
		result.setElement(subscriptionElements);
		return result;
	}
	
	/**
	 * Converting JIssues List to Issues Object
	 */
	public static Issues getIssues(ArrayList<JIssues> jIssuesArray){
		Issues result = new Issues();
		ArrayList<IssuesElement> elements = new ArrayList<IssuesElement>();
		result.setSize(String.valueOf(jIssuesArray.size()));
		for (JIssues jI:jIssuesArray){
			IssuesElement el = new IssuesElement();
			// description_css supplies the background, and name_css below supplies both the second
			// name and the text color.
			el.setBackground(jI.description_css);
			if (jI.banner!=null){
				el.setBanner_raw(ImageDecoder.withoutHeader(jI.banner));
				el.setBanner(ImageDecoder.decodeImage(el.getBanner_raw()));
			}
			el.setDescription(jI.description);
			if (jI.icon!=null){
				el.setIcon_raw(ImageDecoder.withoutHeader(jI.icon));
				el.setIcon(ImageDecoder.decodeImage(el.getIcon_raw()));
			}
			el.setIssue_id(jI.issue_id);
			el.setName(jI.name);
			el.setName_2(jI.name_css);
			el.setPosition(jI.position);
			el.setPublish_time(jI.publish_time);
			el.setText_color(jI.name_css);
			elements.add(el);
		}
		result.setElement(elements);
		return result;
	}
	
	/**
	 * Converting JIssue to Issue
	 */
	public static Issue getIssue(JIssue issue){
		Issue result = new Issue();
		// Reads issue.element directly, so a reply whose element list is null throws here before
		// anything is built.
		result.setSize(String.valueOf(issue.element.size()));
		result.setSearch_type(issue.search_type);
		ArrayList<IssueElement> elements = new ArrayList<IssueElement>();
		for (JIssueElement jI:issue.element){
			IssueElement el = new IssueElement ();
			el.setArticle_id(jI.article_id);
			if (jI.banner!=null){
				el.setBanner_raw(ImageDecoder.withoutHeader(jI.banner));
				el.setBanner(ImageDecoder.decodeImage(el.getBanner_raw()));
			}
			el.setDescription(jI.description);
			el.setDescription_2(jI.description_2);
			if (jI.icon!=null){
				el.setIcon_raw(ImageDecoder.withoutHeader(jI.icon));
				el.setIcon(ImageDecoder.decodeImage(el.getIcon_raw()));
			}
			// Only article id, images, both descriptions, menu type and position are copied; the
			// other element fields are not carried over.
			el.setMenu_type(jI.menu_type);
			el.setPosition(jI.position);
			elements.add(el);
		}
		result.setElement(elements);
		return result;
	}
}
