/*
 * Converts lengths and land areas between units chosen by int codes. Each method switches on the
 * source unit, then tests the target unit to pick one fixed factor, multiplying before dividing.
 * An unknown code on either side falls through to return 0, which is the same result a zero input
 * gives.
 */
package com.zaltavo.dihe.utils;

/** 
 *	<p>Description: 普通单位转换</p>
 */
public class UnitConversionUtils {
	
	
	/**亩*/
	public static final int AREA_MU = 0;
	/**平方米*/
	public static final int AREA_M = 1;
	/**平方千米*/
	public static final int AREA_KM = 2;
	/**顷*/
	public static final int AREA_QING = 3;
	/**尚*/
	public static final int AREA_SHANG = 4;
	/**丈*/
	public static final int AREA_ZHANG = 5;
	/**公顷*/
	public static final int AREA_HM = 6;

	/**
	 * Length codes share the values 1 and 2 with AREA_M and AREA_KM, but only lengthConversion
	 * reads them.
	 */
	public static final int LENGTH_M = 1;
	public static final int LENGTH_KM = 2;
	public static final int LENGTH_ZHANG = 3;
	
	/**
	 * 长度转换
	 * @param length
	 * @param fromLengthType
	 * @param toLengthType
	 * @return
	 */
	public static double lengthConversion(double length, int fromLengthType, int toLengthType){
		// Example: 10 m to zhang is 10 * 3 / 10 = 3, and 2 km to zhang is 2 * 300 = 600.
		switch (fromLengthType) {
		case LENGTH_M:
			if(toLengthType == LENGTH_M){
				return length;
			}else if(toLengthType == LENGTH_KM){
				return length/1000;
			}else if(toLengthType == LENGTH_ZHANG){
				return length * 3 / 10;
			}
			break;
		case LENGTH_KM:
			if(toLengthType == LENGTH_M){
				return length*1000;
			}else if(toLengthType == LENGTH_KM){
				return length;
			}else if(toLengthType == LENGTH_ZHANG){
				return length*300;
			}
			break;
		case LENGTH_ZHANG:
			if(toLengthType == LENGTH_M){
				return length * 10 / 3;
			}else if(toLengthType == LENGTH_KM){
				return length/300;
			}else if(toLengthType == LENGTH_ZHANG){
				return length;
			}
			break;
		}
		// Reached when fromLengthType is unknown, or when it is known but toLengthType is not.
		return 0;
		
	}
	
	
	
	/**
	 * 面积转换
	 * @param area
	 * @param fromAreaType
	 * @param toAreaType
	 * @return
	 */
	public static double areaConversion(double area, int fromAreaType, int toAreaType){
		
		// The factors rest on 1 mu = 2000/3 m² and 1 hectare = 10000 m² = 15 mu. Example: 3 mu to
		// m² is 3 * 2000 / 3 = 2000, and 30 mu to hectares is 30 / 15 = 2.
		switch (fromAreaType) {
		case AREA_MU:
			if(toAreaType == AREA_MU){
				return area;
			}else if(toAreaType == AREA_M){
				return area * 2000 / 3;
			}else if(toAreaType == AREA_KM){
				return area * 2 / 3000;
			}else if(toAreaType == AREA_QING){
				return area / 100;
			}else if(toAreaType == AREA_SHANG){
				return area /15;
			}else if(toAreaType == AREA_HM){
				// AREA_SHANG and AREA_HM get the same factor in every row, so each counts as 10000
				// m².
				return area /15;
			}else if(toAreaType == AREA_ZHANG){
				return area * 60;
			}
			break;
		case AREA_M:
			if(toAreaType == AREA_MU){
				return area * 3 / 2000;
			}else if(toAreaType == AREA_M){
				return area;
			}else if(toAreaType == AREA_KM){
				return area / 1000000;
			}else if(toAreaType == AREA_QING){
				return area * 3 / 200000;
			}else if(toAreaType == AREA_SHANG){
				return area / 10000;
			}else if(toAreaType == AREA_HM){
				return area / 10000;
			}else if(toAreaType == AREA_ZHANG){
				// One square zhang is 100/9 m², so 100 m² gives 100 * 9 / 100 = 9.
				return area * 9 / 100;
			}
			break;
		case AREA_KM:
			if(toAreaType == AREA_MU){
				// 1 km² equals 1500 mu, 15 qing, 100 hectares or 90000 square zhang.
				return area * 1500;
			}else if(toAreaType == AREA_M){
				return area * 1000000;
			}else if(toAreaType == AREA_KM){
				return area;
			}else if(toAreaType == AREA_QING){
				return area * 15;
			}else if(toAreaType == AREA_SHANG){
				return area * 100;
			}else if(toAreaType == AREA_HM){
				return area * 100;
			}else if(toAreaType == AREA_ZHANG){
				return area * 90000;
			}
			break;
		case AREA_QING:
			if(toAreaType == AREA_MU){
				return area * 100;
			}else if(toAreaType == AREA_M){
				// One qing is 100 mu, so 1 qing gives 200000 / 3 ≈ 66666.67 m².
				return area * 200000 / 3;
			}else if(toAreaType == AREA_KM){
				return area * 2 / 30;
			}else if(toAreaType == AREA_QING){
				return area;
			}else if(toAreaType == AREA_SHANG){
				return area * 100 / 15;
			}else if(toAreaType == AREA_HM){
				return area * 100 / 15;
			}else if(toAreaType == AREA_ZHANG){
				return area * 6000;
			}
			break;
		case AREA_SHANG:
			if(toAreaType == AREA_MU){
				return area * 15;
			}else if(toAreaType == AREA_M){
				return area * 10000;
			}else if(toAreaType == AREA_KM){
				return area / 100;
			}else if(toAreaType == AREA_QING){
				return area * 3 / 20;
			}else if(toAreaType == AREA_SHANG){
				return area;
			}else if(toAreaType == AREA_HM){
				return area;
			}else if(toAreaType == AREA_ZHANG){
				return area * 900;
			}
			break;
		case AREA_ZHANG:
			if(toAreaType == AREA_MU){
				// 60 square zhang make one mu, so 120 square zhang gives 2 mu.
				return area / 60;
			}else if(toAreaType == AREA_M){
				return area * 100 / 9;
			}else if(toAreaType == AREA_KM){
				return area / 90000;
			}else if(toAreaType == AREA_QING){
				return area / 6000;
			}else if(toAreaType == AREA_SHANG){
				return area / 900;
			}else if(toAreaType == AREA_HM){
				return area / 900;
			}else if(toAreaType == AREA_ZHANG){
				return area;
			}
			break;
		case AREA_HM:
			if(toAreaType == AREA_MU){
				// Same factors as the AREA_SHANG row, with the target tests in a different order.
				return area * 15;
			}else if(toAreaType == AREA_M){
				return area * 10000;
			}else if(toAreaType == AREA_KM){
				return area / 100;
			}else if(toAreaType == AREA_QING){
				return area * 3 / 20;
			}else if(toAreaType == AREA_SHANG){
				return area;
			}else if(toAreaType == AREA_ZHANG){
				return area * 900;
			}else if(toAreaType == AREA_HM){
				return area;
			}
			break;
		}
		// Reached for an unknown fromAreaType, or a known one paired with an unknown toAreaType.
		return 0;
		
	}

}
