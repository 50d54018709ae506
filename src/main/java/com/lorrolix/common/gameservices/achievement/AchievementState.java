/*
 * The three visibility states an achievement can be in: unlocked, locked or hidden.
 */
package com.lorrolix.common.gameservices.achievement;

public enum AchievementState {
    Unlocked,
    Locked,
    Hidden
}
