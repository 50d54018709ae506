/*
 * Builds the dialogs the level screen shows: a pause dialog wired with quit and resume callbacks,
 * plus success and failure dialogs bound to the same screen. Only showConfirmDialog adds its
 * dialog to the screen's stage; the success and failure factories return new dialogs for the
 * caller to place.
 */
package cn.lorrolix.match3.core.board2;

import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.dialog.FailureDialog;
import cn.lorrolix.match3.core.dialog.PauseDialog;
import cn.lorrolix.match3.core.dialog.SuccessDialog;

import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GameHolder;

/**
 * 面板工厂（创建一些显示框）
 */
public class PanelFactory {

	LevelView screen;
	LevelState2 levelState;

	public PanelFactory(LevelView screen) {
		this.screen = screen;
		this.levelState = screen.level;
	}

	//弹出是否退出的确认窗口
	public void showConfirmDialog() {
		PauseDialog confirmPanel = createConfirmDialog();
		screen.stage.addActor(confirmPanel);
	}

	public PauseDialog createConfirmDialog() {
		PauseDialog confirmPanel = new PauseDialog();
		confirmPanel.setQuitCallback(new Runnable() {
			@Override
			public void run() {
				// Quitting stops the music, sets the game's level screen to this level's index,
				// then pushes that screen through the loading screen.
				AudioManager.stopMusic();
				Match3Game game = (Match3Game) GameHolder.getGame();
				game.levelScreen.setLevel(screen.level.levelIndex);
				game.pushLoadingScreen(game.levelScreen);
			}
		});
		confirmPanel.setResumeCallback(new Runnable() {
			@Override
			public void run() {
				AudioManager.resumeMusic();
				screen.level.game.trigger();
			}
		});
		return confirmPanel;
	}

	public SuccessDialog createSuccessDialog() {
		return new SuccessDialog(screen);
	}

	public FailureDialog createFailureDialog() {
		return new FailureDialog(screen);
	}

}
