/*
 * Keeps a process-wide table of optional UI and feature switches in private static fields, which
 * are read and written only through the static methods here. setOptFeatures and getOptFeatures map
 * each Opt_Features constant to one boolean field using matching switch statements, so both
 * switches must be kept in step when a feature is added. The page slot time and the channel strip
 * minimum height are separate ints, each with its own setter and getter. No instance is needed,
 * and the initial field values apply until a setter runs.
 */
package com.renvito.slingPlayer.constants;

public class SBOptionalFeatures
   {	
   /**
    * At start-up four switches are true (media option, LAN discovery, Appollo setup, Sling TV
    * promo) and the other nine are false.
    */
   private static boolean _enableTitleBar = false;
   private static boolean _enableVolumeBar = false;
   private static boolean _enableSkinRemote = false;
   private static boolean _enableMediaOption = true;
   private static boolean _showDateRangeInEpg      = false;
   private static boolean _showVideoQualityHd      = false;
   private static boolean _enableTimeSlotHeaderInEpg = false;
   private static boolean _enableDateRangeInDatePickerInEpg = false;
   private static boolean _epgChannelStripShowMinHeight = false;
   private static boolean _enableDiscoveryLanAPPBoxes = true;
   private static boolean _enableAppolloSetup = true;
   private static boolean _enableSlingTvPromo = true;
   private static boolean _enablePaidApp = false;
   /**
    * The int settings have no range check: the setters store any int as given, including zero or
    * negative values, and these defaults of 10 and 30 apply until a setter is called.
    */
   private static int  _epgChannelStripShowMinHeightValue = 10;
   private static int _pageSlotTime = 30;
   
   /**
    * Writes value to the field tied to features, and the default branch leaves every field
    * unchanged. Passing null throws NullPointerException, because a switch on an enum dereferences
    * its argument.
    */
   public static void setOptFeatures( Opt_Features features, boolean value)
   {
       switch( features )
       {
       case E_EnableTitleBar:
           _enableTitleBar = value;
           break;
       case E_EnableVolumeBar:
           _enableVolumeBar = value;
           break;
       case E_EnableSkinRemote:
           _enableSkinRemote = value;
           break;
       case E_EnableMediaOption:
           _enableMediaOption = value;
           break;
       case E_PageSlotTimeInEpg:
           _showDateRangeInEpg = value;
           break;
       case E_ShowVideoQualityHD:
           _showVideoQualityHd = value;
           break;
       case E_ShowTimeSlotHeaderInEpg:
           _enableTimeSlotHeaderInEpg = value;
           break;
       case E_ShowDateRangeInDatePickerInEpg:
           _enableDateRangeInDatePickerInEpg = value;
           break;
       case E_EPGChannelStripShowMinHeight:
          _epgChannelStripShowMinHeight = value;
          break;
       case E_EnableDiscoveryLanAAPBoxes:
          _enableDiscoveryLanAPPBoxes = value;
          break;
       case E_EnableAppolloSetup:
    	   _enableAppolloSetup = value;
    	   break;   
       case E_EnableSlingTvPromo:
    	      _enableSlingTvPromo = value;
    	   break;
       case E_EnablePaidApp:
    	      _enablePaidApp = value;	   
    	   break;   
       default:
           break;
       }
   }
   
   public static void setPageSlotTime(int pageSlotTime)
   {
	   _pageSlotTime = pageSlotTime;
   }
   
   public static int getPageSlotTime()
   {
	  return _pageSlotTime;
   }
   
   public static void setEPGChannelStripShowMinHeight(int EPGChannelStripShow)
   {
	   _epgChannelStripShowMinHeightValue = EPGChannelStripShow;
   }
   
   /**
    * Returns the int last passed to setEPGChannelStripShowMinHeight, or 10 if that method was
    * never called. The boolean E_EPGChannelStripShowMinHeight switch is stored separately and does
    * not affect this value.
    */
   public static int getsetEPGChannelStripShowMinHeight()
   {
	   return _epgChannelStripShowMinHeightValue;
   }
   
   
   /**
    * Each constant needs a case in both switches. A constant left out of setOptFeatures is
    * silently ignored, and one left out of getOptFeatures always reads as false.
    */
   public static enum Opt_Features
   {
       E_EnableTitleBar,
       E_EnableVolumeBar,
       E_EnableSkinRemote,
       E_EnableMediaOption,
       E_PageSlotTimeInEpg,
       E_ShowVideoQualityHD,
       E_ShowTimeSlotHeaderInEpg,
       E_ShowDateRangeInDatePickerInEpg,
       E_EPGChannelStripShowMinHeight,
       E_EnableDiscoveryLanAAPBoxes,
       E_EnableAppolloSetup,
       E_EnableSlingTvPromo,
       E_EnablePaidApp
   }
   
   /**
    * Starts from false, so a constant that falls through to the default branch still returns
    * false. For example, right after start-up getOptFeatures(E_EnableMediaOption) returns true and
    * getOptFeatures(E_EnableTitleBar) returns false.
    */
   public static boolean getOptFeatures( Opt_Features features)
   {
       boolean value = false;
       switch( features )
       {
       case E_EnableTitleBar:
           value = _enableTitleBar;
           break;
       case E_EnableVolumeBar:
           value = _enableVolumeBar;
           break;
       case E_EnableSkinRemote:
           value = _enableSkinRemote;
           break;
       case E_EnableMediaOption:
           value = _enableMediaOption;
           break;
       case E_PageSlotTimeInEpg:
           value = _showDateRangeInEpg;
           break;
       case E_ShowVideoQualityHD:
           value = _showVideoQualityHd;
           break;
       case E_ShowTimeSlotHeaderInEpg:
           value = _enableTimeSlotHeaderInEpg;
           break;
       case E_ShowDateRangeInDatePickerInEpg:
          value = _enableDateRangeInDatePickerInEpg;
          break;
       case E_EPGChannelStripShowMinHeight:
          value = _epgChannelStripShowMinHeight;
          break;
       case E_EnableDiscoveryLanAAPBoxes:
           value = _enableDiscoveryLanAPPBoxes;
           break;
       case E_EnableAppolloSetup:
    	   value = _enableAppolloSetup;
    	   break;
       case E_EnableSlingTvPromo:
    	   value = _enableSlingTvPromo;
    	   break;
       case E_EnablePaidApp:
    	   value = _enablePaidApp;
    	   break;
       default:
           break;
       }
       return value;
   }

}
