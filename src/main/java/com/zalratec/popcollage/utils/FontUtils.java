/*
 * Loads Roboto typefaces from the app's assets on first request and keeps each one in a static
 * field, so later calls for the same mode return the same Typeface object. It also provides a
 * check on the locale prefix.
 */
package com.zalratec.popcollage.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils
{
  private static Typeface mediumFont;
  private static Typeface regularFont;
  private static Typeface lightFont;
  private static Typeface thinFont;
  
  public static Typeface getTypeface(Context context, int mode) 
  {
	  Typeface tf = null;
	  switch (mode) 
	  {
		  	case 1: //light
		  	{
		 		if (lightFont == null)
		 			lightFont = Typeface.createFromAsset(context.getAssets(), "font_img/Roboto-Light.ttf");
		 		tf = lightFont;
		  	}break;
			  
		 	case 2: //thin
		 	{
		 		if (thinFont == null)
		 			thinFont = Typeface.createFromAsset(context.getAssets(), "font_img/Roboto-Thin.ttf");
		 		tf = thinFont;
		 	}break;
		 	
		 	case 3: //regular
		 	{
		 		if (regularFont == null)
		 			regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		 		tf = regularFont;
			}break;
		 	
		 	case 4: //medium
		 	{
		 		if (mediumFont == null)
		 			mediumFont = Typeface.createFromAsset(context.getAssets(), "font_img/Roboto-Medium.ttf");
		 		tf = mediumFont;
		 	} break;
		 	
		 	// Any mode other than 2, 3 or 4 gets the light face and shares its cache with mode 1.
		 	default:
		 	{
		 		if (lightFont == null)
		 			lightFont = Typeface.createFromAsset(context.getAssets(), "font_img/Roboto-Light.ttf");
		 		tf = lightFont;
			}break;
	}
	  return tf;
  }
  
  public static boolean isEnglishLocale(Context context) 
  {
	    boolean isEnglish = false;
	  
	    try
	    {
	      // Matches the start of the locale string, so "en_US" and "en" both give true; any
	      // exception gives false.
	      if (context.getResources().getConfiguration().locale.toString().startsWith("en")){
	    	  isEnglish = true;
	      }
	    }
	    catch (Exception e){}
	    return isEnglish;
	  }

}
