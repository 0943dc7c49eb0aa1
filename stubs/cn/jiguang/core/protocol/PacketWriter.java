// Stand-in for the core SDK's (JCore) binary packet writer: unsigned fields written in sequence,
// big-endian (network order), into a buffer of fixed capacity.
package cn.jiguang.core.protocol;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PacketWriter {

    private final ByteBuffer buf;

    public PacketWriter(int capacity) {
        buf = ByteBuffer.allocate(capacity);
    }

    public void writeU8(int v) {
        buf.put((byte) v);
    }

    public void writeU16(int v) {
        buf.putShort((short) v);
    }

    public void writeU32(long v) {
        buf.putInt((int) v);
    }

    public void writeU64(long v) {
        buf.putLong(v);
    }

    public void writeBytes(byte[] b) {
        buf.put(b);
    }

    /** Overwrites the 2 bytes at offset. */
    public void writeU16At(int v, int offset) {
        buf.putShort(offset, (short) v);
    }

    public int getLength() {
        return buf.position();
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buf.array(), buf.position());
    }
}
