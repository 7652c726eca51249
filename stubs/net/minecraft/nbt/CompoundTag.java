// Stand-in for the host's net.minecraft.nbt.CompoundTag: named tags; a missing or mistyped key reads as the default.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putString(String key, String value) { put(key, new ValueTag(TAG_STRING, value)); }
    public void putInt(String key, int value) { put(key, new ValueTag(TAG_INT, value)); }
    public void putLong(String key, long value) { put(key, new ValueTag(TAG_LONG, value)); }
    public void putBoolean(String key, boolean value) { put(key, new ValueTag(TAG_BYTE, (byte) (value ? 1 : 0))); }

    public void putUUID(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        put(key, new ValueTag(TAG_INT_ARRAY, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean contains(String key) { return tags.containsKey(key); }

    private Object value(String key, byte id, Object fallback) {
        // This stub needs the exact tag type, whereas the host's numeric getters convert any
        // numeric tag, so a byte or long read with getInt is a value there but the default here.
        return tags.get(key) instanceof ValueTag v && v.id == id ? v.value : fallback;
    }

    public String getString(String key) { return (String) value(key, TAG_STRING, ""); }
    public int getInt(String key) { return (Integer) value(key, TAG_INT, 0); }
    public long getLong(String key) { return (Long) value(key, TAG_LONG, 0L); }
    public boolean getBoolean(String key) { return (Byte) value(key, TAG_BYTE, (byte) 0) != 0; }

    public UUID getUUID(String key) {
        int[] i = (int[]) value(key, TAG_INT_ARRAY, new int[4]);
        return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag getList(String key, int elementType) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType) ? l : new ListTag();
    }
}
