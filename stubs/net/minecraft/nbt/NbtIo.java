// Stand-in for the host's net.minecraft.nbt.NbtIo: binary NBT to streams and to gzip files.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    /**
     * There are no size or depth limits, unlike Minecraft, which reads under an NbtAccounter
     * quota.
     */
    public static CompoundTag read(DataInput in) throws IOException {
        if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a compound tag");
        in.readUTF();
        return (CompoundTag) readPayload(Tag.TAG_COMPOUND, in);
    }

    private static Tag readPayload(byte id, DataInput in) throws IOException {
        if (id == Tag.TAG_COMPOUND) {
            CompoundTag tag = new CompoundTag();
            for (byte t; (t = in.readByte()) != Tag.TAG_END; ) tag.put(in.readUTF(), readPayload(t, in));
            return tag;
        }
        if (id == Tag.TAG_LIST) {
            ListTag list = new ListTag();
            byte t = in.readByte();
            for (int n = in.readInt(); n > 0; n--) list.add(readPayload(t, in));
            return list;
        }
        return ValueTag.read(id, in);
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        // Creates missing parent folders first; Minecraft's writeCompressed does not.
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) { write(tag, out); }
    }

    public static CompoundTag readCompressed(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) { return read(in); }
    }
}
