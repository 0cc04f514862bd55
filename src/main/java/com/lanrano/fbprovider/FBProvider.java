/*
 * Connects the Facebook SDK to the callbacks of the base provider: login, profile lookup, score
 * and achievement posting, sharing, game requests and loading incoming requests. When the UI mode
 * reports a television, login, logout and share use the device-auth or device-share variants.
 * onCreate must run first; it sets the activity and the single CallbackManager that every login
 * and dialog registers with, and onActivityResult forwards results to it. Login state is written
 * only by setLoginStatus and pushed to the LoginCB once initLogin has supplied one. Most Graph
 * callbacks recheck login state or the cached fields, so answers that arrive after a logout are
 * not applied.
 */
package com.lanrano.fbprovider;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.DeviceLoginManager;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.DeviceShareDialog;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.dorbebex.anativehelper.providers.FBBaseProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBProvider extends FBBaseProvider {

	/**
	 * Set by onCreate and used for system services, dialogs and the launch intent, so any other
	 * method called before onCreate has no activity to work with.
	 */
	private Activity act;

	/**
	 * Null until initLogin; while null, status changes are stored but not sent, and checkRequests
	 * does nothing.
	 */
	private LoginCB loginCB;
	/**
	 * Becomes true after the first sendLoginStatus, so the launch intent is checked for request
	 * ids only on that first status.
	 */
	private boolean onNewLaunchIntentChecked;
	/**
	 * True once onCreate has settled a first status: at once when there is no valid token, or
	 * after the profile lookup. login is ignored until then.
	 */
	private boolean hasLoginStatus;

	private AccessToken lastToken;
	private Exception lastError;
	private String lastUserName;
	private String lastPhotoUrl;
	private CallbackManager cbMan;
	/**
	 * Ids known to be reported on the server; null means not loaded yet or reset by logout.
	 */
	private HashMap<String, Boolean> achievements;
	/**
	 * Non-null only while the achievement list is loading; it queues ids that arrive in the
	 * meantime, without duplicates.
	 */
	private ArrayList<String> achievementsToReport;

	/**
	 * Stops overlapping request loads; the next two fields hold the user and the time of the last
	 * successful load, for throttling.
	 */
	private boolean inCheckRequest;
	private String checkRequestUserId;
	private long checkRequestTime;
	private static final int CHECK_REQUEST_DELAY = 1000 * 60 * 30; // check no more than 2 times per hour

	private int lastScore = -2; // -2 --> not loaded yet	-1 --> loading	// >=0 --> loaded
	/**
	 * Highest score asked for while lastScore is not yet known; 0 means nothing is pending.
	 */
	private int scoreToSet;

	@Override
	public void onCreate(Activity act) {
		this.act = act;
		cbMan = CallbackManager.Factory.create();

		// Every login outcome goes through completeSignIn. On cancel or error the SDK's current
		// token is reused, so a failed re-login keeps an earlier valid session.
		FacebookCallback<LoginResult> fbLoginCB = new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				completeSignIn(loginResult.getAccessToken(), null);
			}

			@Override
			public void onCancel() {
				completeSignIn(AccessToken.getCurrentAccessToken(), null);
			}

			@Override
			public void onError(FacebookException error) {
				completeSignIn(AccessToken.getCurrentAccessToken(), error);
			}

		};
		// The login manager chosen here is the one that gets the callback; login and logout make
		// the same TV check so that they act on it.
		if (isRunningOnTV()) { // log in for Android TV
			DeviceLoginManager.getInstance().setLoginBehavior(LoginBehavior.DEVICE_AUTH);
			DeviceLoginManager.getInstance().registerCallback(cbMan, fbLoginCB);
		} else {
			LoginManager.getInstance().registerCallback(cbMan, fbLoginCB);
		}

		// A cached valid token signs in at once, including the profile lookup. Otherwise an empty
		// status is recorded, so hasLoginStatus turns true and login is accepted.
		if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
			completeSignIn(AccessToken.getCurrentAccessToken(), null);
		} else {
			setLoginStatus(null, null, null, null);
		}
	}

	@Override
	public void reportAchievement(final String aId) {
		if (!isLoggedIn()) {
			return;
		}
		if (achievementsToReport != null) {
			if (!achievementsToReport.contains(aId)) {
				achievementsToReport.add(aId);
			}
		} else {
			if (achievements != null) {
				if (achievements.get(aId) == null) {
					reportAchievementInternal(aId);
				}
			} else {
				achievementsToReport = new ArrayList<String>();
				achievementsToReport.add(aId);
				loadAchievements();
			}
		}
	}

	private void loadAchievements() {
		GraphRequest r = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "me/achievements?limit=100&fields=data", new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				// A logout while loading has dropped the queue; its answer is dropped too.
				if (response.getError() == null && achievementsToReport != null) {
					// Each server entry carries its id at data.achievement.id, which is used as
					// the map key.
					achievements = new HashMap<String, Boolean>();
					JSONArray list = response.getJSONObject().optJSONArray("data");
					if (list != null) {
						int cnt = list.length();
						for (int x = 0; x < cnt; x++) {
							JSONObject ach = list.optJSONObject(x);
							ach = ach.optJSONObject("data");
							ach = ach.optJSONObject("achievement");
							achievements.put(ach.optString("id"), true);
						}
					}
					for (String aId : achievementsToReport) {
						if (achievements.get(aId) == null) {
							reportAchievementInternal(aId);
						}
					}
				}
				// The queue is cleared on error too; achievements then stays null, so the next
				// reportAchievement starts a new load.
				achievementsToReport = null;
			}
		});
		r.executeAsync();
	}

	private void reportAchievementInternal(final String aId) {
		JSONObject params = new JSONObject();
		try {
			params.put("achievement", aId);
		} catch (Exception e) {
		}
		GraphRequest r = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "me/achievements", params, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				// An id is marked as reported only after the post succeeds, unless a logout reset
				// the map meanwhile.
				if (response.getError() == null && achievements != null) {
					achievements.put(aId, true);
				}
			}
		});
		r.executeAsync();
	}

	@Override
	public void setScore(final int score) {
		if (lastScore < 0) { // we don't have valid lastScore value yet
			if (score > scoreToSet) {
				scoreToSet = score;
			}
			if (lastScore == -2) {
				loadLastScore();
			}
		} else {
			if (score > lastScore) {
				setScoreInternal(score);
			}
		}
	}

	private void setScoreInternal(final int score) {
		// lastScore is raised before the post, so later setScore calls compare against it at once;
		// the post's result is not checked.
		lastScore = score;
		scoreToSet = 0;
		JSONObject pr = new JSONObject();
		try {
			// The score is sent as a string value.
			pr.putOpt("score", "" + score);
		} catch (Exception e) {
		}
		GraphRequest r = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "me/scores", pr, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
			}

		});
		r.executeAsync();
	}

	private void loadLastScore() {
		lastScore = -1; // -1 --> loading
		GraphRequest r = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "me/scores?fields=application,score", new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				if (response.getError() == null && isLoggedIn()) {
					JSONArray list = response.getJSONObject().optJSONArray("data");
					if (list != null) {
						int cnt = list.length();
						for (int x = 0; x < cnt; x++) {
							JSONObject sr = list.optJSONObject(x);
							JSONObject app = sr.optJSONObject("application");
							// Only the entry whose application id matches the current token's app
							// counts. If none matches, lastScore becomes 0 below, so any positive
							// buffered score is posted.
							if (app != null && app.optString("id").equals(AccessToken.getCurrentAccessToken().getApplicationId())) {
								lastScore = Integer.valueOf(sr.optString("score"));
								if (scoreToSet > lastScore) {
									setScoreInternal(scoreToSet);
								}
								return; // done
							}
						}
					}
					lastScore = 0;
					if (scoreToSet > lastScore) {
						setScoreInternal(scoreToSet);
					}
				} else {
					// Going back to -2 makes the next setScore retry the load; scoreToSet is kept,
					// so the buffered score is not lost. An answer after a logout ends here too.
					lastScore = -2;
				}
			}
		});
		r.executeAsync();
	}

	/**
	 * With public_profile granted, the status waits until the name and a 320x320 picture url are
	 * fetched; if that lookup fails, the token is still accepted without them. A null token
	 * records a failure carrying the error.
	 */
	private void completeSignIn(final AccessToken token, final Exception error) {
		if (token == null) {
			setLoginStatus(null, error, null, null);
		} else {
			if (token.getPermissions().contains("public_profile")) {
				GraphRequest r = GraphRequest.newGraphPathRequest(token, "me?fields=name,picture.width(320).height(320)", new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						if (response.getError() == null) {
							JSONObject rd = response.getJSONObject();
							String name = rd.optString("name");
							String picUrl = null;
							JSONObject pic = rd.optJSONObject("picture");
							if (pic != null) {
								JSONObject pData = pic.optJSONObject("data");
								if (pData != null) {
									picUrl = pData.optString("url");
								}
							}
							setLoginStatus(token, null, name, picUrl);
						} else {
							setLoginStatus(token, null, null, null);
						}
					}
				});
				r.executeAsync();
			} else {
				setLoginStatus(token, null, null, null);
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		checkRequestIdsFromIntent(intent);
	}

	@Override
	public void onResume() {
		checkRequests(false);
	}

	/**
	 * Only an app-link intent whose target uri carries request_ids forces a request check.
	 */
	private void checkRequestIdsFromIntent(final Intent intent) {
		if (intent != null) {
			AppLinkData lData = AppLinkData.createFromAlApplinkData(intent);
			if (lData != null) {
				if (lData.getTargetUri().getQueryParameter("request_ids") != null) {
					checkRequests(true);
				}
			}
		}
	}

	@Override
	public void initLogin(LoginCB cb) {
		loginCB = cb;
		if (hasLoginStatus) {
			sendLoginStatus();
		}
	}

	@Override
	public void login(boolean useFriendsPerm, boolean usePublishPerm) {
		if (hasLoginStatus) {
			ArrayList<String> perm = new ArrayList<String>();
			if (usePublishPerm) {
				perm.add("publish_actions");

				if (isRunningOnTV()) {
					DeviceLoginManager.getInstance().logInWithPublishPermissions(act, perm);
				} else {
					LoginManager.getInstance().logInWithPublishPermissions(act, perm);
				}
			} else {
				perm.add("public_profile");
				if (useFriendsPerm) {
					perm.add("user_friends");
				}

				if (isRunningOnTV()) {
					DeviceLoginManager.getInstance().logInWithReadPermissions(act, perm);
				} else {
					LoginManager.getInstance().logInWithReadPermissions(act, perm);
				}

			}
		}
	}

	@Override
	public void logout() {
		if (isLoggedIn()) {
			lastToken = null;
			lastError = null;
			achievements = null;
			achievementsToReport = null;
			lastScore = -2;
			scoreToSet = 0;

			if (isRunningOnTV()) {
				DeviceLoginManager.getInstance().logOut();
			} else {
				LoginManager.getInstance().logOut();
			}

			sendLoginStatus();
		}
	}

	private boolean isRunningOnTV() {
		UiModeManager uiModeManager = (UiModeManager) act.getSystemService(Context.UI_MODE_SERVICE);
		return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
	}

	@Override
	public void share(final ShareCB cb, final JSONObject data) {
		ShareContent content;
		String url = data.optString("u");
		if (url != null && !url.equals("")) {
			content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
		} else {
			String actionType = data.optString("a"); // the action type, e.g. "books.reads"
			String openGraphObjectKey = data.optString("k"); // the object type, e.g. "book"
			String openGraphObjectId = data.optString("o"); // the object id
			ShareOpenGraphAction action = new ShareOpenGraphAction.Builder().setActionType(actionType).putString(openGraphObjectKey, openGraphObjectId).build();

			content = new ShareOpenGraphContent.Builder().setAction(action).setPreviewPropertyName(openGraphObjectKey).build();
		}

		if (isRunningOnTV()) {
			DeviceShareDialog dialog = new DeviceShareDialog(act);
			if (!dialog.canShow(content)) {
				cb.onShareStatus(false);
				return;
			}
			dialog.registerCallback(cbMan, new FacebookCallback<DeviceShareDialog.Result>() {
				@Override
				public void onSuccess(DeviceShareDialog.Result result) {
					cb.onShareStatus(true);
				}

				@Override
				public void onCancel() {
					cb.onShareStatus(false);
				}

				@Override
				public void onError(FacebookException error) {
					cb.onShareStatus(false);
				}
			});
			dialog.show(content);
		} else {
			ShareDialog shareDialog = new ShareDialog(act);
			if (!shareDialog.canShow(content)) {
				cb.onShareStatus(false);
				return;
			}
			shareDialog.registerCallback(cbMan, new FacebookCallback<Sharer.Result>() {
				@Override
				public void onSuccess(Sharer.Result result) {
					cb.onShareStatus(true);
				}

				@Override
				public void onCancel() {
					cb.onShareStatus(false);
				}

				@Override
				public void onError(FacebookException error) {
					cb.onShareStatus(false);
				}
			});
			shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
		}

	}

	@Override
	public void request(final String title, int type, final String msg, final String objectId, int filter, final List<String> recipients, final String data, final RequestCB cb) {
		if (!isLoggedIn()) {
			cb.onRequestResult(null, null, "User not logged in facebook");
		} else {
			final GameRequestContent.Builder b = new GameRequestContent.Builder();
			b.setTitle(title);
			b.setMessage(msg);
			b.setData(data);
			if (objectId != null) {
				b.setObjectId(objectId);
			}
			b.setRecipients(recipients);
			switch (type) {
			case 2:
				b.setActionType(GameRequestContent.ActionType.SEND);
				break;
			case 1:
				b.setActionType(GameRequestContent.ActionType.ASKFOR);
				break;
			case 3:
				b.setActionType(GameRequestContent.ActionType.TURN);
				break;
			}
			switch (filter) {
			case 2:
				b.setFilters(GameRequestContent.Filters.APP_USERS);
				break;
			case 1:
				b.setFilters(GameRequestContent.Filters.APP_NON_USERS);
				break;
			}

			GameRequestDialog dialog = new GameRequestDialog(act);
			dialog.registerCallback(cbMan, new FacebookCallback<GameRequestDialog.Result>() {
				@Override
				public void onSuccess(GameRequestDialog.Result result) {
					cb.onRequestResult(result.getRequestId(), result.getRequestRecipients(), null);
				}

				@Override
				public void onCancel() {
					cb.onRequestResult(null, null, null);
				}

				@Override
				public void onError(FacebookException error) {
					cb.onRequestResult(null, null, error.getMessage());
				}
			});
			dialog.show(b.build());
		}
	}

	@Override
	public void deleteRequest(final String reqId) {
		if (!isLoggedIn()) {
			return;
		}
		// The request id itself is used as the Graph path, and the call uses the stored token.
		GraphRequest r = new GraphRequest(lastToken, reqId, null, HttpMethod.DELETE);
		r.executeAsync();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		cbMan.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The only writer of the four login fields; each call overwrites all of them, so passing nulls
	 * clears the name and photo.
	 */
	private void setLoginStatus(AccessToken token, Exception ex, String lastUserName, String lastPhotoUrl) {
		hasLoginStatus = true;
		lastToken = token;
		lastError = ex;
		this.lastUserName = lastUserName;
		this.lastPhotoUrl = lastPhotoUrl;
		if (loginCB != null) {
			sendLoginStatus();
		}
	}

	private boolean isLoggedIn() {
		return lastToken != null && !lastToken.isExpired();
	}

	/**
	 * On success it also runs a throttled request check. On the first failure it checks the launch
	 * intent, which can lead to checkRequests(true) and so to onLoginAsk.
	 */
	private void sendLoginStatus() {
		if (isLoggedIn()) {
			JSONArray permissions = new JSONArray();
			for (String perm : lastToken.getPermissions()) {
				permissions.put(perm);
			}
			loginCB.onLoginOK(lastToken.getApplicationId(), lastToken.getUserId(), permissions, lastToken.getToken(), lastUserName, lastPhotoUrl);
			checkRequests(false);
		} else {
			loginCB.onLoginFail(lastError != null ? lastError.getMessage() : null);
			if (!onNewLaunchIntentChecked) {
				checkRequestIdsFromIntent(act.getIntent());
			}
		}
		onNewLaunchIntentChecked = true;
	}

	private void checkRequests(final boolean force) {
		// A forced check with no login asks the host to log in. Otherwise a load runs if forced,
		// if the user changed, if nothing was loaded yet, or if more than 30 minutes have passed.
		// Example: a resume 10 minutes after a load for the same user skips; after 31 minutes it
		// reloads.
		if (loginCB != null && !inCheckRequest) {
			if (force && !isLoggedIn()) {
				loginCB.onLoginAsk();
			} else {
				if (isLoggedIn()) {
					if (force || checkRequestUserId == null || !checkRequestUserId.equals(lastToken.getUserId()) || checkRequestTime == 0 || System.currentTimeMillis() - checkRequestTime > CHECK_REQUEST_DELAY) {
						loadRequests(lastToken);
					}
				}
			}
		}
	}

	private void loadRequests(final AccessToken token) {
		inCheckRequest = true;
		GraphRequest r = GraphRequest.newGraphPathRequest(token, "me/apprequests?fields=id,data,from.fields(name,id,picture.width(320).height(320))", new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				inCheckRequest = false;
				// The result is used only while the user who started the load is still logged in;
				// the throttle time is set only on such a success.
				if (response.getError() == null && isLoggedIn() && lastToken.getUserId().equals(token.getUserId())) {
					checkRequestUserId = token.getUserId();
					checkRequestTime = System.currentTimeMillis();
					JSONObject res = response.getJSONObject();
					JSONArray list = res.optJSONArray("data");
					if (list != null) {
						int len = list.length();
						// An empty list produces no callback.
						if (len > 0) {
							JSONArray resultList = new JSONArray();
							for (int x = 0; x < len; x++) {
								JSONObject notif = list.optJSONObject(x);
								String nId = notif.optString("id");
								String nData = notif.optString("data");
								JSONObject from = notif.optJSONObject("from");
								String fromName = from != null ? from.optString("name") : null;
								String fromId = from != null ? from.optString("id") : null;

								// putOpt leaves out null values, so a request without a sender has
								// no "n" or "fi"; a failure in one entry skips only that entry.
								try {
									JSONObject nInfo = new JSONObject();
									nInfo.putOpt("i", nId);
									if (nData != null) {
										nInfo.putOpt("d", nData);
									}
									nInfo.putOpt("n", fromName);
									nInfo.putOpt("fi", fromId);

									// A request without a sender or picture has no "p".
									JSONObject pic = from != null ? from.optJSONObject("picture") : null;
									JSONObject pData = pic != null ? pic.optJSONObject("data") : null;
									nInfo.putOpt("p", pData != null ? pData.optString("url") : null);

									resultList.put(nInfo);
								} catch (Exception e) {
								}
							}

							loginCB.onRequestsData(resultList);
						}
					}
				}
			}
		});
		r.executeAsync();
	}

}
