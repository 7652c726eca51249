// Stand-in for the host's net.minecraft.core.HolderLookup: the registries handed to save and load.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
