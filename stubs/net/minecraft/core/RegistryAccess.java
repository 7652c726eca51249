// Stand-in for the host's net.minecraft.core.RegistryAccess; the stand-in has only the built-in registries.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
