/*
 * Keeps a singly linked FIFO with hdr as head and last as tail. add appends and notifies one
 * waiter, and getElement pops from the head, waiting once if the queue is empty. ExitQueue sets
 * m_bExit, after which getElement clears the queue, notifies and returns null. Every method
 * synchronizes on the queue, so wait and notify share one monitor.
 */
package com.renvito.slingPlayer.UiUtilities;

/**
 * Waitable linked queue into which multiple child threads can post the
 * remote commands. Parent thread will then pop the commands and initiate the remote operation. 
 **/

public class SBWaitableRemoteCmdsQueue 
{
	private QueueElement hdr, temp,last;

    private boolean m_bExit = false;
	
	private class QueueElement
	{
		public QueueElement(Object element, QueueElement aNext)
		{
			this.element = element;
			next = aNext;
		}
        
		private  Object element;
		private QueueElement next;
	}

	public synchronized Object getElement()
	{
	    if(m_bExit == true)
	    {
	        removeAll();
	        notify();
	        return null;
	    }
	    
		try
		{
			if (isEmpty() == 1)
			{
				SBLogger.LOGString("SBWaitableQueue", "------ Empty queue, so wait --------" );
				wait();
			}
		}
		catch (InterruptedException e)
		{
			return null;
		}
        
        if(m_bExit == true)
        {
            removeAll();
            notify();
            return null;
        }
		
		temp = hdr;
		hdr = hdr.next;
		return temp.element;
	}

	public synchronized void ExitQueue()
	{
	    // With items queued, it clears them, waits for a getElement call to notify back, then
	    // resets the flag. On an empty queue it sets the flag and wakes one waiter without
	    // waiting.
	    if (isEmpty() == 0)
	    {
	        try
	        {
	            m_bExit = true;
	            removeAll();
	            SBLogger.LOGString("SBWaitableQueue", "------ Waiting before Exit --------" );
	            wait ();
	            m_bExit = false;
	        }
	        catch (InterruptedException e)
	        {
	        }
	    }
	    else
	    {
	        m_bExit = true;
	        notify();
	    }
	    SBLogger.LOGString("SBWaitableQueue", "------ ExitQueue --------" );
	}

	/**
	 * Pops with no wait or exit check, so the caller must know the queue is non-empty.
	 */
	public synchronized Object getAvailableElement()
	{
		temp = hdr;
		hdr = hdr.next;
		return temp.element;
	}

	public synchronized int isEmpty()
	{
		if (hdr == null)
		{
			SBLogger.LOGString("SBWaitableQueue", "------ isEmpty --------" );
			return 1;
		}
		else
		{
			return 0;
		}
	}

	public synchronized void add(Object element)
	{
		temp = new QueueElement(element, null);
		if (hdr == null)
		{
			hdr = temp;
		}
		else 
		{
			last.next = temp;
		}
		last = temp;
		notify();		
	}

	public synchronized void removeAll()
	{
		hdr = null;
		last = null;
	}
}
