/*
 * Read-only view of a player's profile and progress, comparable so that lists of players can be
 * sorted.
 */
package com.lorrolix.common.socialize;

public interface SocializeUserInfo extends Comparable<SocializeUserInfo> {
    public String getObjectId();

    public String getChannalCode();

    public String getChannalUserId();

    public String getUsername();

    /**
     * Numeric fields are boxed Integers and may be null, which unboxing turns into a
     * NullPointerException.
     */
    public Integer getGender();

    public String getFirstName();

    public String getLastName();

    public String getDisplayName();

    public String getHeadPicUrl();

    public String getHeadPicFileName();

    public Integer getPassLevel();

    public Integer getScore();

    public String getBoosterInfo();

    public Integer getCoin();

    public String getDeviceToken();


    public Integer getRemoveAd();

}
