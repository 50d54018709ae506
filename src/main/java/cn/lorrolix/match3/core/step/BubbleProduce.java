/*
 * Pushes elements sideways away from each bubble producer and creates a random element in the cell
 * freed next to it. execute gathers the producers that have no frozen helpers, sorted by row. For
 * each producer, findEmptyRun finds the occupied run between it and the first empty cell on its
 * side, produceBubbles shifts that run one column into the gap, and spawnBubble fills the vacated
 * neighbour cell. The board is changed in place, so each producer sees the shifts made by those
 * handled before it. After 0.5s board.phase is set and the chain resumes.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.BubbleProducer;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.factory.ElementFactory;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.utils.ActorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 气泡制造 */
public class BubbleProduce extends BaseStep{

    public BubbleProduce(Board board) {
        this(board,ORDER_34);
    }

    public BubbleProduce(Board board, int order) {
        super(board);
        this.order=order;
    }

    private void produceBubbles(BubbleProducer p) {
        // The map holds "left" or "right" only when a shift is possible. A missing key means the
        // producer is at the edge or its run has no gap, and then nothing is spawned.
        Map<String, List<Element>> emptyRunList = findEmptyRun(p);
        if (p.elementType == ElementType.bubbleProducerL) {
            // 向左移动
            List<Element> list = emptyRunList.get("left");
            if (list != null) {
                // The list runs nearest-first, so each element takes the slot that the next one is
                // about to leave. Example: a producer at x=5 with x=4 and x=3 filled and x=2
                // empty; the element at 4 moves to 3, the one at 3 moves to 2, and x=4 is left for
                // the new element.
                for (Element e : list) {
                    e.setPosX(e.posX - 1);
                    board.setTile(e.posX, e.posY, e);
                    // Both the actor animation and the body move 65 units, in step with the
                    // one-column change made on the board.
                    e.addAction(Actions.moveBy(-65f, 0, 0.3f));
                    e.moveBody(-65f, 0);
                }

                // 产生一个气泡
                spawnBubble(p);
            }
        } else {
            // 向右移动
            List<Element> list = emptyRunList.get("right");
            if (list != null) {
                for (Element e : list) {
                    e.setPosX(e.posX + 1);
                    board.setTile(e.posX, e.posY, e);
                    e.moveBody(65f, 0);
                    e.addAction(Actions.moveBy(65f, 0, 0.3f));
                }

                // 产生一个气泡
                spawnBubble(p);
            }
        }
    }

    private void spawnBubble(BubbleProducer p) {
        // The spawn cell is the producer's neighbour on its output side, which findEmptyRun has
        // just found empty or which the shift has just emptied.
        int newX;
        if (p.elementType == ElementType.bubbleProducerL) {
            newX = p.posX - 1;
        } else {
            newX = p.posX + 1;
        }
        
        ElementType elementType = ElementFactory.randomType(board.levelData.getElementChance());

        Map<String, String> params = new HashMap<String, String>();
        params.put("elements", elementType.code);

        Element e = ElementFactory.createFromConfig(newX, p.posY, params, context);
        context.stage.addCell(e);
        e.dropBody();

        board.setTile(e.posX, e.posY, e);
        
        ActorFactory.centerOrigin(e);
        e.setScale(0);
        // The new element starts invisible at scale 0 and waits 0.2s while the shifted run slides.
        // It then grows and fades in over 0.1s.
        e.addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.delay(0.2f),
                Actions.parallel(Actions.scaleTo(1, 1, 0.1f),
                        Actions.alpha(1, 0.1f))
                        ));        

        // 播放气泡制造动画
        Vector2 v1 = context.gridToPosition(newX, p.posY);

        // The producer animation is placed 32.5 units from the spawn cell's grid position on both
        // axes, and its name follows the producer's direction.
        ActorFactory.addButton("eleBubbleProducer", 1.0f, null, p.elementType == ElementType.bubbleProducerL ? "produceL" : "produceR",
                v1.x + 32.5f, v1.y + 32.5f,
                context.getStage());
    }

    private Map<String, List<Element>> findEmptyRun(BubbleProducer p) {
        Map<String, List<Element>> map1 = new HashMap<String, List<Element>>();

        int posX = p.posX;
        int posY = p.posY;

        if (p.elementType == ElementType.bubbleProducerL) {
            if (posX <= 0) {
                // 已经在最左侧，终止查询
                return map1;
            }

            // An empty neighbour yields an empty list: produceBubbles shifts nothing and spawns
            // straight into that cell.
            if (board.getTile(posX - 1, posY) == null) {
                // 紧挨着的位置为空，直接在此产生气泡
                map1.put("left", new ArrayList<Element>());
                return map1;
            }

            int stopX = -1;
            // If no cell is empty down to column 0, stopX stays −1 and the map is returned empty.
            for (int xx = posX - 1; xx >= 0; xx--) {
                if (board.getTile(xx, posY) == null) {
                    // 停止的位置
                    stopX = xx;
                    break;
                }
            }

            if (stopX != -1) {
                List<Element> list1 = new ArrayList<Element>();

                for (int xx = posX - 1; xx > stopX; xx--) {
                    Element e = board.getTile(xx, posY);
                    list1.add(e);
                }

                map1.put("left", list1);
            }
        } else {
            // 右侧气泡制造
            int maxWidth;
            // Even rows allow columns 0–10 and odd rows 0–9. A right-side producer at x=9 on an
            // odd row therefore returns here without spawning.
            if (posY % 2 == 0) {
                maxWidth = 11;
            } else {
                maxWidth = 10;
            }

            if (posX >= maxWidth - 1) {
                // 已经在最右侧，终止查询
                return map1;
            }

            if (board.getTile(posX + 1, posY) == null) {
                // 紧挨着的位置为空，直接在此产生气泡
                map1.put("right", new ArrayList<Element>());
                return map1;
            }

            int stopX = -1;
            for (int xx = posX + 1; xx < maxWidth; xx++) {
                if (board.getTile(xx, posY) == null) {
                    // 停止的位置
                    stopX = xx;
                    break;
                }
            }

            if (stopX != -1) {
                List<Element> list1 = new ArrayList<Element>();

                for (int xx = posX + 1; xx < stopX; xx++) {
                    Element e = board.getTile(xx, posY);
                    list1.add(e);
                }

                map1.put("right", list1);
            }
        }

        return map1;
    }

    /** 查找气泡制造者 */
    public List<BubbleProducer> findProducers() {
        List<Element> list = context.boardService.getAllElements();

        List<BubbleProducer> ps = new ArrayList<BubbleProducer>();
        for (Element w : list) {
            if (w instanceof BubbleProducer) {
                // A producer with a frozen or frozen-producer helper is skipped and produces
                // nothing this turn.
                if (w.frozenHelper != null || w.frozenProducerHelper != null) {
                    continue;
                }
                ps.add((BubbleProducer) w);
            }
        }
        
        // 按行号从大到小排序
        Collections.sort(ps,new Comparator<BubbleProducer>(){
            public int compareByRow(BubbleProducer b1, BubbleProducer b2){
                // For rows 3 and 5 the comparison gives 5−3=2, so the row-5 producer is processed
                // first.
                return (int)(b2.posY-b1.posY);
            }
            
            @Override
            public int compare(BubbleProducer b1, BubbleProducer b2){
                return compareByRow(b1,b2);
            }
        });

        return ps;
    }

    @Override
    public void execute(final Map<String,Object> params, final HandlerChainContext chain) {
        List<BubbleProducer> list = findProducers();
        if (list != null && list.size() > 0) {
            for (BubbleProducer p : list) {
                produceBubbles(p);
            }
            // The 0.5s wait covers the 0.3s slide and the 0.2s + 0.1s spawn animation before the
            // next step runs.
            context.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    board.phase =order;
                    chain.proceed(params);
                }
            })));
        } else {
            chain.proceed(params);
        }
    }

}
