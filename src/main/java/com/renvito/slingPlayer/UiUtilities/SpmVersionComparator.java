package com.renvito.slingPlayer.UiUtilities;

import java.util.Comparator;

/**
 * Compares dotted version strings part by part as numbers ("2.10" is above "2.9"); a missing
 * part counts as 0 and a part that is no number compares as text.
 */
public class SpmVersionComparator implements Comparator<String>
{
	@Override
	public int compare(String aFirst, String aSecond)
	{
		String[] first = aFirst.trim().split("\\.");
		String[] second = aSecond.trim().split("\\.");
		int parts = Math.max(first.length, second.length);
		for (int i = 0; i < parts; i++)
		{
			// A shorter version is padded with "0" parts, so "1.2" and "1.2.0" compare equal.
			String a = (i < first.length) ? first[i] : "0";
			String b = (i < second.length) ? second[i] : "0";
			int result;
			try
			{
				// Both parts must parse as numbers; "2.x" against "2.1" compares "x" with "1" as
				// text.
				result = Long.compare(Long.parseLong(a), Long.parseLong(b));
			}
			catch (NumberFormatException e)
			{
				result = a.compareTo(b);
			}
			if (result != 0)
			{
				// Callers only ever get -1, 0 or 1.
				return (result < 0) ? -1 : 1;
			}
		}
		return 0;
	}
}
