/*
 * Holds CONFIG, a single public string constant shared by other classes.
 */
package com.lanriro.leshan.utils;

public class Constants {
	
	public static final String CONFIG = "le_prefs";

}
