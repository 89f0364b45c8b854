/*
 * Sends a client the mod's enabled flag and the shared reference time in one custom packet on the
 * ID channel. The list overload repeats the single-player send for each player.
 */
package org.dorlavo.expire;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.dorlavo.expire.config.Config;

public class SyncPacket {
    public static final class_2960 ID = new class_2960(Expire.MOD_ID, "expire_date_packet");

    public static void sendTimeSync(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        // Field order is boolean then long, and the receiving side must read them in that order.
        buf.writeBoolean(Config.settings.enabled);
        buf.writeLong(ExpireTime.time.getReference());
        ServerPlayNetworking.send(player, ID, buf);
    }

    public static void sendTimeSync(List<class_3222> players) {
        for (class_3222 player : players)
            sendTimeSync(player);
    }
}
