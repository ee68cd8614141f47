/*
 * Groups the IssuesElement entries for one magazine id, starting with an empty list, and reports
 * the fixed tag "GET_ISSUES".
 */
package com.org.model;

import java.util.ArrayList;

public class Issues {
	private String mag_id;
	private String size;
	private ArrayList<IssuesElement> element;
	private String mathodName="GET_ISSUES";
	
	public Issues(){
		this.setElement(new ArrayList<IssuesElement>());
	}
	
	public String getMathodName() {
		return mathodName;
	}
	
	public void setElement(ArrayList<IssuesElement> element){
		this.element=element;
	}
	
	public ArrayList<IssuesElement> getElement(){
		return this.element;
	}

	/**
	 * size is a free string set by callers; it is not computed from the element list.
	 */
	public void setSize(String size) {
		this.size = size;
	}
	public String getSize() {
		return this.size;
	}
	public void setMag_id(String mag_id) {
		this.mag_id = mag_id;
	}

	public String getMag_id() {
		return this.mag_id;
	}
}
