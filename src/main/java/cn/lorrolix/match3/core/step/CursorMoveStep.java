/*
 * Moves the rescue-screen chick cursor and scrolls the board to follow it. execute checks the
 * cursor's cell. If it is empty, the cursor walks the path that controller.findPath returns. If it
 * is occupied, the cursor first steps to a free adjacent cell found by lastOpenPoint and then
 * walks from there. Each walk is a scene2d action sequence on the cursor in which every step
 * updates gridPosition and saves progress, while scrollToEntity slides the board over the same
 * duration. The chain resumes from the last callback, and board.phase is set only when a path was
 * walked.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.entity.GridNode;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.animal.ChickActor;
import cn.lorrolix.match3.core.f.rescue.RescueScreen;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.List;
import java.util.Map;

/**
 * Move the cursor if necessary.
 */
public class CursorMoveStep extends BaseStep {
	
	RescueScreen controller;
	ChickActor cursor;
	public CursorMoveStep(Board board) {
		this(board, ORDER_44);
	}
	public CursorMoveStep(Board board, int order) {
		super(board);
		// The board must be a RescueScreen or construction fails.
		this.controller=(RescueScreen)board;
		this.order=order;
		// The cursor is read once here, so a later change to controller.chick is not seen.
		cursor=controller.chick;
	}

	/**
	 * Returns the empty adjacent cell with the smallest y. On a tie the one listed first wins, and
	 * null comes back when every adjacent cell holds an element.
	 */
	private GridPoint2 lastOpenPoint(GridPoint2 p) {
		List<GridPoint2> neighbors = context.boardService.getAdjacentPoints(p);
		GridPoint2 last = null;
		for (GridPoint2 q : neighbors) {
			Element e = board.getTile(q.x, q.y);
			if (e!= null ||(last != null && q.y >= last.y)) {
				continue;
			}
			last = q;
		}
		return last;
	}

	private void slideBoard(float targetY, float duration, Interpolation interpolation, final Runnable runnable) {
		// sliding stays true from the start of the move until moveBoardBy reports completion. It
		// is cleared before the caller's runnable runs.
		controller.sliding = true;
		context.moveBoardBy(targetY, duration, interpolation, new Runnable() {
			public void run() {
				controller.sliding = false;
				if (runnable != null)
					runnable.run();
			}
		});
	}

	/**
	 * Slides the board down by pos.y - 996.1, capped at highestY - 996.1, and only when the result
	 * is positive. For example, pos.y 1200 with highestY 1100 gives a slide of -103.9.
	 */
	private void scrollToEntity(GridNode target, float duration) {
		Vector2 pos = context.gridToPosition(target.posX, target.posY);

		float highestY = context.boardService.getHighestElementY();

		float targetY = pos.y - 996.1f;
		float fitY = highestY - 996.1f;
		if (targetY > fitY) {
			targetY = fitY;
		}
		if (targetY > 0) {
			slideBoard(-targetY, duration, Interpolation.pow2, null);
		}
	}

	private void moveCursorTo(final GridPoint2 point,
			final Runnable runnable) {
		Vector2 pos = context.gridToLocal(point.x, point.y);

		MoveToAction move = Actions.moveTo(pos.x, pos.y, 0.15f);
		SequenceAction sequence = new SequenceAction();
		sequence.addAction(move);

		// gridPosition and the saved progress change only after the 0.15 s move finishes, so while
		// the cursor is moving both still name the previous cell.
		sequence.addAction(Actions.run(new Runnable() {
			public void run() {
				cursor.gridPosition.x = point.x;
				cursor.gridPosition.y = point.y;
				controller.saveProgress();
			}
		}));
		if (runnable != null) {
			sequence.addAction(Actions.run(runnable));
		}
		cursor.addAction(sequence);
	}

	public void moveCursorAlong(final List<GridNode> paths,
			final Runnable callback) {
		// paths must hold at least one node. Its final node decides where the cursor ends and
		// where the board scrolls.
		final GridNode last = paths.get(paths.size() - 1);
		// add moveTo actions
		SequenceAction sequence = new SequenceAction();
		for (final GridNode node : paths) {
			Vector2 pos = context.gridToLocal(node.posX, node.posY);

			MoveToAction move = Actions.moveTo(pos.x, pos.y, 0.15f);
			sequence.addAction(move);

			sequence.addAction(Actions.run(new Runnable() {
				public void run() {
					cursor.gridPosition.x = node.posX;
					cursor.gridPosition.y = node.posY;
					controller.saveProgress();
				}
			}));
		}
		// The final action repeats the last node's update, then plays the arrival animation and
		// runs the callback, so the callback fires only after the whole walk.
		sequence.addAction(Actions.run(new Runnable() {
			public void run() {
				cursor.gridPosition.x = last.posX;
				cursor.gridPosition.y = last.posY;
				controller.saveProgress();
				cursor.playArrive();
				if (callback != null) {
					callback.run();
				}
			}
		}));
		cursor.prepareFly();
		cursor.addAction(sequence);
		// The scroll lasts as long as the walk, at 0.15 s per node: for four nodes both take 0.6
		// s.
		scrollToEntity(last, paths.size() * 0.15f);
	}

	@Override
	public void execute(final Map<String, Object> params,final HandlerChainContext handlerChainContext) {
		Element atElement = board.getTile(cursor.gridPosition.x, cursor.gridPosition.y);
		if (atElement == null) {
			// the cursor cell is empty: follow the path from here.
			List<GridNode> pathList = controller.findPath(cursor.gridPosition.x, cursor.gridPosition.y);
			if (pathList != null && pathList.size() > 0) {
				moveCursorAlong(pathList,new Runnable() {
					public void run() {
						board.phase=order;
						handlerChainContext.proceed(params);
					}
				});
			} else {
				// With no path, a zero-distance slide runs for 0.2 s. The chain resumes from its
				// completion callback without changing board.phase.
				slideBoard(0, 0.2f, Interpolation.pow2, new Runnable() {
					@Override
					public void run() {
						handlerChainContext.proceed(params);
					}
				});
			}
		} else {
			// the cursor cell is occupied: step to a free neighbour first.
			GridPoint2 lastPoint = lastOpenPoint(new GridPoint2(cursor.gridPosition.x, cursor.gridPosition.y));
			if (lastPoint != null) {
				moveCursorTo(lastPoint,new Runnable() {
					public void run() {
						// The path is searched from the neighbour just reached; by the time this
						// runnable runs, moveCursorTo's earlier action has already set
						// gridPosition to lastPoint.
						List<GridNode> pathList = controller.findPath(lastPoint.x, lastPoint.y);
						if (pathList != null && pathList.size() > 0) {
							moveCursorAlong(pathList,new Runnable() {
								public void run() {
									board.phase=order;
									handlerChainContext.proceed(params);
								}
							});
						}else {
							handlerChainContext.proceed(params);
						}
					}
				});
			}else {
				// When every adjacent cell is occupied, the cursor stays put and the chain resumes
				// at once.
				handlerChainContext.proceed(params);
			}
		}
	}
}
