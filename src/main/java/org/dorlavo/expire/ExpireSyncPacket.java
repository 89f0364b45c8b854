package org.dorlavo.expire;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class ExpireSyncPacket {
    public static final class_2960 ID = new class_2960("expire", "expire_date_packet");

    //data: A boolean (true if enabled / false if not) and a long holding the starting time

    public static void registerClientReceiver() {
        // Absolute reads: the boolean takes byte 0 and the long starts at byte 1, matching the
        // write order in sendTimeSync.
        ClientPlayNetworking.registerGlobalReceiver(ID, (client, networkHandler, packetByteBuf, packetSender) -> {
            // The client takes the server's enabled flag, so an emergency shutdown also stops
            // client-side logic. The values are read here, on the network thread, and applied on
            // the game thread.
            boolean enabled = packetByteBuf.getBoolean(0);
            long startingTime = packetByteBuf.getLong(1);
            client.execute(() -> {
                Config.enabled = enabled;
                Expire.manager.setStartingTime(startingTime);
            });
        });
    }

    public static void sendTimeSync(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        // The write order must stay boolean then long, because the receiver reads fixed offsets.
        buf.writeBoolean(Config.enabled);
        buf.writeLong(Expire.manager.getStartingTime());
        ServerPlayNetworking.send(player, ID, buf);
    }

    public static void sendTimeSync(List<class_3222> players) {
        for (class_3222 player : players) {
            sendTimeSync(player);
        }
    }
}
