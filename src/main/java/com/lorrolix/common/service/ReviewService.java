/*
 * Ranking and user-record calls that all deliver their results through a Callback rather than a
 * return value. Top ranks are fetched in pages, given as a page number and a page size.
 */
package com.lorrolix.common.service;

import com.lorrolix.common.Callback;
import com.lorrolix.common.entity.Review;
import com.lorrolix.common.socialize.SocializeUserInfo;

public interface ReviewService {
	void getUserTopRank(int page, int pageSize, final Callback c);
	void findUser(String channalUserId,final Callback c);
	void getUserRankPosition(int passLevel,int score, Callback c);
	void submitReview(Review review,final Callback c);
	void register(SocializeUserInfo social, Callback c);
	void updateUser(SocializeUserInfo social,Callback c);
}
