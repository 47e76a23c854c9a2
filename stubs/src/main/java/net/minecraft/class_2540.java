// Stand-in for Minecraft 1.20.1's PacketByteBuf (intermediary class_2540) over a netty ByteBuf: strings as an
// int length and UTF-8 bytes, UUIDs as two longs.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) { this.parent = parent; }

    public class_2540 method_10814(String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        parent.writeInt(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        byte[] bytes = new byte[parent.readInt()];
        parent.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public class_2540 method_10797(UUID uuid) {
        parent.writeLong(uuid.getMostSignificantBits());
        parent.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() { return new UUID(parent.readLong(), parent.readLong()); }

    public int readInt() { return parent.readInt(); }

    public ByteBuf writeInt(int value) { return parent.writeInt(value); }

    public boolean readBoolean() { return parent.readBoolean(); }

    public ByteBuf writeBoolean(boolean value) { return parent.writeBoolean(value); }

    /** The bytes that go over the wire: a copy of what is written and not yet read. */
    public class_2540 copy() { return new class_2540(parent.copy()); }
}
