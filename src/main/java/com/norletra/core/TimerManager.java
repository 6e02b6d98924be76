package com.norletra.core;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Manages timers. All members are static.
 */
public class TimerManager {
	
	/** Tag for debugging purposes */
	private static final String TAG = TimerManager.class.getSimpleName();

	/** Name of this timers manager */
	private static final String mName = "TimerManager";

	/** Timers maintained by this timers manager */
	private static Vector<Timer> mTimers;

	/**
	 * Initializes the timers container.
	 */
	public static int init() {

		// Every other method uses mTimers without a null check, so init() must run first.
		mTimers = new Vector<Timer>();

		// Return success
		Debug.inf(TAG,"TimerManager initialized");

		return 0;
	}

	/**
	 * Stops all timers and clears the timers container.
	 */
	public static int term() {
		
		// Note: just in case
		int ret = stopAll();
		// A failure is logged but the list is still cleared; the first failing code is returned.
		if(ret != 0) {
			
			Debug.err(TAG,"Problem with stopping timers!");
		}

		mTimers.clear();

		Debug.inf(TAG,"TimerManager terminated");
		
		return ret;
	}

	/**
	 * Creates new non allocated timer
	 */
	public static Timer create() {

		Timer t = new Timer();
		// The timer is registered before it is returned, so the all-timer calls include it.
		mTimers.add(t);

		// Return the pointer to timer
		return t;
	}

	/**
	 * Removes timer with the given identifier.
	 */
	public static int remove(int id) {
		
		Enumeration<Timer> timerEnumeration = mTimers.elements();
		
		// i follows the enumeration's position so the match can be removed by index; returning
		// right after the removal keeps the enumeration from being used on the changed vector.
		// Only the first matching timer is removed; 2 means none matched.
		int i = 0;
		
		while(timerEnumeration.hasMoreElements()) {
			
			Timer t = timerEnumeration.nextElement();
			if(t.getId() == id) {
				Debug.inf(TAG, "Timer with id "+id+" found. Removing.");
				// Remove object from timers vector
				mTimers.remove(i);
				// Return success
				return 0;
			}
			
			i++;
		}
		
		// Return parameter error
		return 2;
	}

	/**
	 * Starts all timers managed by the TimerManager
	 */
	public static int startAll() {
		
		Enumeration<Timer> timerEnumeration = mTimers.elements();
		
		int ret = 0;
		
		while(timerEnumeration.hasMoreElements()) {
			
			Timer t = timerEnumeration.nextElement();
			// The loop ends at the first failure, leaving later timers untouched; an empty list
			// returns 0. stopAll, pauseAll, resumeAll and updateAll follow the same rule.
			if((ret = t.start()) != 0) {
				
				Debug.err(TAG, "Problem with starting timer (id: "+t.getId());
				break;
			}
		}

		return ret;
	}

	/**
	 * Stops all timers managed by the TimerManager
	 */
	public static int stopAll() {

		Enumeration<Timer> timerEnumeration = mTimers.elements();

		int ret = 0;

		while(timerEnumeration.hasMoreElements()) {

			Timer t = timerEnumeration.nextElement();
			if((ret = t.stop()) != 0) {

				Debug.err(TAG, "Problem with stopping timer (id: "+t.getId());
				break;
			}
		}

		return ret;
	}

	/**
	 * Pauses all timers managed by the TimerManager
	 */
	public static int pauseAll() {

		Enumeration<Timer> timerEnumeration = mTimers.elements();

		int ret = 0;

		while(timerEnumeration.hasMoreElements()) {

			Timer t = timerEnumeration.nextElement();
			if((ret = t.pause()) != 0) {

				Debug.err(TAG, "Problem with pausing timer (id: "+t.getId());
				break;
			}
		}

		return ret;
	}

	/**
	 * Resumes all timers managed by the TimerManager
	 */
	public static int resumeAll() {

		Enumeration<Timer> timerEnumeration = mTimers.elements();

		int ret = 0;

		while(timerEnumeration.hasMoreElements()) {

			Timer t = timerEnumeration.nextElement();
			if((ret = t.resume()) != 0) {

				Debug.err(TAG, "Problem with resuming timer (id: "+t.getId());
				break;
			}
		}

		return ret;
	}

	/**
	 * Updates all timers managed by the TimerManager
	 */
	public static int updateAll() {

		Enumeration<Timer> timerEnumeration = mTimers.elements();

		int ret = 0;

		while(timerEnumeration.hasMoreElements()) {

			Timer t = timerEnumeration.nextElement();
			if((ret = t.update()) != 0) {

				Debug.err(TAG, "Problem with updating timer (id: "+t.getId());
				break;
			}
		}

		return ret;
	}


	/**
	 * Starts Timer with the proper id
	 */
	public static int start(int id) {

		Enumeration<Timer> timerEnumeration = mTimers.elements();
		
		while(timerEnumeration.hasMoreElements()) {
			
			Timer t = timerEnumeration.nextElement();
			// The first timer with a matching id wins; 2 means no timer has this id, otherwise the
			// timer's own code is returned.
			if(t.getId() == id) {
				
				int ret;
				Debug.inf(TAG, "Timer with id "+id+" found. Starting.");
				if((ret = t.start()) != 0) {
					
					Debug.err(TAG,"Problem with starting the timer!");
				}
				
				return ret;
			}
		}

		// Return parameter error
		return 2;
	}

	/**
	 * Stops Timer with the proper id
	 */
	public static int stop(int id) {

		Enumeration<Timer> timerEnumeration = mTimers.elements();
		
		while(timerEnumeration.hasMoreElements()) {
			
			Timer t = timerEnumeration.nextElement();
			if(t.getId() == id) {
				
				int ret;
				Debug.inf(TAG, "Timer with id "+id+" found. Stopping.");
				if((ret = t.stop()) != 0) {
				
					Debug.err(TAG,"Problem with stopping the timer!");	
				}
				
				return ret;
			}
		}

		// Return parameter error
		return 2;
	}

	/**
	 * Pauses Timer with the proper id
	 */
	public static int pause(int id) {

		Enumeration<Timer> timerEnumeration = mTimers.elements();
		
		while(timerEnumeration.hasMoreElements()) {
			
			Timer t = timerEnumeration.nextElement();
			if(t.getId() == id) {
				
				int ret;
				Debug.inf(TAG, "Timer with id "+id+" found. Pausing.");
				if((ret = t.pause()) != 0) {
				
					Debug.err(TAG,"Problem with pausing the timer!");	
				}
				
				return ret;
			}
		}

		// Return parameter error
		return 2;
	}

	/**
	 * Resumes Timer with the proper id
	 */
	public static int resume(int id) {

		Enumeration<Timer> timerEnumeration = mTimers.elements();
		
		while(timerEnumeration.hasMoreElements()) {
			
			Timer t = timerEnumeration.nextElement();
			if(t.getId() == id) {
				
				int ret;
				Debug.inf(TAG, "Timer with id "+id+" found. Resuming.");
				if((ret = t.resume()) != 0) {
				
					Debug.err(TAG,"Problem with resuming the timer!");	
				}
				
				return ret;
			}
		}

		// Return parameter error
		return 2;
	}

	/**
	 * Gives the timer pointer with the given id
	 */
	public static Timer get(int id) {
		
		Enumeration<Timer> timerEnumeration = mTimers.elements();
		
		while(timerEnumeration.hasMoreElements()) {
			
			Timer t = timerEnumeration.nextElement();
			// Returns null when no timer matches, so callers must check.
			if(t.getId() == id) {	
				
				Debug.inf(TAG, "Timer with id "+id+" found. Pausing.");
								
				return t;
			}
		}

		// No timer with this id
		return null;
	}

	/**
	 * Gives the name of this timers manager
	 */
	public static String getName() {

		return mName;
	}
}
