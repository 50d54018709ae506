/*
 * Runs the rescue level. After each board alignment, a chick actor moves through connected empty
 * cells to the reachable empty cell with the smallest y, and the target label then shows its new
 * y. findPath builds a fresh map of empty cells with getBubbleMap, floods it from the chick's cell
 * and gives the chosen end cell to PathFinder. moveAlongPath animates that path and then runs the
 * caller's callback. While rescuing is true and sliding is false, each world step rebuilds
 * levelState.spawners from the elements whose centres lie below stage y 602. At level clear the
 * chick flies to the mother actor.
 */
package cn.lorrolix.match3.core.f.rescue;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.animal.CageActor;
import cn.lorrolix.match3.core.animal.ChickActor;
import cn.lorrolix.match3.core.board.impl.BoardLogic;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.entity.Cell;
import cn.lorrolix.match3.core.entity.GridNode;
import cn.lorrolix.match3.core.utils.GridFlood;
import cn.lorrolix.util.PathFinder;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.lorrolix.common.scene2d.actions.MoveToPointAction;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.uiediter.UiEditor;
import com.lorrolix.common.utils.AudioManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 救援页面
 */
public class RescueScreen extends Board {

    /**
     * Its gridPosition drives path finding, the target label and the indicator fade. It is
     * excluded from RescueAvailablePoints.
     */
    public ChickActor chick;
    /**
     * Created by findSpawnPoints, this is the target of the level-clear flight.
     */
    public CageActor mother;
    /**
     * Only while this is true does stepWorlds, through collectIfRescuing, rebuild the spawners.
     */
    public boolean rescuing = false;
    /** True while CursorMoveStep slides the board. */
    public boolean sliding;

    public RescueScreen(LevelView level) {
        super(level);
    }

    //元素中心是否低于底线
    private boolean isCollectable(Element e) {
        // Converts the element's centre, not its origin, to stage coordinates. In scene2d the y
        // axis points up, so a smaller y is lower on screen.
        Vector2 pt = e.localToStageCoordinates(new Vector2(e.getWidth() / 2, e.getHeight() / 2));
        // 602 (610 - 8) is also the top edge of the bottom-line overlay placed by initComponents.
        // A centre exactly at 602 is not collectable.
        float topY = 610 - 8;
        return pt.y < topY;
    }

    private void moveAlongPath(final Runnable callback) {
        List<GridNode> path = findPath(chick.gridPosition.x, chick.gridPosition.y);

        // A null or empty path means no linked empty cell has a smaller y. The callback then runs
        // at once.
        if (path != null && path.size() > 0) {
            final GridNode lastNode = path.get(path.size() - 1);

            // Each node adds a 0.15 s move in list order, so a four-node path takes 0.6 s.
            float duration = 0.15f;

            SequenceAction seq = new SequenceAction();
            for (GridNode node : path) {
                Vector2 pt = gridToLocal(node.posX, node.posY);
                seq.addAction(Actions.moveTo(pt.x, pt.y, duration));
            }

            // The grid position changes only after the last move ends, so findPath and
            // updateIndicator see the old cell during the animation. saveProgress then shows the
            // new y, and the caller's callback runs last.
            seq.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    chick.gridPosition.x = lastNode.posX;
                    chick.gridPosition.y = lastNode.posY;
                    saveProgress();
                    chick.playArrive();
                    if (callback != null) {
                        callback.run();
                    }
                }
            }));

            chick.addAction(seq);
            chick.prepareFly();
        } else {
            if (callback != null) {
                callback.run();
            }
        }
    }

    private void initComponents() {
        overlay = UiEditor.load("bottomLine");
        // The overlay's top edge sits at y 602, the same value isCollectable tests. It stays
        // hidden until alignBoard calls showBottomLine.
        overlay.setPosition(0, 610 - 8 - overlay.getHeight());
        addActor(overlay);
        overlay.setVisible(false);
    }

    private void initIndicator() {
        chick = new ChickActor();
        int maxY = (boardService.getMaxRow());
        // The chick starts at x 5, y = getMaxRow() + 2. For example, a count of 10 gives (5,
        // 12).
        chick.gridPosition.set(5, maxY + 2);
        stage.addActor(chick);
        chick.setSize(65, 65);

        Vector2 pt = gridToLocal(chick.gridPosition.x, chick.gridPosition.y);
        chick.setPosition(pt.x, pt.y);
    }

    private void findSpawnPoints() {
        // Creates the mother actor, 195 pixels square. It is centred on x 360 (left edge 262.5)
        // with its bottom edge at the stage's height.
        mother = new CageActor();
        mother.setSize(195, 195);
        mother.setPosition(360 - mother.getWidth() / 2, stage.getHeight());
        stage.addActor(mother);
    }

    /**
     * Collects non-null tiles whose centres are below the bottom line, lets
     * boardService.filterElements choose from them and merges the result back with
     * BoardLogic.addAllMissing. Spawners are replaced and idle is set only when at least one
     * element qualified. Otherwise both keep their previous values.
     */
    private void collectElementTypes() {
        List<Element> spawnPoints = new ArrayList<Element>();
        for (Element e : levelState.tiles.values()) {
            if (e != null) {
                if (isCollectable(e)) {
                    spawnPoints.add(e);
                }
            }
        }
        if (spawnPoints.size() > 0) {
            List<Element> eles = boardService.filterElements(spawnPoints);
            if (eles != null && eles.size() > 0) {
                BoardLogic.addAllMissing(spawnPoints, eles);
            }
        }

        if (spawnPoints.size() > 0) {
            levelState.spawners.clear();
            levelState.spawners.addAll(spawnPoints);
            levelState.idle = true;
        }
    }

    private void showBottomLine() {
        if (overlay != null) {
            // alpha(0, 0) runs first, so the overlay becomes visible while transparent and then
            // fades in over 0.4 s. Each call restarts the fade from zero.
            overlay.addAction(Actions.sequence(
                    Actions.alpha(0f, 0f), Actions.visible(true), Actions.alpha(1f, 0.4f))
            );
        }
    }

    /**
     * Plays the rescue sound at once. Two role actors showing success start at y 1100, at x 300
     * and 420. After 2 s they move over 1.5 s with pow2In easing to (-100, 800) and (1300, 800).
     * They are added to the pass-condition stage, while the explode sound waits 0.3 s on this
     * board's own actions.
     */
    private void playRescueAnimation() {
        AudioManager.playSound("sound.path.rescue");

        RoleActor left = new RoleActor("roleW");
        RoleActor right = new RoleActor("roleBR");

        left.playAnimation("success", true);
        right.playAnimation("success", true);
        left.setPosition(300, 1100);
        right.setPosition(420, 1100);
        MoveToPointAction in1 = new MoveToPointAction(-100, 800, 1.5f, false);
        in1.setInterpolation(Interpolation.pow2In);
        MoveToPointAction in2 = new MoveToPointAction(1300, 800, 1.5f, false);
        in2.setInterpolation(Interpolation.pow2In);

        RunnableAction sound = Actions.run(new Runnable() {
            @Override
            public void run() {
                AudioManager.playSound("sound.baby.explode");
            }
        });
        left.addAction(Actions.sequence(Actions.delay(2), in1));
        right.addAction(Actions.sequence(Actions.delay(2), in2));
        levelView.passCondition.getStage().addActor(left);
        levelView.passCondition.getStage().addActor(right);
        addAction(Actions.delay(0.3f, sound));
    }

    /**
     * Floods the empty-cell graph from the start cell and targets the linked node with the
     * smallest y. A node replaces the current pick only when its y is strictly smaller, so among
     * equal y values the first one reached in HashMap iteration order wins. For example, a start
     * of (5,12) with linked empties reaching y 3 picks a y-3 node. If the start cell holds an
     * element, src is null and no node is seeded.
     */
    public List<GridNode> findPath(int startX, int startY) {
        Map<String, GridNode> bubbleMap = getBubbleMap();

        //起点节点
        GridNode src = bubbleMap.get(startX + "," + startY);

        List<GridNode> links = new ArrayList<GridNode>();
        if (src != null) {
            src.linked = true;//顶层组
            links.add(src);
        }

        //顶层组展开邻居，并向后迭代进行标记
        GridFlood.expandGroup(links);

        //定位最小深度linked=true的节点
        int minY = startY;
        int minX = startX;
        boolean fixed = false;
        for (GridNode node : bubbleMap.values()) {
            if (node != null && node.linked) {
                if (node.posY < minY) {
                    fixed = true;
                    minY = node.posY;
                    minX = node.posX;
                }
            }
        }
        PathFinder pathFinder = new PathFinder();
        List<GridNode> path = pathFinder.findPath(bubbleMap, startX, startY, minX, minY);
        // A path from PathFinder is still discarded, giving null, unless some linked node had a y
        // below startY.
        return fixed && path != null && path.size() > 0 ? path : null;
    }

    @Override
    protected void initTurnListener() {
        // Rescue turns use RescueStage's chain of cursor move, drop, shuffle and delay steps.
        turnListener = new RescueStage(this);
    }

    @Override
    protected void stepWorlds(float delta) {
        super.stepWorlds(delta);

        // Collects only while the board is not sliding.
        if (!sliding) {
            // collectIfRescuing adds a second gate, so nothing is collected unless rescuing is
            // also true.
            collectIfRescuing();
        }
    }

    @Override
    public void updateIndicator(Cell cell) {
        super.updateIndicator(cell);

        // True only when the indicated cell's assist point is exactly the chick's cell. Each link
        // in the chain is null-checked, so a missing assist point counts as not on the chick.
        boolean onChick = cell != null && cell.assistPoint != null && cell.assistPoint.point != null
                && chick != null && chick.gridPosition != null
                && (chick.gridPosition.x == cell.assistPoint.point.x && chick.gridPosition.y == cell.assistPoint.point.y);

        if (onChick) {
            // The chick's skeleton drops to 30% alpha while the indicator is on its cell and
            // returns to full alpha on any other update.
            chick.roleActor.getSkeleton().getColor().a = 0.3f;
        } else {
            chick.roleActor.getSkeleton().getColor().a = 1f;
        }
    }

    @Override
    public void alignBoard(final Runnable runnable) {
        // The order is base alignment, bottom-line fade-in, chick movement, then the caller's
        // runnable. The runnable runs after the chick arrives, or at once when there is no path.
        super.alignBoard(new Runnable() {
            @Override
            public void run() {
                showBottomLine();
                moveAlongPath(runnable);
            }
        });
    }

    @Override
    protected void initElementSystem() {
        // With RescueAvailablePoints as boardService, getGridPoints leaves out the chick's cell.
        boardService = new RescueAvailablePoints(this);
    }

    /**
     * Moves the board by the smaller of two gaps. For example, currentY 700 and highestY 1000
     * give a = 41.7 and b = 3.9, so the board moves by -3.9. At exactly 658.30005, or with neither
     * condition met, the callback runs directly.
     */
    @Override
    public void moveBoardToFit(Runnable callback) {
        float delay = 0f;

        // p is only read by the second branch, where the chick's y takes the place of the highest
        // element's y.
        Vector2 p = gridToPosition(chick.gridPosition.x, chick.gridPosition.y);

        float highestY = boardService.getHighestElementY();
        float currentY = boardService.getLowestElementY();

        if (currentY > 658.30005f) {
            if (highestY > 996.1f) {
                float a = currentY - 658.30005f;
                float b = highestY - 996.1f;
                delay = -(a < b ? a : b);
                moveBoard(delay, callback);
                return;
            }
        } else if (currentY < 658.30005f) {
            // Example: currentY 600 and chick y 900 give a = 58.3 and b = 96.1, so the board moves
            // by +58.3. A chick at or above 996.1 skips the move.
            if (p.y < 996.1f) {
                float a = 658.30005f - currentY;
                float b = 996.1f - p.y;
                delay = (a < b ? a : b);
                moveBoard(delay, callback);
                return;
            }
        }
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void initBoard() {
        // Order matters only in that the base board is set up first, and initIndicator then reads
        // boardService.getMaxRow and gridToLocal.
        super.initBoard();

        findSpawnPoints();

        initIndicator();

        initComponents();

        // Actions.moveBy with no duration applies the 390-pixel downward shift (130 × 3) in one
        // step on the next act.
        stage.addAction(Actions.moveBy(0f, -130 * 3));
    }

    @Override
    public void playLevelClearAnimation(final Runnable runnable) {
        // The fly-in target is 200 to the right of and 40 above the mother's origin in stage
        // space.
        Vector2 pt = mother.localToStageCoordinates(new Vector2());
        float endX = pt.x + 200;
        float endY = pt.y + 40;

        final float d1 = 1f, d2 = 2f;
        // Moves the chick onto the Stage root at its current stage coordinates, so it keeps its
        // screen position after leaving the board's stage group.
        pt = chick.localToStageCoordinates(new Vector2());
        chick.setPosition(pt.x, pt.y);
        getStage().addActor(chick);

        RunnableAction chickOnEgg = Actions.run(new Runnable() {
            @Override
            public void run() {
                chick.playSuccess();
                mother.playSuccess();
            }
        });

        RunnableAction startRescue = Actions.run(new Runnable() {
            @Override
            public void run() {
                playRescueAnimation();
            }
        });

        MoveToPointAction moveIn = new MoveToPointAction(endX, endY, d1, false);
        moveIn.setInterpolation(Interpolation.pow2In);
        MoveToPointAction moveOut = new MoveToPointAction(-100, MathUtils.random(400f, 700f), d2, false);
        moveOut.setInterpolation(Interpolation.pow2In);

        chick.prepareFly();
        // Timeline: the chick flies in over 1 s, both actors play success, and there is a 0.2 s
        // wait. Then playRescueAnimation starts at once, while the fly-out to x -100 at a random y
        // from 400 to 700 waits 2 s and lasts 2 s.
        chick.addAction(Actions.sequence(moveIn, chickOnEgg, Actions.delay(0.2f), Actions.parallel(
                Actions.delay(d2, moveOut),
                startRescue
        )));

        // The caller's runnable fires after 1 s, as the fly-in ends, without waiting for the rest
        // of the chick's sequence.
        levelView.passCondition.addAction(Actions.delay(d1, Actions.run(runnable)));
    }

    protected void collectIfRescuing() {
        if (rescuing) {
            collectElementTypes();
        }
    }

    /**
     * Here row is the x coordinate and col is y. Keys are "x,y", matching findPath. Odd rows skip
     * x 10, so rows hold 11 and 10 cells alternately. y runs to one past the larger of the chick's
     * y and getMaxRow(): chick y 12 with a count of 10 scans 0..13.
     */
    public Map<String, GridNode> getBubbleMap() {
        Map<String, GridNode> bubbleMap = new HashMap<String, GridNode>();

        int moveCount = boardService.getMaxRow();
        int maxY = chick.gridPosition.y > moveCount ? chick.gridPosition.y + 1 : moveCount + 1;

        for (int col = 0; col <= maxY; col++) {
            for (int row = 0; row < 11; row++) {
                if (col % 2 == 1 && row == 10) {
                    continue;
                }
                Element bubble = levelState.getTile(row, col);
                // Only empty tiles get a GridNode, so the flood and PathFinder can walk only
                // through empty cells. Nodes are rebuilt on every call, so linked flags do not
                // carry over between findPath calls.
                if (bubble == null) {
                    bubbleMap.put(row + "," + col, new GridNode(row, col, bubbleMap));
                }
            }
        }

        return bubbleMap;
    }

    public void saveProgress() {
        // The target count becomes the chick's y, for example 12 at the start when getMaxRow() is
        // 10, and progress resets to 0.
        levelView.topPanel.targetPair.targetCount = chick.gridPosition.y;
        levelView.topPanel.targetPair.progress = 0;
        levelView.topPanel.updateTargetLabel();
    }
}
