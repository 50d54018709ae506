package com.lorrolix.common.socialize;

/**
 * A level result, as GameDataStore saves it (the same role as LevelRecord).
 */
public interface LevelInfo extends LevelRecord {
}
