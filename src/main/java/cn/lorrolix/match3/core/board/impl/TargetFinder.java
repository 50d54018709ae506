/*
 * Finds which board element a shot line hits first. findTarget runs two searches along the line
 * through source. One covers elements whose stage centre has y below 1617.8, leaves out feathers,
 * and gives the arrival point. The other covers elements with y below 1336.3, feathers included,
 * and gives an assist point. Each search treats an element as a circle of radius 48 around its
 * centre, keeps the crossing nearest the source, and picks the element at the smallest such
 * distance; with no hit it retries on the line mirrored at a side wall. For each hit, the board
 * service's effect entry nearest the hit point is attached.
 */
package cn.lorrolix.match3.core.board.impl;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.board3.ElementFactory;
import cn.lorrolix.match3.core.entity.Cell;
import cn.lorrolix.match3.core.entity.CollisionPoint;
import cn.lorrolix.match3.core.entity.EffectInfo;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.lorrolix.common.entity.LineEquation;
import com.lorrolix.common.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 根据射线查找碰撞目标
 */

public class TargetFinder implements ElementFactory{

    /**
     * The Board whose tiles and boardService effects are read; state is captured once in the
     * constructor.
     */
    public Board context;
    public LevelState2 state;

    public TargetFinder(Board board){
        this.context = board;
        this.state = board.levelState;
    }

    /**
     * 找上半场的最近点
     */
    private CollisionPoint findNearestInUpperArea(LineEquation equation){
        // Every tile in state.tiles is tested. point is reused as scratch and receives each
        // element's centre in stage coordinates, found from its local midpoint (width/2,
        // height/2).
        Vector2 point = new Vector2();
        List<CollisionPoint> nearestPoints = new ArrayList<CollisionPoint>();
        if(equation.slope == Double.MAX_VALUE && equation.slope == 0){
            return null;
        }else{
            // Iterates over the keys and looks each value up again; a key mapped to null is
            // skipped.
            Set<GridPoint2> keys = state.tiles.keySet();
            Iterator<GridPoint2> iterator = keys.iterator();
            Element element = null;
            while( iterator.hasNext()){
                GridPoint2 point2 = iterator.next();
                element = state.tiles.get(point2);
                // Feather elements are left out only here; the lower-area search keeps them.
                if(element != null && element.elementType != ElementType.feather ){
                    point = element.localToStageCoordinates(point.set(element.getWidth()/2, element.getHeight()/2));
                    if(point.y < 1617.8f){//取上半场的点
                        // Intersects the line with a circle of radius 48 (0.5 × 96) at the centre;
                        // null means the line misses this element.
                        Vector2[] result = com.lorrolix.common.utils.GeometryUtils.lineCircleIntersections(point.x ,point.y , 0.5f * 96,equation);
                        if(result != null){
                            CollisionPoint cp = new CollisionPoint();
                            cp.element = element;

                            // With two crossings, the one nearer the line's stored point, the ray
                            // source, is kept as the hit and its distance is used for ranking. A
                            // tangent line gives one point.
                            if(result.length == 1){
                                cp.point = result[0];
                                cp.distance = com.lorrolix.common.utils.GeometryUtils.distance(result[0].x,result[0].y,equation.getPoint().x,equation.getPoint().y);
                            }else if(result.length == 2){
                                float point1Distance = com.lorrolix.common.utils.GeometryUtils.distance(result[0].x,result[0].y,equation.getPoint().x,equation.getPoint().y);
                                float point2Distance = com.lorrolix.common.utils.GeometryUtils.distance(result[1].x,result[1].y,equation.getPoint().x,equation.getPoint().y);
                                // Ties go to result[1], since only a strictly smaller first
                                // distance picks result[0].
                                cp.point = point1Distance < point2Distance ? result[0]:result[1];
                                cp.distance =  point1Distance < point2Distance ? point1Distance:point2Distance;
                            }

                            nearestPoints.add(cp);
                        }
                    }
                }
            }

            // Sorted ascending by distance, so index 0 is the nearest hit; with no hits, null is
            // returned.
            if(nearestPoints.size() > 0){
                // Float.compare orders the distances, and Collections.sort is stable, so equal
                // distances keep their tile iteration order.
                Collections.sort(nearestPoints, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByDistance((CollisionPoint)o1,(CollisionPoint)o2);
                    }
                    public int compareByDistance(CollisionPoint cp1,CollisionPoint cp2){
                        return Float.compare(cp1.distance, cp2.distance);
                    }
                });
                return nearestPoints.get(0);
            }else{
                return null;
            }
        }
    }

    /**
     * 找下半场的最近点
     */
    private CollisionPoint findNearestInLowerArea(LineEquation equation){
        // Works like findNearestInUpperArea, but with the lower cut-off of y below 1336.3 and
        // without leaving out feathers.
        Vector2 point = new Vector2();
        List<CollisionPoint> nearestPoints = new ArrayList<CollisionPoint>();
        if(equation.slope == Double.MAX_VALUE && equation.slope == 0){
            return null;
        }else{
            Set<GridPoint2> keys = state.tiles.keySet();
            Iterator<GridPoint2> iterator = keys.iterator();
            Element element = null;
            while( iterator.hasNext()){
                GridPoint2 point2 = iterator.next();
                element = state.tiles.get(point2);
                if(element != null ){
                    point = element.localToStageCoordinates(point.set(element.getWidth()/2, element.getHeight()/2));
                    if(point.y < 1336.3f){   //找下半场的点
                        Vector2[] result = com.lorrolix.common.utils.GeometryUtils.lineCircleIntersections(point.x ,point.y , 0.5f * 96,equation);
                        if(result != null){
                            CollisionPoint cp = new CollisionPoint();
                            cp.element = element;

                            if(result.length == 1){
                                cp.point = result[0];
                                cp.distance = com.lorrolix.common.utils.GeometryUtils.distance(result[0].x,result[0].y,equation.getPoint().x,equation.getPoint().y);
                            }else if(result.length == 2){
                                float point1Distance = com.lorrolix.common.utils.GeometryUtils.distance(result[0].x,result[0].y,equation.getPoint().x,equation.getPoint().y);
                                float point2Distance = com.lorrolix.common.utils.GeometryUtils.distance(result[1].x,result[1].y,equation.getPoint().x,equation.getPoint().y);
                                cp.point = point1Distance < point2Distance ? result[0]:result[1];
                                cp.distance =  point1Distance < point2Distance ? point1Distance:point2Distance;
                            }

                            nearestPoints.add(cp);
                        }
                    }
                }
            }

            if(nearestPoints.size() > 0){
                //对list按照距离排序
                Collections.sort(nearestPoints, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByDistance((CollisionPoint)o1,(CollisionPoint)o2);
                    }
                    public int compareByDistance(CollisionPoint cp1,CollisionPoint cp2){
                        return Float.compare(cp1.distance, cp2.distance);
                    }
                });
                return nearestPoints.get(0);
            }else{
                return null;
            }
        }
    }

    /**
     * 沿射线在上半场查找最近的碰撞点
     */
    private CollisionPoint findTargetByRay(Vector2 source,double direction,double slope){
        // The intercept comes from y = slope·x + seta through source. For example, source (360,
        // 100) with slope 2 gives seta = 100 - 720 = -620.
        double seta = -1 * slope* source.x + source.y;
        LineEquation equation = null;
        CollisionPoint target = null;
        LineEquation mirroredEquation = null;//镜像线
        // A slope equal to Double.MAX_VALUE or to 0 builds no line, and null is returned.
        if(slope != Double.MAX_VALUE && slope != 0){
            equation = new LineEquation(slope,seta);
            equation.setPoint(source);
            //找最近的射线碰撞点(上边落地区域)
            target = findNearestInUpperArea(equation);

            // With no direct hit, the line is mirrored at the wall: at 687.5 (720 - 32.5) for a
            // positive direction and at 32.5 for a negative one. A direction of 0 leaves it null,
            // and no fallback search runs.
            if(target == null){  //直接找不到碰撞，往两边走一点
                if(direction > 0){
                    mirroredEquation = GeometryUtils.mirroredLineAt(equation,720 - 32.5f);
                }else if(direction < 0){
                    mirroredEquation = GeometryUtils.mirroredLineAt(equation, 32.5f);
                }
                if(mirroredEquation != null) target = findNearestInUpperArea(mirroredEquation);
            }
        }
        return target;
    }

    /**
     * 沿射线在下半场查找辅助参考点
     */
    private CollisionPoint findTargetFallback(Vector2 source,double direction,double slope){
        // Builds the same line as findTargetByRay but searches the lower area, mirroring at the
        // same wall positions when nothing is hit.
        double seta = -1 * slope* source.x + source.y;
        LineEquation equation = null;
        CollisionPoint target = null;
        LineEquation mirroredEquation = null;
        if(slope != Double.MAX_VALUE || slope != 0){
            equation = new LineEquation(slope,seta);
            equation.setPoint(source);
            //找最近的射线碰撞点

            target = findNearestInLowerArea(equation);

            if(target == null){  //直接找不到碰撞，往两边走一点
                if(direction > 0){
                    mirroredEquation = GeometryUtils.mirroredLineAt(equation,720 - 32.5f);
                }else if(direction < 0){
                    mirroredEquation = GeometryUtils.mirroredLineAt(equation,32.5f);
                }
                if(mirroredEquation != null) target = findNearestInLowerArea(mirroredEquation);
            }
        }
        return target;
    }

    @Override
    public Cell findTarget(Vector2 source,double direction,double slope) {
        // Returns null only when both searches miss. Otherwise either point inside the cell may
        // still be null, so arrivePoint and assistPoint need separate checks.
        Cell cell = null;
        CollisionPoint target = findTargetByRay(source,direction,slope); //找碰撞点
        // Both searches always run, even when the first one has already found a hit.
        CollisionPoint target2=findTargetFallback(source,direction,slope);//做辅助参考点
        if(target != null||target2!=null){
            // The cell records both points as found; the lookups below only fill in each point's
            // cell field.
            cell = new Cell();
            cell.arrivePoint = target;
            cell.assistPoint=target2;
            if(target!=null) {
                Element element = target.element;
                // Of the entries for the hit element, the one whose centre (taken to stage coordinates
                // through the hit element, like the hit point) is nearest wins. A strict < keeps the
                // first entry on ties.
                List<EffectInfo> infos = context.boardService.getEffects(element);
                // A null or empty effect list leaves target.cell untouched.
                if (infos != null && infos.size() > 0) {
                    //选择离碰撞点最近的位置
                    EffectInfo wantAreaEffect = null;
                    float distance = Float.MAX_VALUE;
                    for (EffectInfo e : infos) {
                        // The entry's x and y are moved into the element's local space by
                        // subtracting the element's position, then into stage space, which matches
                        // target.point. An entry at (500, 900) on an element at (480, 880) is
                        // local (20, 20).
                        Vector2 v = element.localToStageCoordinates(new Vector2(e.x - element.getX(), e.y - element.getY()));
                        float defDis = GeometryUtils.distance(v.x, v.y, target.point.x, target.point.y);
                        if (defDis < distance) {
                            distance = defDis;
                            wantAreaEffect = e;

                        }

                    }
                    target.cell = wantAreaEffect;
                }
            }
            if(target2!=null){
                Element element = target2.element;
                // The assist point gets the same nearest-entry choice, measured against
                // target2.point.
                List<EffectInfo> infos = context.boardService.getEffects(element);
                if (infos != null && infos.size() > 0) {
                    //选择离碰撞点最近的位置
                    EffectInfo wantAreaEffect = null;
                    float distance = Float.MAX_VALUE;
                    for (EffectInfo e : infos) {
                        Vector2 v = element.localToStageCoordinates(new Vector2(e.x - element.getX(), e.y - element.getY()));
                        float defDis = GeometryUtils.distance(v.x, v.y, target2.point.x, target2.point.y);
                        if (defDis < distance) {
                            distance = defDis;
                            wantAreaEffect = e;

                        }

                    }
                    target2.cell = wantAreaEffect;
                }
            }

        }
        return cell;
    }

}
