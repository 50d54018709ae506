package com.lorrolix.common.utils;

import com.badlogic.gdx.Game;

/**
 * Holds the running libGDX Game, so that screens and dialogs can reach it.
 */
public class GameHolder {
	private static Game game;

	public static void set(Game g) {
		game = g;
	}

	public static Game get() {
		return game;
	}

	public static Game getGame() {
		return game;
	}

	public static <T extends Game> T get(Class<T> type) {
		return type.cast(game);
	}

	public static <T> T getGameAs(Class<T> type) {
		return type.cast(game);
	}
}
