package com.norletra.core;

/**
 * <h3>CoreMsg.java - Message class</h3><br>
 * <p>Messages class, that is part of the core in order to be 
 * messages between instance and renderer thread and vice versa, 
 * objects of this class will be queued up in MsgQueue</p>
 */

public class CoreMsg {
	
	// This is the ID of the message - must match a specific one so that it
	// can be correctly used on the corresponding task (running in the renderer 
	// or app's main thread)
	private int mId;
			
	// This is the information (or object!) accompanying the message which 
	// will be used (or extracted) once the message has arrived at the 
	// render task
	private Object mBody;

	/**
	 * The id and body are fixed at construction. The body may be any object, and the receiver must
	 * cast it to the type its id implies.
	 */
	public CoreMsg(int id, Object obj)	{
		mId = id;
		mBody = obj;
	}

	public int getId()	{
		return mId;
	}

	public Object getBody()	{
		return mBody;
	}
}
