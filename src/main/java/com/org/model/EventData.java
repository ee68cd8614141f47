package com.org.model;

public class EventData {
	private String eventDes;
	private String startDate;
	private String endDate;
	private String location;

	public String getEventDes() {
		return eventDes;
	}
	public void setEventDes(String eventDes) {
		this.eventDes = eventDes;
	}

	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}

}
