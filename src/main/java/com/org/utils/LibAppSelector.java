/*
 * Feature switches keyed on the product ID: new startup is on for every product, while new push
 * and debug are on only for IDs in fixed lists.
 */
package com.org.utils;

import java.util.Arrays;
import java.util.List;

/**
* @ LibAppSelector Class enables features depending on the product ID
*/

public class LibAppSelector {

	public static boolean isAppForNewStartup(){
		
		return true;
	}
	
	public static boolean isAppForNewPush(){

	    List<String> PRODUCT_FOR_NEW_PUSH_NOTIFICATION = Arrays.asList("test", "tester", "tester2", "tester3", "demouser", "lrdemo", "geotest");
		
		return PRODUCT_FOR_NEW_PUSH_NOTIFICATION.contains(LibInfo.getProductID().toLowerCase()); 
	}	
	
	public static boolean isAppForDebug(){

	    List<String> PRODUCT_FOR_DEBUG = Arrays.asList("test", "tester", "tester2", "tester3", "demouser", "demouser2", "lrdemo", "geotest");
		
		// toLowerCase makes the match case-insensitive, so "Tester" matches; this list also holds
		// demouser2, which the push list does not.
		return PRODUCT_FOR_DEBUG.contains(LibInfo.getProductID().toLowerCase()); 
	}
	
}
