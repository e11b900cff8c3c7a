/*
 * Carries one player event as a mutable record: an event type plus status, error, operation and
 * async codes and a numeric operation error. Each value has its own setter and a matching getter.
 * Only the type starts with a value, E_SE_Unknown; the other enum fields stay null and the long
 * stays 0 until they are set.
 */
package com.renvito.slingPlayer.UiUtilities;

import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEvents;

public class OnPlayerEvent 
{
	PlayerEvents.eSESlingPlayerEventType m_eType = PlayerEvents.eSESlingPlayerEventType.E_SE_Unknown; 
	PlayerEvents.eSESlingPlayerStatus m_eStatusCode;
    PlayerEvents.eSEErrorCode m_eErrorCode;
    /**
     * Numeric error code kept apart from the enum codes; only SetOpErrorCode writes it.
     */
    long m_iOpErrorCode;
    PlayerEvents.eSEOpCode m_eOpCode;
    PlayerEvents.eSEAsyncEvents m_eAsyncCode;      
	
    public PlayerEvents.eSESlingPlayerEventType GetEventType()
    {
    	return m_eType;
    }
    public PlayerEvents.eSESlingPlayerStatus GetPlayerStatusCode()
    {
    	return m_eStatusCode;
    }
    public PlayerEvents.eSEErrorCode GetErrorCode()
    {
    	return m_eErrorCode;
    }
    public long GetOpErrorCode()
    {
    	return m_iOpErrorCode;
    }
    /**
     * Returns the eSEOpCode written by SetOperationStatusCode.
     */
    public PlayerEvents.eSEOpCode GetOperationStatusCode()
    {
    	return m_eOpCode;
    }
    public PlayerEvents.eSEAsyncEvents GetAsyncCode()
    {
    	return m_eAsyncCode;
    } 
    
    //Setters
    public void SetEventType(PlayerEvents.eSESlingPlayerEventType aType)
    {
    	m_eType = aType;
    }
    
    public void SetPlayerStatusCode(PlayerEvents.eSESlingPlayerStatus aType)
    {
    	m_eStatusCode = aType;
    }
    
    /**
     * Writes the enum error code that GetErrorCode reads back.
     */
    public void SetSBErrorCode(PlayerEvents.eSEErrorCode aType)
    {
    	m_eErrorCode = aType;
    }
    
    public void SetOpErrorCode(long lOpError)
    {
    	m_iOpErrorCode = lOpError;
    }
    
    public void SetOperationStatusCode(PlayerEvents.eSEOpCode aType)
    {
    	m_eOpCode = aType;
    }
    
    public void SetAsyncCode(PlayerEvents.eSEAsyncEvents aType)
    {
    	m_eAsyncCode = aType;
    }
}
