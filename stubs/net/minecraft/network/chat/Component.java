// Stand-in for the host's net.minecraft.network.chat.Component: literal or translated text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(null, text, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, key, args); }
}
