/*
 * Runs one match-3 board: a scene2d Group that holds a BoardView of hex-offset tiles, two Box2D
 * worlds stepped every frame, and handler objects that each receive this board. The constructor
 * needs a fixed order. It creates the handlers, builds the view, top line and aim indicator, then
 * starts the first round through the update listener. Aiming goes through selectAt, which moves
 * the indicator and closes the masks of the aimed-at elements, tracking them in
 * levelState.fallingTiles. Board moves animate the BoardView, then shift the physics bodies and
 * give bodies to tiles in range. judgeResult turns the LevelJudge verdict into pause,
 * result-window or phase calls, and pickHintType picks an element type from collectable elements
 * at reachable spawn points.
 */
package cn.lorrolix.match3.core.board2;

import cn.lorrolix.match3.autoplay.AutoPlayMoveHandler;
import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.board.BoardView;
import cn.lorrolix.match3.core.board.impl.BoardLogic;
import cn.lorrolix.match3.core.board.impl.BoosterHandler;
import cn.lorrolix.match3.core.board.impl.LevelResultHandler;
import cn.lorrolix.match3.core.board.impl.MatchHandler;
import cn.lorrolix.match3.core.board.impl.PhysicsHandler;
import cn.lorrolix.match3.core.board.impl.TurnHandler;
import cn.lorrolix.match3.core.board.impl.LevelEndController;
import cn.lorrolix.match3.core.board.impl.TargetFinder;
import cn.lorrolix.match3.core.board.impl.DefaultGameLogic;
import cn.lorrolix.match3.core.booster.BabyElement;
import cn.lorrolix.match3.core.booster.DoubleElement;
import cn.lorrolix.match3.core.booster.PartnerElement;
import cn.lorrolix.match3.core.board3.BoosterListener;
import cn.lorrolix.match3.core.board3.ElementFactory;
import cn.lorrolix.match3.core.board3.ListenerTag;
import cn.lorrolix.match3.core.board3.LevelResultListener;
import cn.lorrolix.match3.core.board3.MatchListener;
import cn.lorrolix.match3.core.board3.PhaseListener;
import cn.lorrolix.match3.core.board3.TurnListener;
import cn.lorrolix.match3.core.board3.UpdateListener;
import cn.lorrolix.match3.core.board3.BoardService;
import cn.lorrolix.match3.core.entity.Cell;
import cn.lorrolix.match3.core.entity.GridNode;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.JudgeResult;
import cn.lorrolix.match3.core.utils.GridFlood;
import cn.lorrolix.match3.core.utils.LevelJudge;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.ordering.HandlerChain;
import com.lorrolix.common.uiediter.UiEditor;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is held in public fields that the handlers read and write through the board they are
 * built with; levelState is the same object as levelView.level.
 */
public class Board extends Group {

    /**
     * Maps each element type to the elements found at one grid point. Null, non-collectable and
     * non-movable elements are skipped, and every list is filled through
     * boardService.convertElements in addElementsOfType.
     */
    private Map<ElementType, List<Element>> collectElementsAt(GridPoint2 point) {
        Map<ElementType, List<Element>> result = new HashMap<>();

        List<Element> elements = boardService.getElementsAt(point);
        // A null or empty cell yields an empty map, which pickHintType treats as nothing to
        // collect at this point.
        if (elements == null || elements.size() <= 0) return result;

        for (Element element : elements) {
            if (element == null || !isCollectable(element) || !boardService.isMovable(element)) continue;

            // A DoubleElement is listed under each non-null half type; the continue stops it from
            // also being added under its own getType.
            if (element instanceof DoubleElement) {
                DoubleElement doubleElement = (DoubleElement) element;
                if (doubleElement.elementA != null) {
                    addElementsOfType(result, element, doubleElement.elementA);
                }
                if (doubleElement.elementB != null) {
                    addElementsOfType(result, element, doubleElement.elementB);
                }
                continue;
            }

            addElementsOfType(result, element, element.getType());
        }

        return result;
    }

    /**
     * Launches count white bubbles from (360, 900) toward the shooter's count position, each
     * starting 0.2 s after the previous one. Every arrival adds one to the shooter count before
     * the bubble removes itself. With count 5 the last bubble starts at 0.8 s and lands at 1.2 s;
     * with count 0 the loop never runs and the callback is never called.
     */
    private void flyBubbles(final int count, final Runnable callback) {
        for (int i = 0; i < count; i++) {
            final int index = i;
            Image bubble = ActorFactory.createImage("elements/eleWhite");
            bubble.setSize(65, 65);

            Vector2 startPos = new Vector2(360, 900);
            bubble.setPosition(startPos.x, startPos.y, Align.center);
            // The bubbles go on the Stage rather than the board, so board moves do not carry them
            // along.
            getStage().addActor(bubble);

            final ElementShooter shooter = levelView.bottomPanel;
            // The target is read once, when the bubble is created, so every bubble flies to the
            // point the shooter reported at that moment.
            Vector2 endPos = shooter.getCountPosition();
            bubble.addAction(Actions.sequence(
                    Actions.delay(i * 0.2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.playSound("sound.incr.bubble");
                        }
                    }),
                    Actions.parallel(
                            Actions.scaleTo(1, 1, 0.4f),
                            Actions.moveToAligned(endPos.x, endPos.y, Align.center, 0.4f, Interpolation.pow2In)
                    ),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            shooter.changeCount(1);
                            // Every flight lasts the same 0.4 s and delays grow with the index, so
                            // the last index lands last; the queue refill and the callback
                            // therefore run after all count increments.
                            if (index == count - 1) {
                                if (shooter.getNextElement() == null) {
                                    shooter.fillNextElement();
                                }
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                        }
                    }),
                    Actions.removeActor()
            ));
        }
    }

    /**
     * Merges the converted form of one element into the type's list. A new type gets the
     * conversion output as its list. An existing list is extended only with converted elements it
     * does not already hold, and nothing happens if the source element itself is already there.
     */
    private void addElementsOfType(Map<ElementType, List<Element>> result, Element element, ElementType type) {
        List<Element> elements = result.get(type);
        if (elements != null) {
            if (!elements.contains(element)) {
                List<Element> mapped = new ArrayList<>();
                boardService.convertElements(element, type, mapped);
                for (Element mappedEle : mapped) {
                    if (!elements.contains(mappedEle)) {
                        elements.add(mappedEle);
                    }
                }
            }
            return;
        }

        List<Element> mapped = new ArrayList<>();
        boardService.convertElements(element, type, mapped);
        result.put(type, mapped);
    }

    /**
     * Only these three booster classes count as collectable, both for hints and for the fallback
     * type list.
     */
    private boolean isCollectable(Element element) {
        return element instanceof PartnerElement
                || element instanceof BabyElement
                || element instanceof DoubleElement;
    }

    /**
     * Returns true as soon as one element appears in both lists; if either list is empty the
     * result is false.
     */
    private boolean sharesAnyElement(List<Element> existing, List<Element> pickup) {
        for (Element element : existing) {
            if (pickup.contains(element)) return true;
        }

        for (Element element : pickup) {
            if (existing.contains(element)) return true;
        }

        return false;
    }

    /**
     * The handlers are built here, before initBoard runs, so stage, topLine and indicator are
     * still null while their constructors execute.
     */
    private void initComponents() {
        initElementSystem();
        initTurnListener();
        initMatchListener();
        initUpdateListener();
        initBoosterListener();
        initLevelResultListener();
        initListenerTag();
        initPhaseListener();
        initTargetFinder();
    }

    /**
     * The indicator starts hidden and pulses between alpha 0.7 and 1 every 0.5 s. It is added to
     * the BoardView, so it moves with the board and is placed in that view's coordinates.
     */
    private void initIndicator (){
        indicator = ActorFactory.createImage("elements/indicator");
        indicator.setSize(65, 65);
        indicator.setVisible(false);
        indicator.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.7f, 0.5f), Actions.alpha(1, 0.5f))));
        stage.addActor(indicator);
    }

    /**
     * Collects grid points in a window of up to ten rows above maxRow plus one extra row below it.
     * For example, maxRow 15 scans rows 6 to 16 and seeds from row 16. Empty tiles become
     * GridNodes keyed "x,y", the seed row is marked linked and handed to GridFlood.expandGroup,
     * and linked nodes are kept where boardService reports elements.
     */
    private List<GridPoint2> findSpawnPoints() {
        Map<String, GridNode> nodes = new HashMap<>();
        final int bottom = boardService.getMaxRow();
        int top = bottom - 9;
        // Clamping keeps the scan from starting at a negative row on boards shorter than ten rows.
        if (top < 0) top = 0;
        int right = 11;

        for (int y = top; y <= bottom + 1; y++) {
            for (int x = 0; x < right; x++) {
                // Odd rows are shifted half a cell to the right, as in gridToLocal, so they have
                // only ten columns and column 10 is skipped.
                if (y % 2 == 1 && x == right - 1) continue;
                Element tile = levelState.getTile(x, y);
                if (tile != null) continue;

                GridNode node = new GridNode(x, y, nodes);
                nodes.put(x + "," + y, node);
            }
        }

        List<GridNode> currentGroup = new ArrayList<>();
        for (int i = 0; i < right; i++) {
            // The seed row is maxRow + 1, one row below the last board row, so the seeds are
            // whatever empty nodes exist there.
            GridNode node = nodes.get(i + "," + (bottom + 1));
            if (node != null) {
                node.linked = true;
                currentGroup.add(node);
            }
        }

        GridFlood.expandGroup(currentGroup);

        List<GridPoint2> result = new ArrayList<>();
        for (GridNode node : nodes.values()) {
            if (node != null && node.linked) {
                GridPoint2 point = new GridPoint2(node.posX, node.posY);
                List<Element> elements = boardService.getElementsAt(point);
                if (elements != null && elements.size() > 0) {
                    result.add(point);
                }
            }
        }

        return result;
    }

    /**
     * Lists each distinct type of the collectable elements on the board once; pickHintType uses
     * this as a fallback when no spawn point yields anything.
     */
    private Array<ElementType> collectElementTypes() {
        Array<ElementType> types = new Array<>();
        for (Element element : boardService.getAllElements()) {
            if (element != null && isCollectable(element)) {
                if (!types.contains(element.getType(), false)) {
                    types.add(element.getType());
                }
            }
        }
        return types;
    }

    /**
     * Protected so that subclasses can swap in another turn handler.
     */
    protected void initTurnListener() {
        turnListener = new TurnHandler(this);
    }

    /**
     * Called once per frame from act. Nothing moves while the level is failed. The main world runs
     * 10 velocity and 10 position iterations, the sub world 3 and 3.
     */
    protected void stepWorlds(float delta) {
        if (!levelState.failed) {
            mainWorld.step(delta, 10, 10);
            subWorld.step(delta, 3, 3);

            // Clearing idle right after processQueue means each time idle is raised, the queue is
            // processed only once.
            if (levelState.idle) {
                turnListener.processQueue();
                levelState.idle = false;
            }
        }
    }

    /**
     * Tweens the BoardView, not the board, by deltaY. Physics bodies are shifted only when the
     * tween ends, then bodiless tiles in range get bodies, the onMoveEnd hook runs and finally the
     * callback, which may be null.
     */
    public void moveBoardBy(final float deltaY, float timeOfSec, Interpolation interpolation, final Runnable callback) {
        stage.addAction(Actions.sequence(Actions.moveBy(0, deltaY, timeOfSec, interpolation), Actions.run(new Runnable() {
            @Override
            public void run() {
                updateElements(deltaY);
                showVisibleElements();
                onMoveEnd();
                if (callback != null) callback.run();
            }
        })));
    }

    /**
     * Moves at a fixed 600 units per second, linear: deltaY -300 takes 0.5 s, and deltaY 0
     * finishes at once.
     */
    public void moveBoard(float deltaY, Runnable callback) {
        float dur = Math.abs(deltaY) / 600;
        moveBoardBy(deltaY, dur, Interpolation.linear, callback);
    }

    /**
     * The BoardView that holds the tiles; initStage points levelState.tiles at its cell map, and
     * the indicator and top line are its children.
     */
    public BoardView stage;
    public Actor topLine;
    public Actor overlay;

    public World mainWorld;
    public World subWorld;
    /**
     * Shifted together with the tile bodies in updateElements.
     */
    public Body movingBody;

    public TurnListener turnListener;
    public MatchListener matchListener;
    public BoardService boardService;
    public UpdateListener updateListener;
    public BoosterListener boosterListener;
    public LevelResultListener levelResultListener;
    public PhaseListener phaseListener;
    public ListenerTag listenerTag;
    public ElementFactory targetFinder;
    /**
     * Package-private and assigned in initIndicator, so updateIndicator must not run before
     * initBoard.
     */
    Actor indicator;

    public LevelView levelView;

    public LevelState2 levelState;

    /**
     * Hides the indicator when the cell or any link in cell.arrivePoint.cell is null; otherwise
     * centers it on that cell's x and y.
     */
    public void updateIndicator(Cell cell) {
        if (cell == null || cell.arrivePoint == null || cell.arrivePoint.cell == null) {
            indicator.setVisible(false);
        } else {
            indicator.setPosition(cell.arrivePoint.cell.x, cell.arrivePoint.cell.y, Align.center);
            indicator.setVisible(true);
        }
    }

    /**
     * 根据坐标和方向选择对应元素
     */
    public void selectAt(Vector2 point, double angle, double slope) {
        Cell target = targetFinder.findTarget(point, angle, slope);
        // A target from an earlier call already exists: masks move only when the new target lands
        // on a different cell, and a target on the same cell changes nothing.
        if (levelState.cell != null && levelState.cell.arrivePoint != null && levelState.cell.arrivePoint.cell != null) {
            if (target != null && target.arrivePoint != null && target.arrivePoint.cell != null) {
                if (!target.arrivePoint.isSameCell(levelState.cell.arrivePoint)) {
                    // Closes the masks at the newly aimed cell and collects those elements in
                    // set2; elements without a mask helper are neither closed nor tracked.
                    List<Element> elements = boardService.getElementsAt(new GridPoint2(target.arrivePoint.cell.gridX, target.arrivePoint.cell.gridY));
                    List<Element> set2 = new ArrayList<>();
                    for (Element element : elements) {
                        if (element == null || element.getMaskHelper() == null) continue;
                        element.getMaskHelper().setClosed(true);
                        set2.add(element);
                    }

                    // Previously tracked elements that are not at the new cell have their masks
                    // reopened. They are removed after the loop so that fallingTiles is not
                    // modified while it is being iterated.
                    List<Element> unlocks = new ArrayList<>();
                    for (Element element : levelState.fallingTiles) {
                        if (!set2.contains(element)) {
                            unlocks.add(element);
                            if (element.getMaskHelper() != null) {
                                element.getMaskHelper().setClosed(false);
                            }
                        }
                    }
                    levelState.fallingTiles.removeAll(unlocks);

                    for (Element element : set2) {
                        if (!levelState.fallingTiles.contains(element)) {
                            levelState.fallingTiles.add(element);
                        }
                    }
                }
            } else {
                // The new aim has no arrive cell, so every held mask is reopened and the tracking
                // list is emptied.
                for (Element element : levelState.fallingTiles) {
                    if (element.getMaskHelper() != null) {
                        element.getMaskHelper().setClosed(false);
                    }
                }
                levelState.fallingTiles.clear();
            }
        } else {
            // No earlier target, so the masks at the aimed cell are closed and those elements are
            // added without any de-duplication check.
            if (target != null && target.arrivePoint != null && target.arrivePoint.cell != null) {
                List<Element> elements = boardService.getElementsAt(new GridPoint2(target.arrivePoint.cell.gridX, target.arrivePoint.cell.gridY));
                for (Element element : elements) {
                    if (element == null || element.getMaskHelper() == null) continue;
                    element.getMaskHelper().setClosed(true);
                    levelState.fallingTiles.add(element);
                }
            }
        }

        // Stored even when null, so the next call takes the no-earlier-target branch and the
        // indicator hides.
        levelState.cell = target;
        updateIndicator(levelState.cell);
    }

    /**
     * Moves the board up to the 658.3 baseline when getLowestElementY is below it. The duration is
     * at 600 px/s, clamped to 0.5–4 s: a lowest y of 358.3 gives dy = 300 and 0.5 s. moveBoardOut
     * runs alongside with the same duration and receives the callback; the board move itself gets
     * none.
     * When no move is needed, the duration stays 1 s.
     */
    public void alignBoard(final Runnable callback) {
        float dy;
        float lowestY = this.boardService.getLowestElementY();
        float bottomLimit = 658.30005F;
        float dur = 1.0F;
        if (lowestY < bottomLimit) {
            dy = bottomLimit - lowestY;
            dur = MathUtils.clamp(Math.abs(dy) / 600.0F, 0.5f, 4);
            this.moveBoardBy(dy, dur, Interpolation.pow2Out, null);
        } else {
            // With no move there is no tween completion to release bodies, so bodiless tiles get
            // them here instead.
            this.showVisibleElements();
        }

        // Runs in both branches; without a move it gets the 1 s default duration.
        this.levelView.moveBoardOut(dur, callback);
    }

    @Override
    public void act(float delta) {
        // Actions, including board tweens, run before the physics step, so a tween's completion
        // callback and the shifted bodies take effect within the same frame.
        super.act(delta);
        this.stepWorlds(delta);
    }

    public Vector2 boardToStage(float x, float y) {
        return stage.toStageCoordinates(new Vector2(x, y));
    }

    /**
     * Converts a grid cell to BoardView-local coordinates. Odd rows are offset by 32.5, half the
     * 65-unit column width, and rows are 56.3 apart with row 0 at the top. For example, sizeY 20,
     * gx 2, gy 3 gives x = 32.5 + 130 = 162.5 and y = 16 × 56.3 = 900.8.
     */
    public Vector2 gridToLocal(int gx, int gy) {
        float dx = 0;
        if (gy % 2 == 1) {
            dx = 32.5f;
        }
        dx += gx * 65.0f;
        float offset = (levelState.sizeY - 1 - gy) * 56.3f;
        return new Vector2(dx, offset);
    }

    protected void initElementSystem() {
        boardService = new BoardLogic(this);
    }

    /**
     * Moves every tile that has a body by deltaY. movingBody moves by 0.0125 × deltaY, so a deltaY
     * of 80 raises it by 1, and its angle is reset to 0.
     */
    protected void updateElements(float deltaY) {
        for (GridPoint2 point : levelState.tiles.keySet()) {
            Element element = levelState.tiles.get(point);
            if (element != null && element.body != null) {
                element.moveBody(0, deltaY);
            }
        }

        movingBody.setTransform(movingBody.getPosition().x, movingBody.getPosition().y + 0.0125f * deltaY, 0);
    }

    /**
     * When both values exceed their limits, the board moves down by the smaller excess. For
     * example, 758.3 and 1215 give excesses of 100 and 50, so it moves by -50. Below 658.3 it
     * moves up to that value. Otherwise, including a lowest y of exactly 658.3 or a highest y at or
     * under 1165, the callback runs at once.
     */
    public void moveBoardToFit(Runnable callback) {
        float bottomLimit = 658.30005F;
        float lowestY = this.boardService.getLowestElementY();
        float highestY = this.boardService.getHighestElementY();
        float topLimit = 1165;
        if (lowestY > bottomLimit && highestY > topLimit) {
            float  deltaBottom = lowestY - bottomLimit;
            float  deltaTop = highestY - topLimit;

            float deltaY;
            if (deltaBottom < deltaTop) {
                deltaY = deltaBottom;
            } else {
                deltaY = deltaTop;
            }

            moveBoard(-deltaY, callback);
        } else if (lowestY < bottomLimit) {
            // This case goes through moveBoard at a linear 600 units per second with no clamping,
            // unlike alignBoard, which clamps the duration and eases with pow2Out.
            moveBoard(bottomLimit - lowestY, callback);
        } else if (callback != null) {
            callback.run();
        }
    }

    /**
     * Uses the same arithmetic as gridToLocal but returns stage coordinates; showVisibleElements
     * uses it for its bounds test.
     */
    public Vector2 gridToPosition(int gx, int gy) {
        float dx = 0;
        if (gy % 2 == 1) {
            dx = 32.5f;
        }
        dx += gx * 65.0f;
        float offset = (levelState.sizeY - 1 - gy) * 56.3f;
        return boardToStage(dx, offset);
    }

    public void initBoard() {
        // initStage must run before the top line and the indicator, because both are added to the
        // BoardView and the top line is placed using its size.
        this.setSize(720.0F, 1280.0F);
        this.initStage();
        this.initTopLine();
        this.initIndicator();
    }

    /**
     * No animation is played; a non-null runnable runs immediately.
     */
    public void playLevelClearAnimation(Runnable runnable) {
        if (runnable != null) runnable.run();
    }

    /**
     * The cell's center point: gridToLocal's corner plus 32.5 on both axes, converted to stage
     * coordinates. For sizeY 20, gx 0, gy 1 the local point is (65, 1045.9).
     */
    public Vector2 gridCenter(int gx, int gy) {
        float dx = 0;
        if (gy % 2 == 1) {
            dx = 32.5f;
        }

        return boardToStage(dx + gx * 65.0f + 32.5f,
                32.5f + (levelState.sizeY - 1 - gy) * 56.3f);
    }

    protected void initUpdateListener() {
        this.updateListener = new PhysicsHandler(this);
    }

    protected void initTopLine() {
        // Centered horizontally, with its y set so that the actor straddles the BoardView's top
        // edge, half above it and half below.
        this.topLine = UiEditor.createActor("topLine");
        this.topLine.setPosition(this.stage.getWidth() / 2.0F - this.topLine.getWidth() / 2.0F, this.stage.getHeight() - this.topLine.getHeight() / 2.0F);
        this.stage.addActor(this.topLine);
    }

    /**
     * Gives a body to each bodiless tile whose stage position has x between 0 and 655 and y at or
     * below 1617.8; there is no lower bound on y.
     */
    protected void showVisibleElements() {
        for (GridPoint2 point : levelState.tiles.keySet()) {
            Element element = levelState.tiles.get(point);
            if (element != null && element.body == null) {
                Vector2 position = gridToPosition(element.posX, element.posY);
                if (position.x >= 0 && position.x <= 655.0F
                        && position.y <= 1617.8F) {
                    element.dropBody();
                }
            }
        }
    }

    protected void initBoosterListener() {
        boosterListener = new BoosterHandler(this);
    }

    protected void initLevelResultListener() {
        this.levelResultListener = new LevelResultHandler(this);
    }

    protected void initListenerTag() {
        this.listenerTag = new DefaultGameLogic(this);
    }

    protected void initMatchListener() {
        this.matchListener = new MatchHandler(this);
    }

    protected void initPhaseListener() {
        this.phaseListener = new LevelEndController(this);
    }

    protected void initStage() {
        this.stage = new BoardView(this);
        // Centers the BoardView horizontally in the 720-wide board and puts its top edge at y
        // 1230. levelState.tiles then refers to the view's cell map, so both see the same tiles.
        this.stage.setPosition(this.getWidth() / 2.0F - this.stage.getWidth() / 2.0F, 1230 - this.stage.getHeight());
        this.levelState.tiles = this.stage.getCells();
        this.addActor(this.stage);
    }

    protected void initTargetFinder() {
        this.targetFinder = new TargetFinder(this);
    }

    /**
     * Empty hook called after each board move once the bodies are shifted and before the caller's
     * callback.
     */
    protected void onMoveEnd() {

    }

    /**
     * levelState has to be taken from levelView before initComponents, because initStage writes
     * levelState.tiles and the handlers receive this board. startRound comes last, once everything
     * is built.
     */
    public Board(LevelView levelView) {
        this.levelView = levelView;
        this.levelState = levelView.level;

        initComponents();
        initBoard();
        startRound();
    }

    //飞牌动画
    public void flyBubblesAndReset() {
        // Five bubbles; after the last one lands, the shooter queue is reset, the level is
        // unpaused and animating is switched back on.
        flyBubbles(5, new Runnable() {
            @Override
            public void run() {
                Board.this.levelView.bottomPanel.resetQueue();
                levelState.paused = false;
                levelState.setAnimating(true);
            }
        });
    }

    //飞3泡动画
    public void flyThreeBubblesAndReset() {
        // Same as flyBubblesAndReset, but with three bubbles.
        flyBubbles(3, new Runnable() {
            @Override
            public void run() {
                Board.this.levelView.bottomPanel.resetQueue();
                levelState.paused = false;
                levelState.setAnimating(true);
            }
        });
    }

    /**
     * Delegates the round start to the update listener, which is PhysicsHandler unless a subclass
     * overrides initUpdateListener.
     */
    public void startRound(){
        updateListener.onUpdate();
    }

    /**
     * Returns false only when the verdict is none of fail, success or reward, leaving the state
     * untouched. Every handled verdict first pauses the level and stops animating.
     */
    public boolean judgeResult() {
        boolean actionProcessed = true;

        JudgeResult providerJudgeResult = LevelJudge.judgeResult(levelState.progress);

        if (providerJudgeResult == JudgeResult.fail) {
            this.levelState.paused = true;
            this.levelState.setAnimating(false);
            this.levelView.showResultWindow();
        } else if (providerJudgeResult == JudgeResult.success) {
            this.levelState.paused = true;
            this.levelState.setAnimating(false);
            // A success on a level not yet cleared starts the next phase instead of ending the
            // level.
            if (!this.levelState.cleared) {
                this.phaseListener.onPhaseStart();
            } else {
                this.levelView.onLevelSuccess();
            }
        }else if (providerJudgeResult == JudgeResult.reward) {
			this.levelState.paused = true;
			this.levelState.setAnimating(false);
			// A reward verdict also starts a phase on an uncleared level, but on a cleared one it
			// ends the phase instead of reporting success.
			if (!this.levelState.cleared) {
				this.phaseListener.onPhaseStart();
			} else {
                this.phaseListener.onPhaseEnd();
            }
		}else {
            actionProcessed=false;
        }

        return actionProcessed;
    }



    /**
     * Chooses a hint type weighted by how many collectable elements of each type sit at reachable
     * spawn points.
     */
    public ElementType pickHintType() {
        List<GridPoint2> nodes = findSpawnPoints();
        Map<ElementType, List<Element>> collections = new HashMap<>();

        for (GridPoint2 point : nodes) {
            Map<ElementType, List<Element>> city = collectElementsAt(point);
            if (city.size() > 0) {
                for (ElementType type : city.keySet()) {
                    List<Element> pickup = city.get(type);
                    if (pickup != null) {
                        List<Element> list = collections.get(type);
                        if (list == null) {
                            // The first list seen for a type is kept as it is. A later list is
                            // appended only if it shares no element with the kept one and has at
                            // least two elements. For example, red [a,b] kept, then red [c]
                            // skipped, then red [d,e] appended gives red a count of 4.
                            collections.put(type, pickup);
                        } else {
                            if (!sharesAnyElement(list, pickup)) {
                                if (pickup.size() >= 2) {
                                    list.addAll(pickup);
                                }
                            }
                        }
                    }
                }
            }
        }

        Map<String, Integer> counts = new HashMap<>();
        for (ElementType type : collections.keySet()) {
            List<Element> pickup = collections.get(type);
            // Weights are keyed by type.code and equal the merged list sizes.
            counts.put(type.code, pickup.size());
        }

        ElementType type;
        if (counts.size() > 0) {
            type = cn.lorrolix.match3.core.factory.ElementFactory.randomType(counts);
        } else {
            // Fallback when no spawn point yields anything: a random collectable type on the
            // board. libGDX Array.random returns null when the array is empty.
            Array<ElementType> types = collectElementTypes();
            type = types.random();
        }

        return type;
    }

    public void startAutoPlayAfterDelay() {
        // The delay is queued on the board itself, so the auto-play handler starts 0.5 s later,
        // and only while the board is being acted on.
        this.addAction(Actions.delay(0.5F, Actions.run(new Runnable() {
            @Override
            public void run() {
                new AutoPlayMoveHandler(Board.this).execute(null, new HandlerChain());
            }
        })));
    }

}
