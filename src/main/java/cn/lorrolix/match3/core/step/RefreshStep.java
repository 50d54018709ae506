package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.Map;

public class RefreshStep extends BaseStep {

	public RefreshStep(Board context) {
		this(context, REFRESH_STEP_ORDER);
	}

	public RefreshStep(Board context, int order) {
		super(context);
		this.order = order;
	}

	@Override
	public void execute(Map<String, Object> params, HandlerChainContext chain) {
		// The next ball moves up at once; phase and the chain advance only after the 0.6 s
		// delay.
		context.levelView.bottomPanel.advanceQueue();
		context.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
			@Override
			public void run() {
				board.phase = order;
				chain.proceed(params);
			}
		})));
	}
}
