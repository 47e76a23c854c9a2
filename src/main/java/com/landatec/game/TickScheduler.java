/*
 * Delays Runnables by a number of ticks: schedule stores each task with an absolute fire tick, and
 * one end-of-tick listener runs and removes every task whose tick has been reached.
 */
package com.landatec.game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class TickScheduler {
    private record PendingTask(long fireAtTick, Runnable task) {}

    private final MinecraftServer server;
    private final List<PendingTask> pending = new ArrayList<>();
    /**
     * Guards only this instance; each new TickScheduler registers another listener.
     */
    private boolean registered = false;

    public TickScheduler(MinecraftServer server) {
        this.server = server;
        register();
    }

    private void register() {
        if (registered) return;
        registered = true;
        ServerTickEvents.END_SERVER_TICK.register(s -> {
            if (pending.isEmpty()) return;
            long now = server.method_30002().method_8510();
            Iterator<PendingTask> it = pending.iterator();
            // Collect due tasks first so tasks may schedule new ones while running
            List<Runnable> toRun = new ArrayList<>();
            while (it.hasNext()) {
                PendingTask t = it.next();
                // Uses >= so zero or negative delays, and ticks already passed, fire at the next
                // end of tick; with the counter at 100 and a delay of 20, fireAt is 120.
                if (now >= t.fireAtTick()) { toRun.add(t.task()); it.remove(); }
            }
            // Tasks scheduled from here land in pending, not toRun, so they fire on a later tick
            // at the earliest.
            toRun.forEach(Runnable::run);
        });
    }

    public void schedule(long delayTicks, Runnable task) {
        long fireAt = server.method_30002().method_8510() + delayTicks;
        pending.add(new PendingTask(fireAt, task));
    }

    public void cancelAll() { pending.clear(); }
}
