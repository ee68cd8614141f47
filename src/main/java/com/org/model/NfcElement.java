/*
 * Holds four NFC-related strings (type, uuid, strength and extra info), each with a plain getter
 * and setter.
 */
package com.org.model;

public class NfcElement {
	private String nfcType;
	private String nfcUuid;
	private String nfcStrength;
	private String nfcXinfo;
	
	
	public String getNfcType() {
		return nfcType;
	}
	public void setNfcType(String nfcType) {
		this.nfcType = nfcType;
	}
	
	
	public String getNfcUuid() {
		return nfcUuid;
	}
	public void setNfcUuid(String nfcUuid) {
		this.nfcUuid = nfcUuid;
	}
	
	
	public String getNfcStrength() {
		return nfcStrength;
	}
	public void setNfcStrength(String nfcStrength) {
		this.nfcStrength = nfcStrength;
	}
	
	
	public String getNfcXinfo() {
		return nfcXinfo;
	}
	public void setNfcXinfo(String nfcXinfo) {
		this.nfcXinfo = nfcXinfo;
	}
	
	/**
	 * Joins the four values with " | ", so an unset field prints as "null", for example "a | null
	 * | null | null".
	 */
	@Override
	public String toString() {
		return nfcType+" | "+nfcUuid+" | "+nfcStrength+" | "+nfcXinfo;
	}
	
}
