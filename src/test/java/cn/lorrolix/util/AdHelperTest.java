package cn.lorrolix.util;

import static org.junit.Assert.assertEquals;

import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.utils.FreshGameData;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.lorrolix.common.Callback;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.service.AdsHandler;
import com.lorrolix.common.service.VideoAdsHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which ad AdHelper shows after a level: it depends on the level and on a bought ad removal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdHelperTest {
	int interstitials, videos;

	@Before
	public void setUp() throws Exception {
		FreshGameData.install();
		LorroLix.adsDelegate = new AdsHandler() {
			public void showFullScreenAd() { interstitials++; }
			public void showBannerAd(boolean show) { }
			public Object getBannerView() { return null; }
		};
		LorroLix.adsControl = new VideoAdsHandler() {
			public void showVideoAd(Callback callback) { videos++; }
			public boolean isVideoAdReady() { return true; }
			public void onCreate() { }
			public void onResume() { }
			public void onPause() { }
			public void onStop() { }
			public void onDestroy() { }
		};
	}

	private void removeAds(int removeAd) {
		GameState state = GameDataStore.getInstance().getGameState();
		state.getUser().setRemoveAd(removeAd);
		GameDataStore.getInstance().saveGameState(state);
	}

	@Test
	public void noAdUpToLevel4AnInterstitialFromLevel50AVideoFromLevel100AndNoneAfterRemoval() {
		removeAds(0);
		AdHelper.showInterstitialIfEligible(4, false);
		assertEquals(0, interstitials + videos);

		AdHelper.showInterstitialIfEligible(60, true);
		assertEquals(1, interstitials);
		AdHelper.showInterstitialIfEligible(10, false);
		assertEquals(2, interstitials);

		AdHelper.showInterstitialIfEligible(120, true);
		assertEquals(2, interstitials);
		assertEquals(1, videos);

		removeAds(1);
		AdHelper.showInterstitialIfEligible(60, false);
		AdHelper.showInterstitialIfEligible(120, true);
		assertEquals(2, interstitials);
		assertEquals(1, videos);
	}
}
