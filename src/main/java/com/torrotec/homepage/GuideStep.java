/*
 * Steps of a guide sequence, from an initial state through five numbered steps, in ordinal order.
 */
package com.torrotec.homepage;

public enum GuideStep {
	INITIALIZES_GUIDE, FIRST_GUIDE, SECOND_GUIDE, THIRD_GUIDE, FOURTH_GUIDE, FIFTH_GUIDE;
}
