/*
 * Callback through which inventory actor events reach a listener.
 */
package com.belmenix.events;

public interface InvActorEventListener {
	
	public void invActorEventFired(InvActorEvent ev);

}
