package cn.lorrolix.match3.core.enums;

/**
 * Outcome of judging the level progress after a turn.
 */
public enum JudgeResult {
	success, fail, reward, goOn
}
