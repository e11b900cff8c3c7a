/*
 * Supplies a drawable resource id for each page index, plus the page count.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

public interface SpmIconPagerAdapter
{
  int getIconResId(int index);
  
  // From PagerAdapter
  int getCount();
}
