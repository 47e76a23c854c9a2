// Stand-in for Minecraft 1.20.1's PlayerManager (intermediary class_3324): the online players and the
// server operators.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();
    /** The operators' uuids, as the game's ops.json holds them; the console's "op NAME" adds one. */
    public final Set<UUID> operators = new HashSet<>();

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID uuid) {
        return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }
}
