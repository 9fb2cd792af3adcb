package com.bribetia.jucigou.common;

import com.bribetia.jucigou.R;

//评价星级
public class Pingjiaxx {

	/**
	 * Maps a rating to its star drawable, for the detail, the shop page and the adapters' GetLevelImg: whole ratings 0 to 4
	 * and each open interval between them have their own image; 5 or more, a negative value or NaN
	 * gets shopstar50. A non-numeric level throws NumberFormatException.
	 */
	public static long GetLevelImg(String commentlevel) {
		float levelnum = Float.parseFloat(commentlevel);
		if (levelnum == 0) {
			return R.drawable.shopstar0;
		} else if (levelnum > 0 && levelnum < 1) {
			return R.drawable.shopstar5;
		} else if (levelnum == 1) {
			return R.drawable.shopstar;
		} else if (levelnum > 1 && levelnum < 2) {
			return R.drawable.shopstar15;
		} else if (levelnum == 2) {
			return R.drawable.shopstar20;
		} else if (levelnum > 2 && levelnum < 3) {
			return R.drawable.shopstar25;
		} else if (levelnum == 3) {
			return R.drawable.shopstar30;
		} else if (levelnum > 3 && levelnum < 4) {
			return R.drawable.shopstar35;
		} else if (levelnum == 4) {
			return R.drawable.shopstar40;
		} else if (levelnum > 4 && levelnum < 5) {
			return R.drawable.shopstar45;
		} else {
			return R.drawable.shopstar50;
		}
	}
}
