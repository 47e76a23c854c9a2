/*
 * Sets up the mod once at load: it registers the siege TNT block and a matching item, loads the
 * siege config, registers the server packet handlers and the /siege command hook, and arranges for
 * the match manager to be built once the server has started. The block instance is a static field,
 * so the registered block and the item built from it share one object. GAME_MANAGER stays null
 * from load until the server-started event fires, so any code that reads it before then sees null.
 */
package com.landatec;

import com.landatec.block.SiegeTntBlock;
import com.landatec.command.SiegeCommand;
import com.landatec.config.SiegeConfig;
import com.landatec.game.GameManager;
import com.landatec.network.SiegePackets;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LandaTec — Main mod initializer.
 */
public class LandaTec implements ModInitializer {

	/**
	 * Used both as the logger name and as the namespace for the registered block and item
	 * identifiers.
	 */
	public static final String MOD_ID = "landatec";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Built when the class loads, before onInitialize runs, so the registration calls below have
	 * an instance to hand over.
	 */
	public static final class_2248 SIEGE_TNT = new SiegeTntBlock();

	// The central match orchestrator — created after server starts.
	public static GameManager GAME_MANAGER;

	@Override
	public void onInitialize() {
		LOGGER.info("[LandaTec] Initializing...");

		// ── Block & Item Registration ─────────────────────────────
		class_2378.method_10230(
				class_7923.field_41175,
				new class_2960(MOD_ID, "siege_tnt"),
				SIEGE_TNT
		);
		// The item is registered under the same identifier as the block and wraps the same
		// SIEGE_TNT instance with default item settings.
		class_2378.method_10230(
				class_7923.field_41178,
				new class_2960(MOD_ID, "siege_tnt"),
				new class_1747(SIEGE_TNT, new class_1792.class_1793())
		);

		// ── Config ────────────────────────────────────────────────
		SiegeConfig.load();

		// ── Networking ────────────────────────────────────────────
		SiegePackets.registerServerPackets();

		// ── Commands ──────────────────────────────────────────────
		CommandRegistrationCallback.EVENT.register(SiegeCommand::register);

		// ── Server Lifecycle ──────────────────────────────────────
		// We store the GameManager here after the server finishes starting.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			// Each server-started event builds a new GameManager bound to that server and replaces
			// any earlier one.
			GAME_MANAGER = new GameManager(server);
			LOGGER.info("[LandaTec] Game Manager initialized.");
		});

		LOGGER.info("[LandaTec] Ready. Use §e/siege loadout §fto open the loadout screen.");
	}
}
