// Stand-in for the host's net.minecraft.ChatFormatting (Minecraft is not served here).
package net.minecraft;

public enum ChatFormatting { AQUA, GOLD, GREEN, RED, YELLOW }
