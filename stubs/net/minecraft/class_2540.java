// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540), over a JDK byte buffer.
package net.minecraft;

import java.nio.ByteBuffer;

public class class_2540 {
    private final ByteBuffer buffer = ByteBuffer.allocate(1024);

    public void writeBoolean(boolean value) { buffer.put((byte) (value ? 1 : 0)); }
    public void writeLong(long value) { buffer.putLong(value); }
    public boolean getBoolean(int index) { return buffer.get(index) != 0; }
    public long getLong(int index) { return buffer.getLong(index); }
}
