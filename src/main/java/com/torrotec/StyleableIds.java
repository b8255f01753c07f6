package com.torrotec;

public final class StyleableIds {

	/**
	 * Attribute ids for the RoundProgressBar styleable, in the order the offset constants below
	 * index them.
	 */
	public static final int[] RoundProgressBar = { 0x7f010003, 0x7f010004,
			0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a };
	/**
	 * <p>
	 * This symbol is the offset where the roundColor
	 * attribute's value can be found in the {@link #RoundProgressBar} array.
	 */
	public static final int RoundProgressBar_roundColor = 0;
	/**
	 * <p>
	 * This symbol is the offset where the roundProgressColor
	 * attribute's value can be found in the {@link #RoundProgressBar} array.
	 */
	public static final int RoundProgressBar_roundProgressColor = 1;
	/**
	 * <p>
	 * This symbol is the offset where the roundWidth
	 * attribute's value can be found in the {@link #RoundProgressBar} array.
	 */
	public static final int RoundProgressBar_roundWidth = 2;
	/**
	 * <p>
	 * This symbol is the offset where the textColor
	 * attribute's value can be found in the {@link #RoundProgressBar} array.
	 */
	public static final int RoundProgressBar_textColor = 3;
	/**
	 * <p>
	 * This symbol is the offset where the textSize
	 * attribute's value can be found in the {@link #RoundProgressBar} array.
	 */
	public static final int RoundProgressBar_textSize = 4;
	/**
	 * <p>
	 * This symbol is the offset where the max attribute's
	 * value can be found in the {@link #RoundProgressBar} array.
	 */
	public static final int RoundProgressBar_max = 5;
	/**
	 * <p>
	 * This symbol is the offset where the textIsDisplayable
	 * attribute's value can be found in the {@link #RoundProgressBar} array.
	 */
	public static final int RoundProgressBar_textIsDisplayable = 6;
	/**
	 * <p>
	 * This symbol is the offset where the style attribute's
	 * value can be found in the {@link #RoundProgressBar} array.
	 */
	public static final int RoundProgressBar_style = 7;
	/**
	 * The offsets below do not follow declaration order: border_thickness is 0, inside color 1,
	 * outside color 2.
	 */
	public static final int[] roundedimageview = { 0x7f010000, 0x7f010001,
			0x7f010002 };
	/**
	 * <p>
	 * This symbol is the offset where the border_inside_color
	 * attribute's value can be found in the {@link #roundedimageview} array.
	 */
	public static final int roundedimageview_border_inside_color = 1;
	/**
	 * <p>
	 * This symbol is the offset where the border_outside_color
	 * attribute's value can be found in the {@link #roundedimageview} array.
	 */
	public static final int roundedimageview_border_outside_color = 2;
	/**
	 * <p>
	 * This symbol is the offset where the border_thickness
	 * attribute's value can be found in the {@link #roundedimageview} array.
	 */
	public static final int roundedimageview_border_thickness = 0;
};
