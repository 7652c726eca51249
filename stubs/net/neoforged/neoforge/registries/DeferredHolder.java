// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder: filled when its registry is.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id) { this.id = id; }

    public ResourceLocation getId() { return id; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + id);
        return value;
    }

    /**
     * Set directly here; NeoForge's holder looks its value up in the registry.
     */
    @SuppressWarnings("unchecked")
    R bind(R registered) {
        value = (T) registered;
        return registered;
    }
}
