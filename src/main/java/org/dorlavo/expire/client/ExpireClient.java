package org.dorlavo.expire.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.dorlavo.expire.ExpireTime;
import org.dorlavo.expire.SyncPacket;
import org.dorlavo.expire.config.Config;

/**
 * Client-only entry point. It adds expiry tooltips, refreshes the current time from the player's
 * world and applies the server's sync packet.
 */
@Environment(value= EnvType.CLIENT)
public class ExpireClient implements ClientModInitializer {
    private static int counter = 0;

    @Override
    public void onInitializeClient() {
        ItemTooltipCallback.EVENT.register((stack, ctx, tooltip) -> {
            if (ExpireTime.isExpiring(stack)) {
                tooltip.add(ExpireTime.getTooltip(stack));
            }
        });
        ClientTickEvents.START_CLIENT_TICK.register(client -> {
            // The counter runs from 0 to 20 and resets on the tick that updates, so the current
            // time is refreshed once every 21 client ticks.
            if (counter >= 20) {
                counter = 0;
                if (client.field_1724 != null) ExpireTime.time.updateCurrent(client.field_1724.method_37908().method_8510());
            } else counter++;
        });
        ClientPlayNetworking.registerGlobalReceiver(SyncPacket.ID, (client, networkHandler, packetByteBuf, packetSender) -> {
            // This reads from absolute indices, not the reader position, so the packet must hold
            // the flag in byte 0 and the reference long in bytes 1 to 8. The server's flag
            // overwrites the local setting. The values are read here, on the network thread, and
            // applied on the game thread.
            boolean enabled = packetByteBuf.getBoolean(0);
            long reference = packetByteBuf.getLong(1);
            client.execute(() -> {
                Config.settings.enabled = enabled;
                ExpireTime.time.updateReference(reference);
            });
        });
    }
}
