/*
 * Holds two nested option enums for leaderboards: whose scores to show (public or friends) and
 * where the shown range sits (top, bottom or centred on the player).
 */
package com.lorrolix.common.gameservices.leaderboard;

public class LeaderboardOptions {
    public enum Collection {
        Public,
        Friends
    }

    public enum Sort {
        Top,
        Bottom,
        CenteredOnPlayer
    }

}
