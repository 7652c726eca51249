// Stand-in for the host's net.minecraft.network.chat.MutableComponent. A translated text takes its pattern
// from Language when read, its %s filled with the arguments; styles and colours are not kept.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String key;
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) { return this; }
    public MutableComponent withColor(int color) { return this; }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(key, text, args);
        c.siblings.addAll(siblings);
        return c;
    }

    @Override
    public String getString() {
        StringBuilder s = new StringBuilder(key == null ? text : translate());
        for (Component c : siblings) s.append(c.getString());
        return s.toString();
    }

    private String translate() {
        String pattern = Language.getInstance().getOrDefault(key);
        Object[] filled = new Object[args.length];
        for (int i = 0; i < args.length; i++) filled[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // Java's String.format also fills specifiers such as %d, while Minecraft's translation
            // accepts only %s, %n$s and %%.
            return String.format(pattern, filled);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override public String toString() { return getString(); }
}
