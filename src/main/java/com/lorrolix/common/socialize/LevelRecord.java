package com.lorrolix.common.socialize;

/**
 * One level's best result: score and stars, and the server record id once synchronised.
 */
public interface LevelRecord {
	Integer getLevel();

	Integer getScore();

	Integer getStarNum();

	String getObjectId();
}
