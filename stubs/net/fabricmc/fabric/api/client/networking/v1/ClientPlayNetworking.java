// Stand-in for Fabric API's ClientPlayNetworking: the receivers of this process's client.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> receivers = new HashMap<>();

    public static boolean registerGlobalReceiver(class_2960 id, PlayChannelHandler handler) {
        return receivers.putIfAbsent(id, handler) == null;
    }

    /** Delivers a packet from the server; nothing happens when no receiver has its id. */
    public static void receive(class_2960 id, class_2540 buf) {
        PlayChannelHandler handler = receivers.get(id);
        if (handler != null) handler.receive(class_310.method_1551(), new class_634(), buf, null);
    }

    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
