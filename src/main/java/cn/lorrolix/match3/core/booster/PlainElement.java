/*
 * An element with no behaviour of its own beyond Element, built from the same position, type and
 * board arguments.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

public class PlainElement extends Element {
    public PlainElement(int indexX, int indexY, ElementType eleType, Board board) {
        super(indexX, indexY, eleType, board);
    }
}
