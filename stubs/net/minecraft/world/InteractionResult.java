// Stand-in for the host's net.minecraft.world.InteractionResult.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS }
