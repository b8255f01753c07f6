/*
 * Base class for list items: a type fixed by the subclass constructor, plus a mutable state that
 * starts at 0.
 */
package com.torrotec.model;

public abstract class TypedItem {
	private int type = 0;
	private int state = 0;
	
	public TypedItem(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
