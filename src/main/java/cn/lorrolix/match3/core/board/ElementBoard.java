/*
 * Board variant that applies its own scale and rotation and inserts added cells at index 0, so
 * they draw beneath existing children.
 */
package cn.lorrolix.match3.core.board;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;

/**
 * 元素展示区
 */
public class ElementBoard extends BoardView {

  public ElementBoard(Board board){
      super(board);
      setTransform(true);
  }

  @Override
  public void addCell(Element e){
     addActorAt(0,e);
  }
}
