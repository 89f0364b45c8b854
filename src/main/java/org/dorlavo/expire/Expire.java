/*
 * Mod entry point: it registers the two conversion items, prepares and loads the config, registers
 * the command tree, and hooks three server events. On player join it syncs the clock to that
 * client, then sweeps the player's inventory, stamping auto-expire dates and swapping expired
 * stacks for their conversions. Once the server has started it initialises the shared clock. At
 * the start of each tick, two counters decide when to refresh the current and reference times.
 */
package org.dorlavo.expire;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

import org.dorlavo.expire.config.Config;
import org.dorlavo.expire.items.DustItem;
import org.dorlavo.expire.items.EchoCrystalItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Expire implements ModInitializer {
	/**
	 * NBT key under which each stack's absolute expiry tick is stored; ExpireTime and the command
	 * output both read it.
	 */
	public static final String EXPIRE_KEY = "ExpirationDate";
	public static final String MOD_ID = "expire";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static class_1792 DUST;
	public static class_1792 CRYSTAL_ECHO;
	/**
	 * Ticks counted since the last current-time and reference-time refresh; each counter resets to
	 * 0 when its refresh runs.
	 */
	private static int tickPassedRealTime = 0;
	private static int tickPassedReferenceTime = 0;
	@Override
	public void onInitialize() {
		DUST = class_2378.method_10230(class_2378.field_11142, new class_2960(MOD_ID, "expired_dust"), new DustItem());
		CRYSTAL_ECHO = class_2378.method_10230(class_2378.field_11142, new class_2960(MOD_ID, "crystal_echo"), new EchoCrystalItem());

		// The file is created first so that load has something to read.
		Config.tryCreateFile();
		Config.load();

		Command.register();
		ServerPlayConnectionEvents.JOIN.register((playNetworkHandler, packetSender, server)->{
			SyncPacket.sendTimeSync(playNetworkHandler.field_14140);
			class_1661 inv = playNetworkHandler.field_14140.method_31548();
			// The same stamp-then-convert pass runs over each of the three inventory lists.
			// Stamping comes first so a stack receives its auto date before the expiry test.
			for(int i = 0; i < inv.field_7547.size(); i++) {
				class_1799 stack = inv.field_7547.get(i);
				ItemExpire.trySetAutoExpire(stack);
				if(ExpireTime.isExpired(stack))
					inv.field_7547.set(i, ItemExpire.getDustOf(stack));
			}
			for(int i = 0; i < inv.field_7544.size(); i++) {
				class_1799 stack = inv.field_7544.get(i);
				ItemExpire.trySetAutoExpire(stack);
				if(ExpireTime.isExpired(stack))
					inv.field_7544.set(i, ItemExpire.getDustOf(stack));
			}
			for(int i = 0; i < inv.field_7548.size(); i++) {
				class_1799 stack = inv.field_7548.get(i);
				ItemExpire.trySetAutoExpire(stack);
				if(ExpireTime.isExpired(stack))
					inv.field_7548.set(i, ItemExpire.getDustOf(stack));
			}
		});
		ServerLifecycleEvents.SERVER_STARTED.register(server -> ExpireTime.time.init(server));
		ServerTickEvents.START_SERVER_TICK.register(server -> {
			// A refresh runs once the counter has reached the frequency, so the period is the
			// frequency plus one tick. With a value of 20, the counter climbs from 0 to 20 over 21
			// ticks and the refresh runs on the 21st; with 0 it runs every tick.
			if(tickPassedRealTime >= Config.settings.currentTimeUpdateFrequencyInTicks) {
				tickPassedRealTime = 0;
				ExpireTime.time.updateCurrent(server);
			} else tickPassedRealTime++;
			// A reference frequency of -1 or lower switches off automatic reference refreshes,
			// while the counter keeps increasing.
			if(Config.settings.referenceTimeUpdateFrequencyInTicks > -1 && tickPassedReferenceTime >= Config.settings.referenceTimeUpdateFrequencyInTicks) {
				tickPassedReferenceTime = 0;
				ExpireTime.time.updateReference(server);
			} else tickPassedReferenceTime++;
		});
	}
}
