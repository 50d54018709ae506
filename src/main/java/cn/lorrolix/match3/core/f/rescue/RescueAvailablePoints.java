package cn.lorrolix.match3.core.f.rescue;

import cn.lorrolix.match3.core.board.impl.BoardLogic;
import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.List;

/**
 * Board logic for the rescue level. It returns the superclass's grid points except the cell
 * holding the chick, so that cell is never offered as available. RescueScreen installs it as
 * boardService.
 */
public class RescueAvailablePoints extends BoardLogic {

    RescueScreen screen;

    public RescueAvailablePoints(Board board) {
        super(board);
        // The cast throws a ClassCastException unless the board is a RescueScreen.
        screen = (RescueScreen) board;
    }

    /**
     * 需要移除小鸡所在点
     */
    @Override
    public List<GridPoint2> getGridPoints() {
        List<GridPoint2> pnts = new ArrayList<GridPoint2>();
        for(GridPoint2 pnt : super.getGridPoints()){
            // GridPoint2.equals compares x and y. This dereferences screen.chick, so the chick
            // must already exist. A fresh list is built on every call.
            if(!pnt.equals(screen.chick.gridPosition)){
                pnts.add(pnt);
            }
        }
        return pnts;
    }

}
