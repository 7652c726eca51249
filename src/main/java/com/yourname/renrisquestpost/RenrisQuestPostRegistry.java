/*
 * Tracks the quest boards currently loaded on the server in one static, insertion-ordered set. The
 * board block entity adds itself to the set on load and removes itself on removal or chunk unload.
 */
package com.yourname.renrisquestpost;

import com.yourname.renrisquestpost.blockentity.RenrisQuestPostBlockEntity;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 服务端已加载的悬赏告示板：方块实体加载时加入，移除或卸载时移出。
 */
public final class RenrisQuestPostRegistry {

    private static final Set<RenrisQuestPostBlockEntity> BOARDS = new LinkedHashSet<>();

    private RenrisQuestPostRegistry() {}

    public static void add(RenrisQuestPostBlockEntity be) { BOARDS.add(be); }

    public static void remove(RenrisQuestPostBlockEntity be) { BOARDS.remove(be); }

    /**
     * Returns the live set rather than a copy, so iterating it while a board loads or unloads
     * throws ConcurrentModificationException.
     */
    public static Collection<RenrisQuestPostBlockEntity> getAll() { return BOARDS; }
}
