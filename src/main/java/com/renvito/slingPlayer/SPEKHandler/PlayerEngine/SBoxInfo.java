/*
 * Holds one box's identity, address, credentials and flags, filled in one call by PopulateFields
 * and read through getters. The id array is cloned on input, so later changes to the caller's
 * array do not reach it, but GetFinderId returns the stored array itself. A null id leaves any
 * earlier id in place. GetBoxAt passes the index to native code and returns its int.
 */
package com.renvito.slingPlayer.SPEKHandler.PlayerEngine;

/*
 * SBox Information Class 
 */

public class SBoxInfo
{
	short[] ucaID;				//slingbox Finder ID
	String szBoxName;				//Name for slingbox
	String ucaPasswd;				//Slingbox Password	
	String szIPAddr;
	
	short wPort;
	short wSUDPPort;
	
	
	boolean bIsAdmin;
	boolean bLookUpByID;
	boolean bIsLocalBox;

	
	int dwProductID;				//unique product ID
	int dwMemSBID;


	public boolean  IsAdmin()
	{
		return bIsAdmin;
	}
	public short[] GetFinderId()
	{
		return ucaID;
	}
	public String GetPassword()
	{
		return ucaPasswd;
	}
	public int GetProductId()
	{
		return dwProductID;
	}
	public String GetBoxName()
	{
		return szBoxName;
	}
	public int GetMemSBId()
	{
		return dwMemSBID;
	}
	
	public void setAdmin(boolean aval)
	{
		bIsAdmin = aval;
	}
	
	public void setPassword(String Pass)
	{
		ucaPasswd = Pass;
	}
	
	public boolean isBoxLocal()
	{
		return bIsLocalBox;
	}
	
	public void PopulateFields(short[] a_ucaID, String a_szBoxName, String a_ucaPasswd,String a_szIPAddr,
			 short a_wPort,short a_wSUDPPort,boolean a_bLookUpByID,boolean a_bIsAdmin, boolean a_bIsLocalBox, 
			 int a_dwProductID, int a_dwMemSBID)
	{
		szBoxName = a_szBoxName;
		wPort = a_wPort;
		wSUDPPort = a_wSUDPPort;
		
		bLookUpByID = a_bLookUpByID;
		bIsAdmin = a_bIsAdmin;
		bIsLocalBox = a_bIsLocalBox;
		
		dwProductID = a_dwProductID;
		dwMemSBID = a_dwMemSBID;
		
		if(a_ucaID !=null)
			ucaID = a_ucaID.clone();
		
		ucaPasswd = a_ucaPasswd;
		szIPAddr = a_szIPAddr;			
	}
	
	public int GetBoxAt(int boxIndex )
	{
		return JNIGetBoxAt(boxIndex);
	}
	
	/*Native Methods */
	public native int JNIGetBoxAt(int boxIndex);
}
