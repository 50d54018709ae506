/*
 * Runs when board.boxes holds elements. It plays an explode effect on each box, then after 0.8 s
 * replaces the element in every target cell with a new one of a single chosen type. The
 * replacement takes over the old element's helpers and physics body. Targets are each box's own
 * cell plus neighbour-of-neighbour cells holding a transformable element. The type is
 * board.selected's type when that is a PartnerElement, else a random type from the level's element
 * chances. At 1 s the boxes list is cleared and the chain continues; with no boxes the chain
 * continues immediately.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Chameleon;
import cn.lorrolix.match3.core.Covering;
import cn.lorrolix.match3.core.CoveringProducer;
import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.FlyingHelper;
import cn.lorrolix.match3.core.FrozenProducer;
import cn.lorrolix.match3.core.Helper;
import cn.lorrolix.match3.core.LockCover;
import cn.lorrolix.match3.core.MaskOverlay;
import cn.lorrolix.match3.core.SwitchTile;
import cn.lorrolix.match3.core.WingEffect;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.BabyElement;
import cn.lorrolix.match3.core.booster.DoubleElement;
import cn.lorrolix.match3.core.booster.PartnerElement;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.factory.ElementFactory;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TintExplodeStep extends BaseStep {

	public TintExplodeStep(Board context) {
		this(context, TINT_STEP_ORDER);
	}

	public TintExplodeStep(Board context, int order) {
		super(context);
		this.order = order;
	}

	private ElementType chooseElementType() {
		Element lastElement = board.selected;
		if (lastElement != null && lastElement instanceof PartnerElement) {
			return lastElement.elementType;
		}
		return ElementFactory.randomType(board.levelData.getElementChance());
	}

	/**
	 * For a BabyElement, the plain types eleA to eleE map to their baby codes; for example, eleC
	 * gives babyC's code. Any other type, or any non-baby element, keeps type.code.
	 */
	private String babyTypeFor(Element element, ElementType type) {
		String elementsCode = type.code;
		if (element instanceof BabyElement) {
			if (type == ElementType.eleA) {
				elementsCode = ElementType.babyA.code;
			} else if (type == ElementType.eleB) {
				elementsCode = ElementType.babyB.code;
			} else if (type == ElementType.eleC) {
				elementsCode = ElementType.babyC.code;
			} else if (type == ElementType.eleD) {
				elementsCode = ElementType.babyD.code;
			} else if (type == ElementType.eleE) {
				elementsCode = ElementType.babyE.code;
			}
		}
		return elementsCode;
	}

	/**
	 * Gathers every neighbour of each neighbour of the centre without duplicates, then adds the
	 * centre if it is missing. GridPoint2 equality compares coordinates, so contains matches fresh
	 * instances.
	 */
	private List<GridPoint2> neighborCells(GridPoint2 gridPoint2OfTintExplode) {
		List<GridPoint2> gridPoint2List = new ArrayList<GridPoint2>();
		List<GridPoint2> neighbourPoints = context.boardService.getAdjacentPoints(gridPoint2OfTintExplode);
		if (neighbourPoints != null && neighbourPoints.size() > 0) {
			for (GridPoint2 neighbourPoint : neighbourPoints) {
				List<GridPoint2> nodes = context.boardService.getAdjacentPoints(neighbourPoint);
				for (GridPoint2 gridPoint2 : nodes) {
					if (gridPoint2 != null && !gridPoint2List.contains(gridPoint2)) {
						gridPoint2List.add(gridPoint2);
					}
				}
			}
		}
		if (!gridPoint2List.contains(gridPoint2OfTintExplode)) {
			gridPoint2List.add(gridPoint2OfTintExplode);
		}
		return gridPoint2List;
	}

	/**
	 * Merges targets for all boxes without duplicates. A box's own cell is always added unless
	 * already listed. Other cells are added only when isTransformable accepts the tile currently
	 * in board there.
	 */
	private List<GridPoint2> collectTargets(List<Element> tracks) {
		List<GridPoint2> list = new ArrayList<>();
		for (Element track : tracks) {
			GridPoint2 point = new GridPoint2(track.posX, track.posY);
			List<GridPoint2> cells = neighborCells(point);
			if (cells != null && cells.size() > 0) {
				for (GridPoint2 g : cells) {
					if (!list.contains(g)) {
						if (g.equals(point)) {
							list.add(g);
						} else {
							Element e = board.getTile(g.x, g.y);
							if (isTransformable(e)) {
								list.add(g);
							}
						}
					}
				}
			}
		}
		return list;
	}

	private void playTintExplode(ElementType type) {
		AudioManager.playSound("sound.tint.explode");
		for (Element box : board.boxes) {
			// Each effect is placed 32.5 units right of and above the point from gridToPosition,
			// and uses the chosen type's code.
			Vector2 localPoint = context.gridToPosition(box.posX, box.posY);
			ActorFactory.addButton("tintExplode", 1f, type.code, "explode", localPoint.x + 32.5f, localPoint.y + 32.5f, context.getStage());
		}
	}

	private void transformAt(GridPoint2 point, ElementType type) {
		// An empty cell is skipped, so a box cell with no tile changes nothing.
		Element old = board.getTile(point.x, point.y);
		if (old == null) {
			return;
		}
		String elementsCode = babyTypeFor(old, type);
		Map<String, String> args = new HashMap<>();
		args.put("elements", elementsCode);
		// The new element is added to the stage and placed in board before the old one is removed
		// at the end.
		Element replacement = ElementFactory.createFromConfig(point.x, point.y, args, context);
		context.stage.addActor(replacement);
		board.setTile(point.x, point.y, replacement);

		// Each helper is moved to the replacement and given its new owner. wingHelper uses bind,
		// flyingHelper uses setElement, and the others use attach.
		FlyingHelper flyingHelper = old.flyingHelper;
		SwitchTile switchHelper = old.switchHelper;
		Covering coveringHelper = old.coveringHelper;
		LockCover lockHelper = old.lockHelper;
		Helper helper = old.helper;
		FrozenProducer frozenProducerHelper = old.frozenProducerHelper;
		CoveringProducer coveringProducerHelper = old.coveringProducerHelper;
		MaskOverlay maskHelper = old.maskHelper;
		WingEffect wingHelper = old.wingHelper;
		Chameleon chameleonHelper = old.chameleonHelper;

		if (flyingHelper != null) {
			replacement.setFlyingHelper(flyingHelper);
			flyingHelper.setElement(replacement);
		}
		if (switchHelper != null) {
			replacement.setSwitchHelper(switchHelper);
			switchHelper.attach(replacement);
		}
		if (coveringHelper != null) {
			replacement.setCoveringHelper(coveringHelper);
			coveringHelper.attach(replacement);
		}
		if (lockHelper != null) {
			replacement.setLockHelper(lockHelper);
			lockHelper.attach(replacement);
		}
		if (helper != null) {
			replacement.setHelper(helper);
			helper.attach(replacement);
		}
		if (frozenProducerHelper != null) {
			replacement.setFrozenProducerHelper(frozenProducerHelper);
			frozenProducerHelper.attach(replacement);
		}
		if (coveringProducerHelper != null) {
			replacement.setCoveringProducerHelper(coveringProducerHelper);
			coveringProducerHelper.attach(replacement);
		}
		if (maskHelper != null) {
			replacement.setMaskHelper(maskHelper);
			maskHelper.attach(replacement);
		}
		if (wingHelper != null) {
			replacement.setWingHelper(wingHelper);
			wingHelper.bind(replacement);
		}
		if (chameleonHelper != null) {
			replacement.setChameleonHelper(chameleonHelper);
			chameleonHelper.attach(replacement);
		}
		// An existing body is reused, with its user data pointed at the replacement, which is set
		// non-dynamic. Without a body, dropBody is called instead.
		if (old.body != null) {
			replacement.setDynamic(false);
			replacement.body = old.body;
			replacement.body.setUserData(replacement);
		} else {
			replacement.dropBody();
		}
		// The old actor is removed last, after its helpers and body have been read from it.
		old.remove();
	}

	/**
	 * Only partner, baby and double elements qualify, and only if they are not frozen and have no
	 * active switch or mask.
	 */
	private boolean isTransformable(Element e) {
		if (e == null) {
			return false;
		}
		if (!(e instanceof PartnerElement) && !(e instanceof BabyElement) && !(e instanceof DoubleElement)) {
			return false;
		}
		if (e.getFrozenHelper() != null) {
			return false;
		}
		if (e.isSwitchActive()) {
			return false;
		}
		if (e.isMaskActive()) {
			return false;
		}
		return true;
	}

	@Override
	public void execute(Map<String, Object> params, HandlerChainContext chain) {
		if (board.boxes == null || board.boxes.size() <= 0) {
			chain.proceed(params);
			return;
		}

		// Unlike the steps that set phase in a delayed callback, this one sets it at once.
		board.phase = order;
		// The cell list and type are fixed now, but transformAt still reads each tile when the 0.8
		// s delay fires.
		final List<GridPoint2> targets = collectTargets(board.boxes);
		final ElementType pickedType = chooseElementType();
		playTintExplode(pickedType);
		context.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
			@Override
			public void run() {
				for (GridPoint2 point : targets) {
					transformAt(point, pickedType);
				}
			}
		})));

		// The 1 s delay is scheduled after the 0.8 s transform, so the boxes are cleared and the
		// chain continues only after the transform.
		context.addAction(Actions.delay(1f, Actions.run(new Runnable() {
			@Override
			public void run() {
				// Clearing boxes means a later run of this step finds none unless new ones are
				// added.
				board.boxes.clear();
				chain.proceed(params);
			}
		})));

	}
}
