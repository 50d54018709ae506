/*
 * Pauses the chain for 0.2 s, then sets board.phase to this step's order and asks the context to
 * move the board to fit. The chain resumes only from that move's completion callback.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.Map;

public class DelayStep extends BaseStep {

	public DelayStep(Board board) {
		this(board, ORDER_60);
	}

	public DelayStep(Board board, int order) {
		super(board);
		this.order = order;
	}
	
	@Override
	public void execute(final Map<String, Object> params,final HandlerChainContext next) {
		final Runnable onMoveFinished=new Runnable() {
			public void run() {
				next.proceed(params);
			}
		};
		
		final RunnableAction ra=Actions.run(new Runnable() {
			public void run() {
				board.phase=order;
				context.moveBoardToFit(onMoveFinished);
			}
		});

		context.addAction(Actions.sequence(Actions.delay(0.2f),ra));
	}
}
