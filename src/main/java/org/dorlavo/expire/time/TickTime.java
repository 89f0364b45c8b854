/*
 * Keeps two tick counts, a reference and a current value, which an init overload sets to the same
 * number. The update methods then move either one alone, from a given value or from the server.
 */
package org.dorlavo.expire.time;

import net.minecraft.server.MinecraftServer;

public class TickTime {

	/**
	 * Both fields stay -1 until an init or update call sets them.
	 */
	long reference = -1L;
	long current = -1L;
	
	
	/**
	 * Uses 20 ticks per second, so 3 seconds gives 60.
	 */
	public static long toTicks(long seconds) {
		return (seconds * 20);
	}
	
	public long getReference() { return reference; }
	public long getCurrent() { return current; }
	
	// Uses the overworld's game time
	public void init(MinecraftServer server) {
		long value = server.method_30002().method_8510();
		reference = value;
		current = value;
	}

	public void init(long value) {
		reference = value;
		current = value;
	}
	
	public void updateReference(MinecraftServer server) {
		reference = server.method_30002().method_8510();	
	}

	public void updateReference(long value) {
		reference = value;	
	}

	public void updateCurrent(MinecraftServer server) {
		current = server.method_30002().method_8510();	
	}

	public void updateCurrent(long value) {
		current = value;	
	}

}
