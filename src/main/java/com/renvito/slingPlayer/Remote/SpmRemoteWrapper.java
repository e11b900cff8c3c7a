/*
 * Wraps one shared SpmRemote and decides, for each command, whether it goes over a DIAL connection
 * or over IR. The three send methods and ChangeChannel call SpmDialClientWrapper when it has a
 * current DIAL client and then return -1. Without one they use SpmRemote, or return -1 when none
 * exists. The lifecycle and query methods only forward to SpmRemote when it is present.
 */
package com.renvito.slingPlayer.Remote;

import android.view.ViewGroup;

import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.spmRemote.SpmRemote;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.SpmRemoteConstants;
import com.renvito.slingPlayer.spmRemote.SpmRemoteInitParams;

import java.util.ArrayList;

public class SpmRemoteWrapper {
	
	/**
	 * Static, so every wrapper instance shares one SpmRemote, and volatile so the guide thread
	 * sees the reference set by the UI thread.
	 */
	private static volatile SpmRemote  _spmRemote = null;
	   
	
	/**
	 * Creates the SpmRemote only if none exists, then applies the new parameters to it on every
	 * call. The lock is on this wrapper instance, not on the shared field.
	 */
	public synchronized void initialize(SpmRemoteInitParams aRemoteInitParams){
		
		if(_spmRemote == null){
			_spmRemote = new SpmRemote();
		}		
		
		_spmRemote.initialize(aRemoteInitParams);		
		
	}
	
	/**
	 * Clears the static field, so every wrapper instance loses the remote, not just this one.
	 */
	public void unInitialize(){
		
		if(_spmRemote !=null){
			_spmRemote.unInitialize();						
			_spmRemote = null;
		}
	}
	
	
	
	public void loadRemote(ViewGroup aParentView){
		if(_spmRemote !=null){			
			_spmRemote.loadRemote(aParentView);	
		}
	}
	
	public void unloadRemote(){
		
		if(_spmRemote !=null){			
			_spmRemote.unloadRemote();	
		}
	}
	
	
	public void reloadRemote(ViewGroup aParentView){
		if(_spmRemote !=null){				
			_spmRemote.reloadRemote(aParentView);	
		}
	}
	
	/**
	 * Returns the value SpmRemote reports, or false when there is no remote.
	 */
	public boolean setVisibility(boolean aVisible){
		boolean	supported = false;
		if(_spmRemote !=null){			
			supported = _spmRemote.setVisibility(aVisible);	
		}
		
		return supported;
	}
	

	/**
	 * SpmRemote fills the caller's list, and its count is returned; the count is 0 when there is
	 * no remote, which callers treat as "nothing to send".
	 */
	public int getRemoteList(ArrayList<SpmRemoteCommand> aRemoteCommandList,SpmRemoteConstants.ERemoteSubType aRemoteSubType){
		
		int count  = 0; 
		if(_spmRemote !=null){			
		   count = _spmRemote.getRemoteList(aRemoteCommandList, aRemoteSubType);	
		}
		return count;		
	}
	
	
	/**
	 * Over DIAL, the IR code and command name are sent and aFlush is unused. Over IR, an exception
	 * from SpmRemote is printed and the result stays -1.
	 */
	public int sendRemoteCommand(SpmRemoteCommand aRemoteCommand,boolean aFlush){
		int result = -1;
		
		if(null != SpmDialClientWrapper.getInstance().getCurrentDialClient()) {
			SpmDialClientWrapper.getInstance().sendIrCommand(aRemoteCommand.getIRCode(),aRemoteCommand.getCommand());
		}
		// if no DIAL connection, send the IR normally
		else if(_spmRemote !=null)
		{			
			try {
				result = _spmRemote.sendRemoteCommand(aRemoteCommand, aFlush);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * Over DIAL the command goes out once and aRemoteCommandCount is not used. Over IR, SpmRemote
	 * repeats it, and exceptions are not caught here.
	 */
	public int sendRemoteCommandArray(SpmRemoteCommand aRemoteCommand,int aRemoteCommandCount,boolean aFlush){
		int result = -1;
		
		if(null != SpmDialClientWrapper.getInstance().getCurrentDialClient()) {	
			SpmDialClientWrapper.getInstance().sendIrCommand(aRemoteCommand.getIRCode(),aRemoteCommand.getCommand());
		}
		// if no DIAL connection, send the IR normally
		else if(_spmRemote !=null)
		{
			result = _spmRemote.sendRemoteCommandArray(aRemoteCommand,aRemoteCommandCount,aFlush);				
		}

        return result;
	}
	
	
	/**
	 * aCommand is used only on the DIAL path; the IR path sends just the byte code with aFlush.
	 */
	public int sendRemoteCode(byte aRemoteCode,String aCommand,boolean aFlush){
		int result = -1;
		
		if(null != SpmDialClientWrapper.getInstance().getCurrentDialClient()) {
			SpmDialClientWrapper.getInstance().sendIrCommand(aRemoteCode,aCommand);			
		}
		// if no DIAL connection, send the IR normally
		else if(_spmRemote !=null)
		{			
			result = _spmRemote.sendRemoteCode(aRemoteCode, aFlush);
		}
	
		return result;
	}

	/**
	 * Over DIAL, only the change type and channel number are passed. aFlush and the caught
	 * exceptions apply only to the IR path, which returns SpmRemote's result or -1.
	 */
	public int ChangeChannel(
			SpmRemoteConstants.EChannelChangeType  a_ChannelCommand,
			String              a_szChannelNumber,
			boolean             aFlush
			)
	{
		int result = -1;
		
		if(null != SpmDialClientWrapper.getInstance().getCurrentDialClient())
		{
			SpmDialClientWrapper.getInstance().changeChannel(a_ChannelCommand, a_szChannelNumber);
		}
		// if no DIAL connection, send the IR normally
		else if(_spmRemote !=null)
		{
			try {
				result = _spmRemote.ChangeChannel(a_ChannelCommand, a_szChannelNumber, aFlush);
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}
		
		return result;
		
	}
	
	
	
}
