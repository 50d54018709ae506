/*
 * Lets the player type and send feedback. The constructor loads the editor layout, binds its
 * children, wires the handlers and starts the show animation. Tapping the text area opens the
 * platform text-input prompt, and the entered text is written back into textLabel. Submit sends
 * that label text as a Review through the social handler and closes the dialog, and a success
 * toast appears later when the callback reports success.
 */
package cn.lorrolix.match3.core.dialog;

import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.notice.ToastMessage;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.Callback;
import com.lorrolix.common.Callback.CallbackData;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.Review;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.DialogAnimator;

import java.util.HashMap;
import java.util.Map;

public class FeedbackDialog extends Group {
	
	private Actor submitButton;
	private Actor closeButton;
	private Actor grayBg;
	
	private Group textGroup;
	private Label textLabel;

	public FeedbackDialog() {
		loadLayout();
		bindActors();
		addListeners();
		showDialog();
	}
	
	/**
	 * The label doubles as the draft: its current text is passed to the prompt as the starting
	 * text, so a second tap continues editing the earlier input.
	 */
	private void openTextInput(){
		Input.TextInputListener listener = new Input.TextInputListener() {
			@Override
			public void input(final String text) {
				// The listener may be called off the render thread, so the label update is posted
				// to it with postRunnable.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						textLabel.setText(text);
					}
				});
			}
			
			@Override
			public void canceled() {
			}
		};
		
		String title = LorroLix.localeManager.getString("title_feedback");
		String message = textLabel.getText().toString();
		Gdx.input.getTextInput(listener, title, message, "");
	}
	
	private void submitFeedback(final String content){
		// The root is captured now because the submit handler calls hide right after this method;
		// once the dialog is removed, getStage would no longer reach the stage when the async
		// callback fires.
		final Group root = getStage().getRoot();
		GameState gs = GameDataStore.getInstance().getGameState();
		final Review r = new Review();
		// A user id is attached only for a logged-in player, so anonymous reviews carry just the
		// locale's language code and the content.
		if(gs.isLoggedIn()){
			r.setUserId(gs.getUser().getObjectId());
		}
		r.setLocale(LorroLix.localeManager.getLocale().getLanguage());
		r.setContent(content);
		LorroLix.socialHandler.submitReview(r,new Callback() {
			@Override
			public void onResult(CallbackData data) {
				// Only success is shown to the player; a failed submission gives no message.
				if(data.success){
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							String text = LorroLix.localeManager.getString("msg_oper_succeed");
							new ToastMessage().setText(text).show(root);
						}
					});
				}
			}
		});
	}

	private void loadLayout() {
		ActorGroupCopier.copyLayoutFromEditor(this, "ui/component/feedback_dialog.xml");
	}

	private void bindActors() {
		textGroup = (Group) findActor("textGroup");
		textLabel = (Label) findActor("textLabel");
		submitButton = findActor("submit");
		closeButton = findActor("close");		
		grayBg = findActor("grayBg");
	}

	private void showDialog() {
		AudioManager.playSound("sound.popup.open");		
		setColor(Color.CLEAR);
		DialogAnimator.playAnimation(this, "DialogShow");
	}

	private void addListeners() {
		textGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				openTextInput();
				super.clicked(event, x, y);
			}
		});
		
		submitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				// Text that is blank after trimming is not sent, but the untrimmed text is what
				// gets submitted. The dialog closes in both cases.
				if(textLabel.getText().toString().trim().length()>0)
					submitFeedback(textLabel.getText().toString());
				hide(null);
				super.clicked(event, x, y);
			}
		});
		
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.playSound("sound.button.click");
				hide(null);
				super.clicked(event, x, y);
			}
		});
	}


	public void hide(final Runnable callback) {
		grayBg.setVisible(false);
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("r.runnable", new Runnable() {
			@Override
			public void run() {
				if (callback != null)
					callback.run();
				FeedbackDialog.this.remove();
			}
		});

		DialogAnimator.playAnimation(this, "DialogHide", args);
	}
}
