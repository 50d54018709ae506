package cn.lorrolix.match3.core.enums;

/**
 * State of a level: passed, current, or unlocked.
 */
public enum LevelState {
    hasPass,//通过
    current,//当前
    unlock//解锁
}
