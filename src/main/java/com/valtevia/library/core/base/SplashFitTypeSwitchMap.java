/*
 * Builds static lookup tables once, when the class loads. fitTypeCases maps each SplashFitType
 * ordinal to a case number from 1 to 8. ordinalSwitchMap sets indexes 1 to 3 of an array sized by
 * EnumValues.values(4). Entries that are never set stay 0.
 */
package com.valtevia.library.core.base;

import com.valtevia.library.core.model.item.SplashFitType;

import enumutil.EnumValues;

public abstract class SplashFitTypeSwitchMap
{
	public static final int[] fitTypeCases = new int[SplashFitType.values().length];
	public static final int[] ordinalSwitchMap;

	static {
		try {
			// Each assignment has its own try, so a constant missing at run time leaves only its
			// own slot at 0. For example, FIT_CENTER_CROP maps to 8 wherever its ordinal falls.
			fitTypeCases[SplashFitType.FIT_CENTER_XY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			fitTypeCases[SplashFitType.FIT_CENTER_END.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			fitTypeCases[SplashFitType.FIT_CENTER_START.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			fitTypeCases[SplashFitType.FIT_BOTH_XY.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			fitTypeCases[SplashFitType.FIT_BOTH_END.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			fitTypeCases[SplashFitType.FIT_BOTH_START.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			fitTypeCases[SplashFitType.FIT_BOTH_CENTER.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			fitTypeCases[SplashFitType.FIT_CENTER_CROP.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		// Indexes 1 to 3 need this array to hold at least four entries. An out-of-bounds index is
		// not a NoSuchFieldError, so the catches below would not absorb it.
		ordinalSwitchMap = new int[EnumValues.values(4).length];
		try {
			ordinalSwitchMap[1] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalSwitchMap[2] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			ordinalSwitchMap[3] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
