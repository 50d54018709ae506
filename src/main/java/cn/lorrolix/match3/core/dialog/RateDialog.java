/*
 * Shows a five-star rating popup built from an editor layout, where each grey star acts as a
 * button. Picking one to three stars lights that many stars. Half a second later it plays the hide
 * animation and opens a FeedbackDialog on the same stage. Picking four or five lights the stars,
 * hides after 0.2 s and opens a store page whose address comes from configuration. The
 * constructor's order matters: the layout must be copied before findActor can bind the stars, and
 * the stars must be bound before listeners attach to them.
 */
package cn.lorrolix.match3.core.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.utils.ActionUtils;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 评分对话框
 */

public class RateDialog extends Group {
	/**
	 * Backdrop that hide makes invisible at once, before the hide animation has run.
	 */
	private Actor grayBg;
	/**
	 * Grey stars that receive the clicks; a rating of N hides grey stars one through N.
	 */
	private Actor offStar1, offStar2, offStar3, offStar4, offStar5;
	/**
	 * Lit stars that pop in over the hidden grey ones, bound from layout IDs starOn1 to starOn5.
	 */
	private Actor onStar1, onStar2, onStar3, onStar4, onStar5;

	public RateDialog() {
		loadLayout();
		bindViews();
		bindListeners();
		show();
	}

	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/rate_dialog.xml");
	}

	private void bindViews() {
		offStar1 = findActor("starOff1");
		offStar2 = findActor("starOff2");
		offStar3 = findActor("starOff3");
		offStar4 = findActor("starOff4");
		offStar5 = findActor("starOff5");
		onStar1 = findActor("starOn1");
		onStar2 = findActor("starOn2");
		onStar3 = findActor("starOn3");
		onStar4 = findActor("starOn4");
		onStar5 = findActor("starOn5");
		grayBg = findActor("grayBg");
	}

	/**
	 * Starts the group at Color.CLEAR, alpha zero, before the named DialogShow action runs.
	 */
	private void show() {
		AudioManager.playSound("sound.popup.open");
		setColor(Color.CLEAR);
		ActionUtils.runAction(this, "DialogShow");
	}

	/**
	 * Stars 1 to 3 go to the low-rating path, which leads to the feedback dialog. Stars 4 and 5 go
	 * to the store path, and each listener plays the click sound first.
	 */
	private void bindListeners() {
		offStar1.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				onStarSelected(1);
				super.clicked(event, x, y);
			}
		});

		offStar2.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				onStarSelected(2);
				super.clicked(event, x, y);
			}
		});

		offStar3.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				onStarSelected(3);
				super.clicked(event, x, y);
			}
		});

		offStar4.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				onHighRating(4);
				super.clicked(event, x, y);
			}
		});

		offStar5.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				onHighRating(5);
				super.clicked(event, x, y);
			}
		});

	}

	/**
	 * Builds a fresh action for every star because a scene2d action belongs to one actor. The
	 * scale snaps to zero, the star becomes visible, then it grows to full size over 0.2 s with a
	 * swingOut overshoot.
	 */
	private Action createShowAction() {
		return Actions.sequence(Actions.scaleTo(0, 0), Actions.visible(true),
				Actions.scaleTo(1f, 1f, 0.2f, Interpolation.swingOut));
	}

	/**
	 * Lights stars up to the count for 1, 2 or 3; any other value changes no star but still
	 * schedules the hide and follow-up.
	 */
	public void onStarSelected(int star) {
		if (star == 1) {
			offStar1.setVisible(false);
			onStar1.addAction(createShowAction());
		} else if (star == 2) {
			offStar1.setVisible(false);
			offStar2.setVisible(false);
			onStar1.addAction(createShowAction());
			onStar2.addAction(createShowAction());
		} else if (star == 3) {
			offStar1.setVisible(false);
			offStar2.setVisible(false);
			offStar3.setVisible(false);
			onStar1.addAction(createShowAction());
			onStar2.addAction(createShowAction());
			onStar3.addAction(createShowAction());
		}

		// The stage is read now and captured by the runnable, so the follow-up dialog joins the
		// stage this dialog was on.
		Stage stage = getStage();
		Runnable showFollowUp = new Runnable() {
			public void run() {
				showFollowUpDialog(stage);
			}
		};

		// The 0.5 s delay lets the 0.2 s pop-in of the lit stars finish before hiding; the
		// feedback dialog opens through hide's callback.
		addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
			public void run() {
				RateDialog.this.hide(showFollowUp);
			}
		})));

	}

	protected void showFollowUpDialog(Stage stage) {
		// Centres the feedback dialog within this dialog's bounds; e.g. width 720 and a dialog 600
		// wide give x = 360 - 300 = 60.
		FeedbackDialog followUpDialog = new FeedbackDialog();
		followUpDialog.setPosition(this.getWidth() / 2 - followUpDialog.getWidth() / 2,
				this.getHeight() / 2 - followUpDialog.getHeight() / 2);
		stage.addActor(followUpDialog);
	}

	/**
	 * The callback runs before the dialog removes itself. Both are handed to the DialogHide action
	 * under the key r.runnable instead of running here, and a null callback means removal only.
	 */
	public void hide(final Runnable callback) {
		grayBg.setVisible(false);
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("r.runnable", new Runnable() {
			public void run() {
				if (callback != null) {
					callback.run();
				}
				RateDialog.this.remove();
			}
		});

		ActionUtils.runActionWithParams(RateDialog.this, "DialogHide", parameters);
	}

	/**
	 * A value of 4 lights four stars; any other value lights all five.
	 */
	public void onHighRating(int star) {
		if (star == 4) {
			offStar1.setVisible(false);
			offStar2.setVisible(false);
			offStar3.setVisible(false);
			offStar4.setVisible(false);
			onStar1.addAction(createShowAction());
			onStar2.addAction(createShowAction());
			onStar3.addAction(createShowAction());
			onStar4.addAction(createShowAction());

		} else {
			offStar1.setVisible(false);
			offStar2.setVisible(false);
			offStar3.setVisible(false);
			offStar4.setVisible(false);
			offStar5.setVisible(false);
			onStar1.addAction(createShowAction());
			onStar2.addAction(createShowAction());
			onStar3.addAction(createShowAction());
			onStar4.addAction(createShowAction());
			onStar5.addAction(createShowAction());
		}

		// After 0.2 s it starts hiding with no callback, then reads ios_url on iOS and gp_url
		// elsewhere; a missing or empty address opens nothing.
		addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
			public void run() {
				RateDialog.this.hide(null);
				String url;
				if (LorroLix.platform == LorroLix.Platform.ios) {
					url = ConfigManager.getInstance().getProperty("ios_url");
				} else {
					url = ConfigManager.getInstance().getProperty("gp_url");
				}
				if (url != null && !"".equals(url)) {
					Gdx.net.openURI(url);
				}
			}
		})));
	}

}
