/*
 * Declares the board queries and changes that the handlers and steps use: grid and neighbour
 * lookup, match resolution into named element lists, shake offsets, removal and conversion of
 * elements, and bounds of the current elements. The shown callers read resolveMatch's map under
 * the keys needExplodeElements and needAddElements. They read computeOffsets values as x offset, y
 * offset and duration.
 */
package cn.lorrolix.match3.core.board3;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.entity.EffectInfo;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.GridPoint2;

import java.util.List;
import java.util.Map;

public interface BoardService {

    boolean isMovable(Element element);

    List<GridPoint2> getGridPoints();

    List<Element> findNeighbors(Element element);

    List<Element> selectMatching(List<Element> elements);

    List<GridPoint2> getAdjacentPoints(GridPoint2 gp);

    List<Element> filterElements(List<Element> elements);

    Element pickOther(Element e1, Element e2);

    Element getLinked(Element element);

    Map<Element, float[]> computeOffsets(Element source, float stepRatio, float threshold, float direction);

    void markForRemoval(Element element, List<Element> entities);

    List<Element> getElementsAt(GridPoint2 gp);

    Map<String, List<Element>> resolveMatch(Element selected, Element hovered);

    float getHighestElementY();

    void convertElements(Element replacement, ElementType type, List<Element> entities);

    float getLowestElementY();

    int getMaxRow();

    void removeElements(Element element, List<Element> entities);

    List<EffectInfo> getEffects(Element element);

    List<Element> getAllElements();

    List<Element> getFallingElements();
}
