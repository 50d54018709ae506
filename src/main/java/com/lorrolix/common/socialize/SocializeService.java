/*
 * Client for a REST backend that stores game users, their level-and-score ranking, reviews and
 * chat messages, built on libGDX HTTP requests and Gson JSON. Each public method builds one
 * request with the application-id and REST-key headers from LorroLix.config and the shared
 * timeout, then sends it through LorroLix.net. The rank position is the exception: it chains two
 * count requests. Every request owns a fresh CallbackData that starts as a failure and is
 * overwritten by whichever listener path runs: a 2xx response parsed into a response entity, a
 * non-2xx status, a transport failure or a cancellation. Results reach the caller only through the
 * Callback.
 */
package com.lorrolix.common.socialize;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorrolix.common.Callback;
import com.lorrolix.common.Callback.CallbackData;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.Review;
import com.lorrolix.common.service.ReviewService;
import com.lorrolix.common.socialize.entity.ChatMessage;
import com.lorrolix.common.socialize.entity.CountResp;
import com.lorrolix.common.socialize.entity.GetChatMessageResp;
import com.lorrolix.common.socialize.entity.GetSocializeUserResp;
import com.lorrolix.common.socialize.entity.GetUserRankPositionResp;
import com.lorrolix.common.socialize.entity.InsertResp;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 社交服务
 */
public class SocializeService implements ReviewService {
	/**
	 * Static and not final, so every instance sees one shared value and any code can reassign it
	 * at runtime.
	 */
	public static int DEFAULT_PAGE_SIZE=1000;
	/**
	 * 根据分享渠道的用户ID，获取用户信息
	 * @param channalUserId 分享渠道的用户ID
	 */
	@Override
	public void findUser(String channalUserId,Callback callback){

		Gdx.app.log("lorrolix-common","findUser() - channalUserId="+channalUserId);

		// The where filter is built as a map and serialized by Gson, so quoting and escaping of
		// the channel id are handled before the JSON is URL-encoded into the query string.
		Map<String, Object> where = new HashMap<String, Object>();
		where.put("channalUserId",channalUserId);
		String json = new Gson().toJson(where);

		String url=LorroLix.config.getUrl("URL_USER")+"?where="+ URLEncoder.encode(json);

		Net.HttpRequest r = new Net.HttpRequest(Net.HttpMethods.GET);
		r.setUrl(url);
		r.setHeader("X-Bmob-Application-Id", LorroLix.config.getAppId());
		r.setHeader("X-Bmob-REST-API-Key", LorroLix.config.getRestApiKey());
		r.setTimeOut(CommonConstants.minWatchMillis);

		// Starts as a failure with message "error"; each listener branch overwrites only the
		// fields it knows about, and any field it leaves alone keeps this default.
		final CallbackData result=new CallbackData();
		result.success=false;
		result.message="error";
		// Exactly one of the three listener methods handles the outcome, and each of them passes
		// the same result object to the callback once, when a callback is given.
		LorroLix.net.sendHttpRequest(r, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resultStr = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				// Only 2xx codes count as success; any other status, for example 404, reports
				// success=false with message "failed,statusCode=404".
				if (statusCode >= 200 && statusCode < 300) {
					try {
						GetSocializeUserResp resp = new Gson().fromJson(resultStr, GetSocializeUserResp.class);
						Gdx.app.log("lorrolix-common", "findUser() - resp="+resp);
						// A query with zero matches still reports success=true, but data stays
						// null and message keeps "error". Callers must test data, not message, to
						// tell "not found" from a found user.
						result.success=true;
						if(resp!=null&&resp.getResults()!=null&&resp.getResults().size()>0){
							result.message="success";
							// Only the first match is returned; if several users share the channel
							// id, the others are ignored.
							result.data=resp.getResults().get(0);
						}else{
							result.data=null;
						}
						if(callback!=null){
							callback.onResult(result);
						}
					} catch (Exception e) {
						Gdx.app.error("lorrolix-common", "findUser() - error, e=" + e.getMessage(), e);
						// Parse errors, such as a body that is not valid JSON, are reported as a
						// failure carrying the exception message.
						result.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.onResult(result);
						}
					}
				}else{
					Gdx.app.error("lorrolix-common", "findUser() - statusCode="+statusCode);
					result.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.onResult(result);
					}
				}
			}
			@Override
			public void failed(final Throwable t) {
				// Transport-level errors arrive here instead of in handleHttpResponse, so the
				// status-code checks above never see them.
				Gdx.app.error("lorrolix-common", "findUser.failed() - t="+t.getMessage(),t);
				result.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.onResult(result);
				}
			}
			@Override
			public void cancelled() {
				Gdx.app.error("lorrolix-common", "findUser.cancelled()");
				// A cancelled request reports success=false with message "cancelled" and no data.
				result.message="cancelled";
				if(callback!=null){
					callback.onResult(result);
				}
			}
		});
	}
	/**
	 * 注册用户
	 */
	@Override
	public void register(final SocializeUserInfo user,final Callback callback){

		Gdx.app.log("lorrolix-common","register() - user="+user);

		Net.HttpRequest r = new Net.HttpRequest(Net.HttpMethods.POST);
		r.setUrl(LorroLix.config.getUrl("URL_USER"));
		r.setHeader("X-Bmob-Application-Id", LorroLix.config.getAppId());
		r.setHeader("X-Bmob-REST-API-Key", LorroLix.config.getRestApiKey());
		r.setHeader("Content-Type", "application/json");
		r.setTimeOut(CommonConstants.minWatchMillis);

		// Gson serializes the whole user object and by default omits null fields, so only the
		// fields that are set reach the server.
		String content = new Gson().toJson(user);
		r.setContent(content);

		final CallbackData result=new CallbackData();
		result.success=false;
		result.message="error";
		LorroLix.net.sendHttpRequest(r, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resultStr = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode >= 200 && statusCode < 300) {
					try {
						InsertResp resp = new Gson().fromJson(resultStr, InsertResp.class);
						result.success=true;
						result.message="success";
						// data is the new record's objectId, the value updateUser later appends to
						// the user URL.
						result.data=resp.getObjectId();
						if(callback!=null){
							callback.onResult(result);
						}
					} catch (Exception e) {
						Gdx.app.error("lorrolix-common", "register() - error, e=" + e.getMessage(), e);
						result.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.onResult(result);
						}
					}
				}else{
					Gdx.app.error("lorrolix-common", "register() - statusCode="+statusCode);
					result.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.onResult(result);
					}
				}
			}
			@Override
			public void failed(final Throwable t) {
				Gdx.app.error("lorrolix-common", "register.failed() - t="+t.getMessage(),t);
				result.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.onResult(result);
				}
			}
			@Override
			public void cancelled() {
				Gdx.app.error("lorrolix-common", "register.cancelled()");
				result.message="cancelled";
				if(callback!=null){
					callback.onResult(result);
				}
			}
		});
	}
	/**
	 * 保存评价
	 */
	@Override
	public void submitReview(final Review review,Callback callback){

		Gdx.app.log("lorrolix-common","saveReview() - review="+review);

		Net.HttpRequest r = new Net.HttpRequest(Net.HttpMethods.POST);
		r.setUrl(LorroLix.config.getUrl("URL_REVIEW"));
		r.setHeader("X-Bmob-Application-Id", LorroLix.config.getAppId());
		r.setHeader("X-Bmob-REST-API-Key", LorroLix.config.getRestApiKey());
		r.setHeader("Content-Type", "application/json");
		r.setTimeOut(CommonConstants.minWatchMillis);

		// Handled exactly like register: on a 2xx response, data carries the objectId of the
		// stored review.
		String content = new Gson().toJson(review);
		r.setContent(content);

		final CallbackData result=new CallbackData();
		result.success=false;
		result.message="error";
		LorroLix.net.sendHttpRequest(r, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resultStr = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode >= 200 && statusCode < 300) {
					try {
						InsertResp resp = new Gson().fromJson(resultStr, InsertResp.class);
						result.success=true;
						result.message="success";
						result.data=resp.getObjectId();
						if(callback!=null){
							callback.onResult(result);
						}
					} catch (Exception e) {
						Gdx.app.error("lorrolix-common", "saveReview() - error, e=" + e.getMessage(), e);
						result.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.onResult(result);
						}
					}
				}else{
					Gdx.app.error("lorrolix-common", "saveReview() - statusCode="+statusCode);
					result.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.onResult(result);
					}
				}
			}
			@Override
			public void failed(final Throwable t) {
				Gdx.app.error("lorrolix-common", "saveReview.failed() - t="+t.getMessage(),t);
				result.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.onResult(result);
				}
			}
			@Override
			public void cancelled() {
				Gdx.app.error("lorrolix-common", "saveReview.cancelled()");
				result.message="cancelled";
				if(callback!=null){
					callback.onResult(result);
				}
			}
		});
	}
	/**
	 * 保存聊天信息
	 */
	public void saveChatMessage(final ChatMessage message,final Callback callback){

		Gdx.app.log("lorrolix-common","saveChatMessage() - levelData="+message);

		Net.HttpRequest r = new Net.HttpRequest(Net.HttpMethods.POST);
		r.setUrl(LorroLix.config.getUrl("URL_CHAT_MESSAGE"));
		r.setHeader("X-Bmob-Application-Id", LorroLix.config.getAppId());
		r.setHeader("X-Bmob-REST-API-Key", LorroLix.config.getRestApiKey());
		r.setHeader("Content-Type", "application/json");

		String content = new Gson().toJson(message);
		r.setContent(content);
		r.setTimeOut(CommonConstants.minWatchMillis);

		final CallbackData result=new CallbackData();
		result.success=false;
		result.message="error";
		LorroLix.net.sendHttpRequest(r, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resultStr = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode >= 200 && statusCode < 300) {
					try {
						// Same insert handling as register; data is the objectId of the stored
						// message, the id markMessageRead takes.
						InsertResp resp = new Gson().fromJson(resultStr, InsertResp.class);
						result.success=true;
						result.message="success";
						result.data=resp.getObjectId();
						if(callback!=null){
							callback.onResult(result);
						}
					} catch (Exception e) {
						Gdx.app.error("lorrolix-common", "saveChatMessage() - error, e=" + e.getMessage(), e);
						result.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.onResult(result);
						}
					}
				}else{
					Gdx.app.error("lorrolix-common", "saveChatMessage() - statusCode="+statusCode);
					result.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.onResult(result);
					}
				}
			}
			@Override
			public void failed(final Throwable t) {
				Gdx.app.error("lorrolix-common", "saveChatMessage.failed() - t="+t.getMessage(),t);
				result.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.onResult(result);
				}
			}
			@Override
			public void cancelled() {
				Gdx.app.error("lorrolix-common", "saveChatMessage.cancelled()");
				result.message="cancelled";
				if(callback!=null){
					callback.onResult(result);
				}
			}
		});
	}

	/**
	 * 获取本人的分数排名
	 */
	@Override
	public void getUserRankPosition(final int passLevel, final int score, final Callback callback){
		// counts[0] holds the number of users on higher levels and counts[1] the number on the
		// same level with a higher score. An array is used because the anonymous callbacks can
		// only capture effectively final locals, yet must write these values.
		final int[] counts=new int[2];
		// rs is the single result handed to the caller on every outcome; it stays success=false
		// with no data unless both counts arrive.
		final CallbackData rs=new CallbackData();
		rs.success=false;
		// Runs last and builds the rank as higher levels + same level with higher score + 1. For
		// example, 5 users past level 12 and 2 users on level 12 with more points give rank 8.
		// Players with an equal score share a rank.
		Callback c1=new Callback() {
			@Override
			public void onResult(CallbackData r) {
				if(r.success){
					counts[1]=(Integer)r.data;
					rs.success=true;
					GetUserRankPositionResp resp=new GetUserRankPositionResp();
					resp.setPassLevel(passLevel);
					resp.setScore(score);
					resp.setCount(counts[0]+counts[1]+1);
					rs.data= resp;
				}
				// The caller is notified even when the second query fails, and then receives rs
				// still marked as a failure.
				if(callback!=null){
					callback.onResult(rs);
				}
			}
		};
		// The two counts run in sequence: the score query starts only after the level count
		// succeeds. A failure of the first query skips the second and reports rs as a failure.
		getCountByPassLevel(passLevel, new Callback() {
			@Override
			public void onResult(CallbackData r) {
				if(r.success){
					counts[0]=(Integer)r.data;
					getCountByPassLevelAndScore(passLevel, score, c1);
				}else{
					if(callback!=null){
						callback.onResult(rs);
					}
				}
			}
		});
	}

	/**
	 *按关卡的正数排名
	 * @param passLevel 比这个关卡数大的用户数
	 */
	private void getCountByPassLevel(final int passLevel, final Callback callback){
		Gdx.app.log("lorrolix-common","getCountByPassLevel() - passLevel="+passLevel);

		// Filters with $gt on passLevel and adds count=1 with limit=0; the reply is read only for
		// its count. For example, passLevel 12 encodes the filter {"passLevel":{"$gt":12}}.
		String p="where="+URLEncoder.encode("{\"passLevel\":{\"$gt\":"+passLevel+"}}")+"&count=1&limit=0";

		String url=LorroLix.config.getUrl("URL_USER")+"?"+p;
		System.out.println("getCountByPassLevel="+url);

		Net.HttpRequest r = new Net.HttpRequest(Net.HttpMethods.GET);
		r.setUrl(url);
		r.setHeader("X-Bmob-Application-Id", LorroLix.config.getAppId());
		r.setHeader("X-Bmob-REST-API-Key", LorroLix.config.getRestApiKey());
		r.setTimeOut(CommonConstants.minWatchMillis);

		final CallbackData result=new CallbackData();
		result.success=false;
		result.message="error";
		LorroLix.net.sendHttpRequest(r, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resultStr = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode >= 200 && statusCode < 300) {
					try {
						CountResp resp = new Gson().fromJson(resultStr, CountResp.class);
						Gdx.app.log("lorrolix-common", "getCountByPassLevel() - resp="+resp);
						result.success=true;
						// A null parse result still counts as success but carries null data, so
						// any consumer must allow for a missing count.
						if(resp!=null){
							result.message="success";
							result.data=resp.getCount();
						}else{
							result.data=null;
						}
						if(callback!=null){
							callback.onResult(result);
						}
					} catch (Exception e) {
						Gdx.app.error("lorrolix-common", "getCountByPassLevel() - error, e=" + e.getMessage(), e);
						result.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.onResult(result);
						}
					}
				}else{
					Gdx.app.error("lorrolix-common", "getCountByPassLevel() - statusCode="+statusCode);
					result.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.onResult(result);
					}
				}
			}
			@Override
			public void failed(final Throwable t) {
				Gdx.app.error("lorrolix-common", "getCountByPassLevel.failed() - t="+t.getMessage(),t);
				result.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.onResult(result);
				}
			}
			@Override
			public void cancelled() {
				Gdx.app.error("lorrolix-common", "getCountByPassLevel.cancelled()");
				result.message="cancelled";
				if(callback!=null){
					callback.onResult(result);
				}
			}
		});
	}
	/**
	 * 按分数正数排名
	 * @param score 比这个分数大的用户数
	 */
	private void getCountByPassLevelAndScore(final int passLevel, final int score, final Callback callback){
		Gdx.app.log("lorrolix-common","getCountByPassLevelAndScore() - score="+score);

		// Equality on passLevel plus $gt on score counts only players tied on level who scored
		// more. For example, level 12 and score 300 give {"passLevel":12,"score":{"$gt":300}}.
		String p="where="+URLEncoder.encode("{\"passLevel\":"+passLevel+",\"score\":{\"$gt\":"+score+"}}")+"&count=1&limit=0";

		String url=LorroLix.config.getUrl("URL_USER")+"?"+p;
		System.out.println("getCountByScore="+url);

		Net.HttpRequest r = new Net.HttpRequest(Net.HttpMethods.GET);
		r.setUrl(url);
		r.setHeader("X-Bmob-Application-Id", LorroLix.config.getAppId());
		r.setHeader("X-Bmob-REST-API-Key", LorroLix.config.getRestApiKey());
		r.setTimeOut(CommonConstants.minWatchMillis);

		final CallbackData result=new CallbackData();
		result.success=false;
		result.message="error";
		LorroLix.net.sendHttpRequest(r, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resultStr = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode >= 200 && statusCode < 300) {
					try {
						CountResp resp = new Gson().fromJson(resultStr, CountResp.class);
						Gdx.app.log("lorrolix-common", "getCountByPassLevelAndScore() - resp="+resp);
						result.success=true;
						if(resp!=null){
							result.message="success";
							result.data=resp.getCount();
						}else{
							result.data=null;
						}
						if(callback!=null){
							callback.onResult(result);
						}
					} catch (Exception e) {
						Gdx.app.error("lorrolix-common", "getCountByPassLevelAndScore() - error, e=" + e.getMessage(), e);
						result.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.onResult(result);
						}
					}
				}else{
					Gdx.app.error("lorrolix-common", "getCountByPassLevelAndScore() - statusCode="+statusCode);
					result.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.onResult(result);
					}
				}
			}
			@Override
			public void failed(final Throwable t) {
				Gdx.app.error("lorrolix-common", "getCountByPassLevelAndScore.failed() - t="+t.getMessage(),t);
				result.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.onResult(result);
				}
			}
			@Override
			public void cancelled() {
				Gdx.app.error("lorrolix-common", "getCountByPassLevelAndScore.cancelled()");
				result.message="cancelled";
				if(callback!=null){
					callback.onResult(result);
				}
			}
		});
	}
	/**
	 * 更新用户信息
	 */
	@Override
	public void updateUser(SocializeUserInfo user, Callback callback) {
		Gdx.app.log("lorrolix-common","updateUserInfo() - user="+user);

		Net.HttpRequest r = new Net.HttpRequest(Net.HttpMethods.PUT);
		// The objectId, as returned by register or found by findUser, forms the record path, so it
		// must be set on user before calling.
		r.setUrl(LorroLix.config.getUrl("URL_USER")+"/"+user.getObjectId());
		r.setHeader("X-Bmob-Application-Id", LorroLix.config.getAppId());
		r.setHeader("X-Bmob-REST-API-Key", LorroLix.config.getRestApiKey());
		r.setHeader("Content-Type", "application/json");
		r.setTimeOut(CommonConstants.minWatchMillis);

		// Only non-null fields go into the body, so a field cannot be cleared through this method.
		// For example, a user with only score 1200 and coin 50 set sends just
		// {"score":1200,"coin":50}.
		Map<String,Object> map=new HashMap<String,Object>();
		if(user.getScore()!=null){
			map.put("score", user.getScore());
		}if(user.getPassLevel()!=null){
			map.put("passLevel", user.getPassLevel());
		}if(user.getCoin()!=null){
			map.put("coin", user.getCoin());
		}if(user.getBoosterInfo()!=null){
			map.put("boosterInfo", user.getBoosterInfo());
		}if(user.getHeadPicUrl()!=null){
			map.put("headPicUrl", user.getHeadPicUrl());
		}if(user.getChannalCode()!=null){
			map.put("channalCode", user.getChannalCode());
		}if(user.getDisplayName()!=null){
			map.put("displayName", user.getDisplayName());
		}if(user.getFirstName()!=null){
			map.put("firstName", user.getFirstName());
		}if(user.getGender()!=null){
			map.put("gender", user.getGender());
		}if(user.getHeadPicFileName()!=null){
			map.put("headPicFileName", user.getHeadPicFileName());
		}if(user.getLastName()!=null){
			map.put("lastName", user.getLastName());
		}if(user.getUsername()!=null){
			map.put("username", user.getUsername());
		}if(user.getDeviceToken()!=null){
			map.put("deviceToken", user.getDeviceToken());
		}if(user.getRemoveAd()!=null){
			map.put("removeAd", user.getRemoveAd());
		}
		String content = new Gson().toJson(map);
		r.setContent(content);

		final CallbackData result=new CallbackData();
		result.success=false;
		result.message="error";
		LorroLix.net.sendHttpRequest(r, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// The body is not parsed; a 2xx status alone counts as success, and data stays
				// unset.
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode >= 200 && statusCode < 300) {
					result.success=true;
					result.message="success";
					if(callback!=null){
						callback.onResult(result);
					}
				}else{
					Gdx.app.error("lorrolix-common", "updateUserInfo() - statusCode="+statusCode);
					result.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.onResult(result);
					}
				}
			}
			@Override
			public void failed(final Throwable t) {
				Gdx.app.error("lorrolix-common", "updateUserInfo.failed() - t="+t.getMessage(),t);
				result.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.onResult(result);
				}
			}
			@Override
			public void cancelled() {
				Gdx.app.error("lorrolix-common", "updateUserInfo.cancelled()");
				result.message="cancelled";
				if(callback!=null){
					callback.onResult(result);
				}
			}
		});
	}
	/**
	 * 查找用户分数排名
	 */
	@Override
	public void getUserTopRank(final int page,final int pageSize, final Callback callback) {

		// Sorts by passLevel descending, then score descending. page is 1-based: page 3 with
		// pageSize 20 gives skip=40 and limit=20, and page 1 gives skip=0.
		String url=LorroLix.config.getUrl("URL_USER")+"?order="+URLEncoder.encode("-passLevel,-score")+"&limit="+pageSize+"&skip="+(page-1)*pageSize;

		Net.HttpRequest r = new Net.HttpRequest(Net.HttpMethods.GET);
		r.setHeader("X-Bmob-Application-Id", LorroLix.config.getAppId());
		r.setHeader("X-Bmob-REST-API-Key", LorroLix.config.getRestApiKey());
		r.setTimeOut(CommonConstants.minWatchMillis);
		r.setUrl(url);

		final CallbackData result=new CallbackData();
		result.success=false;
		result.message="error";
		LorroLix.net.sendHttpRequest(r, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resultStr = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode >= 200 && statusCode < 300) {
					try {
						GetSocializeUserResp resp = new Gson().fromJson(resultStr, GetSocializeUserResp.class);
						Gdx.app.log("lorrolix-common", "getUserTopRank() - resp="+resp);
						result.success=true;
						result.message="success";
						// data is the whole page of users, which may be an empty list; it is null
						// only when the body or its results list is missing.
						if(resp!=null&&resp.getResults()!=null){
							result.data=resp.getResults();
						}else{
							result.data=null;
						}
						if(callback!=null){
							callback.onResult(result);
						}
					} catch (Exception e) {
						Gdx.app.error("lorrolix-common", "getUserTopRank() - error, e=" + e.getMessage(), e);
						result.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.onResult(result);
						}
					}
				}else{
					Gdx.app.error("lorrolix-common", "getUserTopRank() - statusCode="+statusCode);
					result.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.onResult(result);
					}
				}
			}
			@Override
			public void failed(final Throwable t) {
				Gdx.app.error("lorrolix-common", "getUserTopRank.failed() - t="+t.getMessage(),t);
				result.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.onResult(result);
				}
			}
			@Override
			public void cancelled() {
				Gdx.app.error("lorrolix-common", "getUserTopRank.cancelled()");
				result.message="cancelled";
				if(callback!=null){
					callback.onResult(result);
				}
			}
		});
	}
	/**
	 * 查找最近聊天记录
	 */
	public void getLatelyMessages(final String userId,final String otherUserId, int limit,final Callback callback){

		Gdx.app.log("lorrolix-common","getLatelyMessages() - userId="+userId);

		//查找userId发送给otherUserId的消息，或者otherUserId发送给userId的消息
		Gson gson = new Gson();
		// gson.toJson on a String yields a quoted, escaped JSON literal, so ids containing quotes
		// or backslashes still splice into valid JSON.
		String userJson = gson.toJson(userId);
		String otherUserJson = gson.toJson(otherUserId);
		// $or matches both directions of the conversation, so messages sent by either user to the
		// other are returned together.
		String where_json="{\"$or\":[{\"sender\":"+userJson+",\"receiver\":"+otherUserJson+"}, {\"receiver\":"+userJson+",\"sender\":"+otherUserJson+"}]}";

		// Ordering newest first with the limit selects only the latest limit messages of the
		// conversation.
		String url=LorroLix.config.getUrl("URL_CHAT_MESSAGE")+"?where="+URLEncoder.encode(where_json)+"&order=-createdAt&limit="+limit;

		Net.HttpRequest r = new Net.HttpRequest(Net.HttpMethods.GET);
		r.setUrl(url);
		r.setHeader("X-Bmob-Application-Id", LorroLix.config.getAppId());
		r.setHeader("X-Bmob-REST-API-Key", LorroLix.config.getRestApiKey());
		r.setTimeOut(CommonConstants.minWatchMillis);

		final CallbackData result=new CallbackData();
		result.success=false;
		result.message="error";
		LorroLix.net.sendHttpRequest(r, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resultStr = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode >= 200 && statusCode < 300) {
					try {
						GetChatMessageResp resp = new Gson().fromJson(resultStr, GetChatMessageResp.class);
						Gdx.app.log("lorrolix-common", "getLatelyMessages() - resp="+resp);
						// Reversing puts the latest messages back into chronological order. For
						// example, with limit 3 and messages m1..m5, the server returns m5,m4,m3
						// and the callback gets m3,m4,m5.
						if(resp.getResults()!=null){
							Collections.reverse(resp.getResults());
						}
						result.success=true;
						result.message="success";
						result.data=resp.getResults();
						if(callback!=null){
							callback.onResult(result);
						}
					} catch (Exception e) {
						Gdx.app.error("lorrolix-common", "getLatelyMessages() - error, e=" + e.getMessage(), e);
						result.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.onResult(result);
						}
					}
				}else{
					Gdx.app.error("lorrolix-common", "getLatelyMessages() - statusCode="+statusCode);
					result.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.onResult(result);
					}
				}
			}
			@Override
			public void failed(final Throwable t) {
				Gdx.app.error("lorrolix-common", "getLatelyMessages.failed() - t="+t.getMessage(),t);
				result.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.onResult(result);
				}
			}
			@Override
			public void cancelled() {
				Gdx.app.error("lorrolix-common", "getLatelyMessages.cancelled()");
				result.message="cancelled";
				if(callback!=null){
					callback.onResult(result);
				}
			}
		});
	}
	/**
	 * 获取未读的最近多条消息记录
	 */
	public void getLatelyUnreadMessages(final String sender,String receiver,final Callback callback){
		// Matches only messages from sender to receiver whose state is 0. markMessageRead sets
		// state to 1, which drops a message from this query.
		Map<String, Object> where = new HashMap<String, Object>();
		where.put("sender",sender);
		where.put("receiver",receiver);
		where.put("state",0);

		String where_json = new Gson().toJson(where);

		// Ascending createdAt with a cap of 100 returns the oldest unread messages first. With
		// more than 100 unread, the later ones appear only after earlier ones are marked read.
		String url=LorroLix.config.getUrl("URL_CHAT_MESSAGE")+"?where="+URLEncoder.encode(where_json)+"&order=createdAt&limit=100";

		Net.HttpRequest r = new Net.HttpRequest(Net.HttpMethods.GET);
		r.setUrl(url);
		r.setHeader("X-Bmob-Application-Id", LorroLix.config.getAppId());
		r.setHeader("X-Bmob-REST-API-Key", LorroLix.config.getRestApiKey());
		r.setTimeOut(CommonConstants.minWatchMillis);

		final CallbackData result=new CallbackData();
		result.success=false;
		result.message="error";
		LorroLix.net.sendHttpRequest(r, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String resultStr = httpResponse.getResultAsString();
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode >= 200 && statusCode < 300) {
					try {
						GetChatMessageResp resp = new Gson().fromJson(resultStr, GetChatMessageResp.class);
						result.success=true;
						result.message="success";
						// data is the results list as parsed, unlike getLatelyMessages it is not
						// reordered, and it may be null when the body has no results field.
						result.data=resp.getResults();
						if(callback!=null){
							callback.onResult(result);
						}
					} catch (Exception e) {
						Gdx.app.error("lorrolix-common", "getLatelyUnreadMessages() - error, e=" +
								e.getMessage(), e);
						result.message="failed,msg="+e.getMessage();
						if(callback!=null){
							callback.onResult(result);
						}
					}
				}else{
					Gdx.app.error("lorrolix-common", "getLatelyUnreadMessages() - statusCode="+statusCode);
					result.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.onResult(result);
					}
				}
			}
			@Override
			public void failed(final Throwable t) {
				Gdx.app.error("lorrolix-common", "getLatelyUnreadMessages.failed() - t="+t.getMessage(),t);
				result.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.onResult(result);
				}
			}
			@Override
			public void cancelled() {
				Gdx.app.error("lorrolix-common", "getLatelyUnreadMessages.cancelled()");
				result.message="cancelled";
				if(callback!=null){
					callback.onResult(result);
				}
			}
		});
	}
	/**
	 * 更新消息已读
	 * @param messageObjectId 消息Id
	 */
	public void markMessageRead(String messageObjectId,final Callback callback){
		Gdx.app.log("lorrolix-common","markMessageReaded() - messageObjectId="+messageObjectId);

		Net.HttpRequest r = new Net.HttpRequest(Net.HttpMethods.PUT);
		r.setUrl(LorroLix.config.getUrl("URL_CHAT_MESSAGE")+"/"+messageObjectId);
		r.setHeader("X-Bmob-Application-Id", LorroLix.config.getAppId());
		r.setHeader("X-Bmob-REST-API-Key", LorroLix.config.getRestApiKey());
		r.setHeader("Content-Type", "application/json");
		r.setTimeOut(CommonConstants.minWatchMillis);

		Map<String,Object> map=new HashMap<String,Object>();
		// State 1 is the value that removes a message from the state-0 filter in
		// getLatelyUnreadMessages.
		map.put("state",1);
		String content = new Gson().toJson(map);
		r.setContent(content);

		final CallbackData result=new CallbackData();
		result.success=false;
		result.message="error";
		LorroLix.net.sendHttpRequest(r, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// As in updateUser, the body is ignored and the status code alone decides success.
				int statusCode = httpResponse.getStatus().getStatusCode();
				if (statusCode >= 200 && statusCode < 300) {
					result.success=true;
					result.message="success";
					if(callback!=null){
						callback.onResult(result);
					}
				}else{
					Gdx.app.error("lorrolix-common", "markMessageReaded() - statusCode="+statusCode);
					result.message="failed,statusCode="+statusCode;
					if(callback!=null){
						callback.onResult(result);
					}
				}
			}
			@Override
			public void failed(final Throwable t) {
				Gdx.app.error("lorrolix-common", "markMessageReaded.failed() - t="+t.getMessage(),t);
				result.message="failed,msg="+t.getMessage();
				if(callback!=null){
					callback.onResult(result);
				}
			}
			@Override
			public void cancelled() {
				Gdx.app.error("lorrolix-common", "markMessageReaded.cancelled()");
				result.message="cancelled";
				if(callback!=null){
					callback.onResult(result);
				}
			}
		});
	}
}
