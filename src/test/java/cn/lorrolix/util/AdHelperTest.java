package cn.lorrolix.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.utils.FreshGameData;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ads.AdsDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which ad AdHelper asks for after a level (MainActivity's AdsDelegate: AdMob interstitials, Vungle videos): by level, none after a bought removal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdHelperTest {
	AdsDelegate ads;

	@Before
	public void setUp() throws Exception {
		FreshGameData.install();
		ads = new AdsDelegate(Robolectric.buildActivity(Activity.class).setup().get());
		LorroLix.adsDelegate = ads;
		LorroLix.adsControl = ads;
	}

	/** Whether the call for that level asked the interstitial handler, the video handler (each posts the request to itself). */
	private void assertAds(int level, boolean filter, boolean interstitial, boolean video) {
		AdHelper.showInterstitialIfEligible(level, filter);
		assertEquals("interstitial after " + level, interstitial, ads.admobHandler.hasMessages(0));
		assertEquals("video after " + level, video, ads.vungleHandler.hasMessages(0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noAdUpToLevel4AnInterstitialFromLevel50AVideoFromLevel100AndNoneAfterRemoval() {
		assertAds(4, false, false, false);
		assertAds(60, true, true, false);
		assertAds(10, false, true, false);
		assertAds(120, true, false, true);

		GameState state = GameDataStore.getInstance().getGameState();
		state.getUser().setRemoveAd(1);
		GameDataStore.getInstance().saveGameState(state);
		assertAds(60, false, false, false);
		assertAds(120, true, false, false);
	}
}
