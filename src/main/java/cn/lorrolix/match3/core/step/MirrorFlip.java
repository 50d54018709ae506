/*
 * Updates every mirror on the board for the shooter's current element, then resumes the chain.
 * execute passes the bottom panel's current element to flipMirrors. A PartnerElement makes all
 * mirrors take its type; any other element clears their switch. With mirrors present the chain
 * resumes 0.4s later, otherwise at once, and board.phase is set on both paths through the
 * callback.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.PartnerElement;
import cn.lorrolix.match3.core.booster.SwitchingElement;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 魔法镜处理 */
public class MirrorFlip extends BaseStep {

    public MirrorFlip(Board board) {
        this(board,ORDER_91);
    }

    public MirrorFlip(Board board, int order) {
        super(board);
        this.order=order;
    }

    /** 找到所有的魔法镜 */
    public List<SwitchingElement> findMirrors() {
        List<SwitchingElement> list = new ArrayList<SwitchingElement>();
        // Scans every tile value, skipping null cells, and casts each mirror-typed element to
        // SwitchingElement.
        for (Element e : board.tiles.values()) {
            if (e != null && e.elementType == ElementType.mirror) {
                list.add((SwitchingElement)e);
            }
        }
        return list;
    }

    /** 当元素改变时翻动魔法镜 */
    public void flipMirrors(Element ele, final Runnable onDone) {
        List<SwitchingElement> list2 = findMirrors();
        // A null element or a board with no mirrors skips all changes but still runs onDone, so
        // the step ends on both paths.
        if (list2 != null && list2.size() > 0 && ele != null) {
             if (ele instanceof PartnerElement) {
                changeType(list2, ele.getType());
            } else {
                 flipAll(list2);
            }
        
            // 有魔法镜则延时0.4s回调
            context.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (onDone != null) {
                        onDone.run();
                    }
                }
            })));
        } else {
            if (onDone != null) {
                onDone.run();
            }
        }
    }

    public void flipAll(List<SwitchingElement> list2) {
        for (SwitchingElement m1 : list2) {
            m1.clearSwitch();
        }
    }

    public void changeType(List<SwitchingElement> list2, ElementType type) {
        for (SwitchingElement m1 : list2) {
            m1.changeType(type);
        }
    }

    @Override
    public void execute(final Map<String,Object> params, final HandlerChainContext chain) {
        flipMirrors(context.levelView.bottomPanel.getCurrElement(), new Runnable() {
            @Override
            public void run() {
                board.phase = order;
                chain.proceed(params);
            }
        });
    }
}
