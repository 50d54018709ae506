/*
 * Mutable record of one player's profile, account and progress values. Every field has a plain
 * getter and setter. compareTo sorts players by pass level, and toString writes out every field
 * for logging.
 */
package com.lorrolix.common.socialize.entity;

import com.lorrolix.common.socialize.SocializeUserInfo;
import com.lorrolix.common.socialize.UserInfo;

public class SocializeUser implements UserInfo {
	private String objectId;
	private String channalCode;
	private String channalUserId;
	private String username;
	/**
	 * Numbers are boxed, so null stands for a value that was never set; getters return exactly
	 * what the setters stored.
	 */
	private Integer gender;
	private String firstName;
	private String lastName;
    private String displayName;
	private String headPicUrl;
	private String headPicFileName;
	private Integer passLevel;
	private Integer score;
	private Integer coin;
	private String deviceToken;
	private String boosterInfo;
    private Integer removeAd;

    /**
     * Orders by pass level, highest first: with this at 3 and r at 5, the result is 5 - 3 = 2, so
     * this sorts after r. A null level on either side throws NullPointerException on unboxing.
     * Levels far enough apart to overflow int flip the sign of the result.
     */
    public int compareTo(SocializeUserInfo r) {
        return r.getPassLevel() - getPassLevel();
    }

    public String getBoosterInfo() {
		return boosterInfo;
	}

	public String getChannalCode() {
		return channalCode;
	}

	public String getChannalUserId() {
		return channalUserId;
	}

	public Integer getCoin() {
		return coin;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getFirstName() {
		return firstName;
	}

	public Integer getGender() {
		return gender;
	}

	public String getHeadPicFileName() {
		return headPicFileName;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public String getLastName() {
		return lastName;
	}

	public String getObjectId() {
		return objectId;
	}

	/**
	 * Read by compareTo on both sides of every comparison.
	 */
	public Integer getPassLevel() {
		return passLevel;
	}

	public Integer getRemoveAd() {
		return removeAd;
	}

	public Integer getScore() {
		return score;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Setters store the value as given, null included, with no range or format check. compareTo
	 * still needs passLevel to be set.
	 */
	public void setBoosterInfo(String boosterInfo) {
		this.boosterInfo = boosterInfo;
	}

	public void setChannalCode(String channalCode) {
		this.channalCode = channalCode;
	}

	public void setChannalUserId(String channalUserId) {
		this.channalUserId = channalUserId;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public void setHeadPicFileName(String headPicFileName) {
		this.headPicFileName = headPicFileName;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setPassLevel(Integer passLevel) {
		this.passLevel = passLevel;
	}

	public void setRemoveAd(Integer removeAd) {
		this.removeAd = removeAd;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setUsername(String username) {
		this.username = username;
	}

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so a null string prints as
        // 'null' and a null number as null.
        return "SocializeUser{" +
                "objectId='" + objectId + '\'' +
                ", channalCode='" + channalCode + '\'' +
                ", channalUserId='" + channalUserId + '\'' +
                ", username='" + username + '\'' +
                ", gender=" + gender +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", headPicUrl='" + headPicUrl + '\'' +
                ", headPicFileName='" + headPicFileName + '\'' +
                ", passLevel=" + passLevel +
                ", score=" + score +
                ", coin=" + coin +
                ", deviceToken='" + deviceToken + '\'' +
                ", boosterInfo='" + boosterInfo + '\'' +
                ", removeAd=" + removeAd +
                '}';
    }
}
