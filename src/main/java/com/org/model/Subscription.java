package com.org.model;

import java.util.ArrayList;

/**
 * The element list starts empty, not null. size is a separate string and is not computed from that
 * list.
 */
public class Subscription {
	private String size;
	private ArrayList<SubscriptionElement> element;

	public Subscription(){
		this.setElement(new ArrayList<SubscriptionElement>());
	}

	public void setElement(ArrayList<SubscriptionElement> element){
		this.element=element;
	}

	public ArrayList<SubscriptionElement> getElement(){
		return this.element;
	}

	public void setSize(String size) {
		this.size = size;
	}
	public String getSize() {
		return this.size;
	}
}
