/*
 * Finds the active BarrierElement2 elements, links each one to the nearest occupied cells in the
 * rows above it, flashes a white image from the barrier to those cells and marks the reached
 * elements for explosion. execute builds the barrier-to-targets map through collectChain. It then
 * gathers the targets, plus any group members from markForRemoval, into one list without
 * duplicates. After 0.5s it hands that list to board.matches and turnListener.processQueue. When
 * barriers exist but none reaches a target, the chain resumes after the same delay; with no
 * barriers it resumes at once.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.BarrierElement2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.utils.ActorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 搜索可爆炸的元素 */
public class ChainHighlight extends BaseStep{

    public ChainHighlight(Board board) {
        this(board,ORDER_17);
    }

    public ChainHighlight(Board board, int order) {
        super(board);
        this.order=order;
    }

    /**
     * Scans rows y+1 up to getMaxRow and returns the occupied cells of the first row that has any,
     * at most two, or null if every row is empty. Odd row distances check two cells whose columns
     * depend on the parity of y; even distances check only column x. For y=2: row 3 checks x−1 and
     * x, row 4 checks x, and row 5 checks x−1 and x again.
     */
    private List<Element> collectChain(Element e) {
        List<Element> list = new ArrayList<Element>(2);
        int x = e.getPosX();
        int y = e.getPosY();

        int maxLevel = context.boardService.getMaxRow();
        for (int level = y + 1; level <= maxLevel; level++) {
            Element ele1, ele2;
            if ((level - y) % 2 == 0) {
                ele1 = board.getTile(x, level);
                ele2 = null;
            } else if (y % 2 == 0) {
                ele1 = board.getTile(x - 1, level);
                ele2 = board.getTile(x, level);
            } else {
                ele1 = board.getTile(x, level);
                ele2 = board.getTile(x + 1, level);
            }

            if (ele1 != null) {
                list.add(ele1);
            }
            if (ele2 != null) {
                list.add(ele2);
            }

            if (list.size() > 0) {
                return list;
            }
        }

        return null;
    }

    /** 合并两个列表，跳过已存在的元素 */
    public static List<Element> mergeInto(List<Element> list1, List<Element> list2) {
        for (Element e : list2) {
            if (!list1.contains(e)) {
                list1.add(e);
            }
        }
        return list1;
    }

    private Map<Element, List<Element>> buildChainMap(List<Element> bombList) {
        Map<Element, List<Element>> source = new HashMap<Element, List<Element>>();
        for (Element e : bombList) {
            List<Element> list1 = collectChain(e);
            // Barriers with nothing above them are left out, so an empty map means no barrier
            // found a target.
            if (list1 != null && list1.size() > 0) {
                source.put(e, list1);
            }
        }
        return source;
    }

    private void flashChain(Element e, List<Element> list1) {
        Vector2 v1 = null;
        // 确定屏幕位置
        if (list1.size() == 1) {
            Element e1 = list1.get(0);
            v1 = context.gridCenter(e1.getPosX(), e1.getPosY());
        } else if (list1.size() == 2) {
            Element e1 = list1.get(0);
            v1 = context.gridCenter(e1.getPosX(), e1.getPosY());
            v1.add(32.5f, 0);
        }

        if (v1 == null) {
            // 不存在则跳过
            return;
        }

        Vector2 v2 = context.gridCenter(e.getPosX(), e.getPosY());
        Actor bomb = ActorFactory.createImage("elements/eleWhite");
        bomb.setSize(60f,60f);
        ActorFactory.centerOrigin(bomb);
        bomb.setScale(0.5f);
        // The 60×60 image starts at half scale, centred on the barrier. Over 0.3s it grows to full
        // size while moving to the target point, then removes itself.
        bomb.setPosition(v2.x, v2.y, Align.center);
        bomb.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.3f, Interpolation.pow2In),
                Actions.moveToAligned(v1.x, v1.y, Align.center, 0.3f, Interpolation.pow2In)), Actions.removeActor()));


        context.getStage().addActor(bomb);
    }

    /**
     * Only BarrierElement2 instances qualify, and only with no frozen, frozen producer or covering
     * helper and with neither lock nor bomb active.
     */
    public List<Element> findHighlightable() {
        List<Element> allElements = context.boardService.getAllElements();
        List<Element> list = new ArrayList<Element>();
        for (Element e : allElements) {
            // execute casts every returned element to BarrierElement2, which holds because only
            // those instances pass this filter.
            if (e instanceof BarrierElement2
                    && e.frozenHelper == null && e.frozenProducerHelper == null && e.coveringHelper == null
                    && !e.isMaskActive() && !e.isSwitchActive()) {
                    list.add(e);
            }
        }
        return list;
    }
    

    @Override
    public void execute(final Map<String,Object> params, final HandlerChainContext chain) {
        List<Element> bombList = findHighlightable();

        if (bombList != null && bombList.size() > 0) {
            Map<Element, List<Element>> chainMap = buildChainMap(bombList);

            if (chainMap.size() > 0) {
                // 遍历所有待爆炸项，准备进行爆炸
                final List<Element> highlighted=new ArrayList<Element>();
                for (Element e : chainMap.keySet()) {
                    List<Element> list1 = chainMap.get(e);
                    for(Element e2: list1){
                        //包含group类型的元素 则一并加入队列
                        if(!highlighted.contains(e2)){
                            highlighted.add(e2);
                            if(e2.getListener()!=null){
                                List<Element> groupElements=new ArrayList<Element>();
                                context.boardService.markForRemoval(e2, groupElements);
                                mergeInto(highlighted, groupElements);
                            }
                        }
                    }

                    flashChain(e, list1);
                }

                for(Element e:highlighted){
                    e.setExploding(true);
                }

                // This branch does not call chain.proceed. Control continues through
                // turnListener.processQueue, with board.matches set to the highlighted list.
                context.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        board.phase = order;
                        board.matches = highlighted;
                        context.turnListener.processQueue();
                    }
                })));
            } else {
                context.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        board.phase = order;
                        chain.proceed(params);
                    }
                })));
            }

            // These calls run right after the delayed action is queued, so the create animations
            // play during the 0.5s wait, whichever branch was taken.
            for (Element al : bombList) {
                ((BarrierElement2)al).playCreate();
            }
        } else {
            chain.proceed(params);
        }
    }
}
