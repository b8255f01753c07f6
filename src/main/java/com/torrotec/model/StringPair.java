/*
 * Mutable pair of two strings, both null until set, with equality and hashing inherited from
 * Object.
 */
package com.torrotec.model;

public class StringPair {
	private String first = null;
	private String second = null;
	
	public String getFirst() {
		return first;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public String getSecond() {
		return second;
	}
	public void setSecond(String second) {
		this.second = second;
	}
}
