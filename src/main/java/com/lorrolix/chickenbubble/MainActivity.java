/*
 * Android activity that hosts the match-3 game. onCreate sets the preferences prefix, builds the
 * ads delegate, and puts the libGDX game view and the banner into one RelativeLayout. It then
 * fills the shared LorroLix service slots and tells the analytics and ads handlers that the
 * activity was created. Later lifecycle callbacks go to those same two handlers after the
 * superclass call. Activity results go to billing and login so that their flows can finish. The
 * services live in LorroLix static fields, so this activity is what fills them for the rest of the
 * game.
 */
package com.lorrolix.chickenbubble;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.lorrolix.match3.GameConstants;
import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.enums.BuyCoinType;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ads.AdsDelegate;
import com.lorrolix.common.login.SocializeLoginManager;
import com.lorrolix.common.net.LorroLixNet;
import com.lorrolix.common.platformutils.AndroidPlatformHelper;
import com.lorrolix.common.platformutils.PlatformUploader;
import com.lorrolix.common.platformutils.TextPixmapRenderer;
import com.lorrolix.common.platformutils.UmengGameAnalytics;
import com.lorrolix.common.socialize.SocializeService;
import com.lorrolix.common.utils.Codec;
import com.lorrolix.common.utils.FreeFontManager;
import com.lorrolix.common.utils.ResourceLoader;

import java.util.Arrays;

public class MainActivity extends AndroidApplication {


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d(GameConstants.appName, "onActivityResult(" + requestCode + ""+ resultCode + ""+ intent);
		// Billing is set to null in onDestroy, hence the checks. Each receiver gets the result
		// before the superclass does.
		if (LorroLix.billing != null) 
			LorroLix.billing.handleEvent(requestCode, resultCode, intent);
		if (LorroLix.loginHandler != null) 
			LorroLix.loginHandler.handleEvent(requestCode, resultCode, intent);
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned before anything touches preferences. A class that copies prefsPrefix into a
		// static final, such as LatelyChatStore, keeps the prefix it saw when it was first loaded.
		CommonConstants.prefsPrefix = GameConstants.appName;

		// Must come before buildContentView, which calls LorroLix.adsDelegate.getBannerView()
		// without a null check.
		initAdsDelegate();

		setContentView(buildContentView());

		initPlatformUtils();

		notifyCreate();
		
		if (LorroLix.adsDelegate != null) {
			// Posts a hide request, so the banner is part of the layout but starts hidden.
			LorroLix.adsDelegate.showBannerAd(false);
		}
	}

	private View buildContentView() {
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		View gameView = initializeForView(new Match3Game(), cfg);
		View adView = (View) LorroLix.adsDelegate.getBannerView();
		return buildLayout(gameView, adView, RelativeLayout.CENTER_IN_PARENT, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	private void initAdsDelegate() {
		AdsDelegate adsDelegate = new AdsDelegate(this);
		LorroLix.adsDelegate = adsDelegate;
		// One object fills both slots, so banner calls through adsDelegate and lifecycle calls
		// through adsControl reach the same instance.
		LorroLix.adsControl = adsDelegate;
	}

	private void initPlatformUtils() {
		LorroLix.loginHandler = new SocializeLoginManager(this);
		LorroLix.shareHandler = new PlatformUploader(this);
		LorroLix.platformHelper = new AndroidPlatformHelper(this);
		LorroLix.lifecycleHandler = new UmengGameAnalytics(this);
		LorroLix.socialHandler = new SocializeService();
		LorroLix.fontManager = new FreeFontManager(new TextPixmapRenderer(this));
		LorroLix.resourceUtils = new ResourceLoader();
		LorroLix.net = new LorroLixNet();
		// The product ids of all six BuyCoinType entries listed here are handed to the billing
		// manager.
		LorroLix.billing = new com.lorrolix.common.billing.BillingManager(this, "", Arrays.asList(
				BuyCoinType.coins1.produceId,
				BuyCoinType.coins2.produceId,
				BuyCoinType.coins3.produceId,
				BuyCoinType.coins4.produceId,
				BuyCoinType.coins5.produceId,
				BuyCoinType.passLevel.produceId
		));

		// Every address goes through Codec.decode before it is stored. The object is published on
		// LorroLix.config only after all entries are set.
		com.lorrolix.common.entity.ServerConfig serverUrls=new com.lorrolix.common.entity.ServerConfig();
		serverUrls.setServerUrl(Codec.decode(""));
		serverUrls.setOnlineConfigUrl(Codec.decode(""));
		serverUrls.setCdnUrl(Codec.decode(""));
		serverUrls.putUrl("URL_USER", Codec.decode(""));
		serverUrls.putUrl("URL_LEVEL_DATA", Codec.decode(""));
		serverUrls.putUrl("URL_BATCH", Codec.decode(""));
		serverUrls.putUrl("URL_ONLINE_CONFIG", Codec.decode(""));
		serverUrls.putUrl("URL_RECOMMEND_GAME", Codec.decode(""));
		serverUrls.putUrl("URL_CHAT_MESSAGE", Codec.decode(""));
		serverUrls.putUrl("URL_AD_GAME", Codec.decode(""));
		serverUrls.putUrl("URL_REVIEW", Codec.decode(""));
		LorroLix.config = serverUrls;
	}

	private View buildLayout(View gameView, View adView, int... rules) {
		RelativeLayout rootLayout = new RelativeLayout(getBaseContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// rules is null only when a caller passes null explicitly; in that case the banner is
		// added with no placement rules.
		if(rules != null){
			for(int rule : rules){
				lp.addRule(rule);
			}
		}
		rootLayout.addView(gameView);
		// Added after the game view, so the banner is drawn on top of it.
		rootLayout.addView(adView, lp);
		return rootLayout;
	}

	public void notifyCreate() {
		if (LorroLix.lifecycleHandler != null) LorroLix.lifecycleHandler.onCreate();
		if (LorroLix.adsControl != null) LorroLix.adsControl.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (LorroLix.lifecycleHandler != null) LorroLix.lifecycleHandler.onDestroy();
		if (LorroLix.adsControl != null) LorroLix.adsControl.onDestroy();
		// Billing is disposed and cleared so that onActivityResult skips it after destruction.
		if (LorroLix.billing != null) LorroLix.billing.dispose();
		LorroLix.billing = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (LorroLix.lifecycleHandler != null) LorroLix.lifecycleHandler.onPause();
		if (LorroLix.adsControl != null) LorroLix.adsControl.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (LorroLix.lifecycleHandler != null) LorroLix.lifecycleHandler.onResume();
		if (LorroLix.adsControl != null) LorroLix.adsControl.onResume();
	}


	@Override
	public void onStop() {
		super.onStop();
		if (LorroLix.lifecycleHandler != null) LorroLix.lifecycleHandler.onStop();
		if (LorroLix.adsControl != null) LorroLix.adsControl.onStop();
	}
}
