/*
 * Places the elements waiting in board.switches onto grid cells and animates them there.
 * dropElements picks a cell for each element with findDropPoint, sets its grid position and board
 * tile at once, and returns the placements. execute then starts animateDrop for each one, removes
 * placed elements from board.switches and moves any leftovers into board.deferredElements. When
 * something was placed the chain proceeds after a fixed 1.5 s; otherwise it proceeds at once.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.BabyElement;
import cn.lorrolix.match3.core.booster.CoveringElement;
import cn.lorrolix.match3.core.booster.DoubleElement;
import cn.lorrolix.match3.core.booster.PartnerElement;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.scene2d.actions.MoveToPointAction;
import com.lorrolix.common.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 元素下落阶段
 * 
 * <p>将待下落元素（pendingElements）下落到棋盘上。
 * 下落时同类型元素优先选择可堆叠的位置。
 * 动画完成后将元素添加到 elementLayer 并移除物理体。
 * 放不下的元素转入延迟下落列表（deferredElements）。</p>
 */
public class DropElementsPhase extends BaseStep {
	
	/**
     * 使用默认 order 创建实例
     */
    public DropElementsPhase(Board board) {
        this(board, ORDER_38);
    }

    /**
     * 使用指定 order 创建实例
     * 
     * @param board 棋盘引用
     * @param order 阶段执行顺序
     */
    public DropElementsPhase(Board board, int order) {
        super(board);        
		this.order = order;
    }
	
	/**
	 * Time is the distance scaled by 300 in GeometryUtils, clamped to 0.6..1.2 s. The 1.5 s wait
	 * in execute is longer than this cap.
	 */
	private float getDuration(Vector2 pos1, Vector2 pos2){
		float dis = GeometryUtils.scaledDistance(pos1.x, pos1.y, pos2.x, pos2.y, 300);
		return MathUtils.clamp(dis, 0.6f, 1.2f);
    }

	/**
	 * The limit is the smallest posY among all elements plus 11. With elements at rows 3 and 7 it
	 * is 14, and an empty board gives 11.
	 */
	private int getDropRowLimit(){
		//取所有元素中最小的 posY
		List<Element> eList = context.boardService.getAllElements();
		int dropHighLimit = 0;
		if(eList.size()==0){
			dropHighLimit = 11;
		}
		else{
			int top = Integer.MAX_VALUE;	
			for(Element ele:eList){
				top = ele.posY<top?ele.posY:top;
			}
			
			dropHighLimit = top + 11;  
		}
		return dropHighLimit;
	}
	
	/**
	 * 查找下落位置，可堆叠的元素优先选择能和同类型元素堆叠的位置
	 */
	private GridPoint2 findDropPoint(Element e,int maxYLimit){
		List<GridPoint2> cells = context.boardService.getGridPoints();
		//prepare
		List<GridPoint2> validCells = new ArrayList<GridPoint2>();
		List<GridPoint2> stackableCells = new ArrayList<GridPoint2>();
		
		if(cells!=null && cells.size()>0){
			for(GridPoint2 c:cells){
				// Only cells with y from 1 up to maxYLimit are candidates. Every such cell is
				// valid, and those already holding an element of the same type are also stackable.
				if(c.y<=0 || c.y>maxYLimit)continue;
		
				validCells.add(c);
				
				if(isStackCompatible(e, c)){
					stackableCells.add(c);
				}
			}
		}
		
		// 能和同类型元素堆叠的，优先选择堆叠
		GridPoint2 gp = null;		
		// Only partner, double and covering elements prefer a stackable cell. Other types, or
		// these with no stackable cell, fall back to a random valid cell, and null means no cell
		// is in range.
		if(e instanceof PartnerElement || e instanceof DoubleElement || e instanceof CoveringElement){
			if(stackableCells.size()>0){
				int index = MathUtils.random(0,stackableCells.size()-1);
				gp = stackableCells.get(index);
			}
		}
		
		if(gp==null){			
			//否则随机选一个有空位的位置
			if(validCells.size()>0){
				int index = MathUtils.random(0,validCells.size()-1);
				gp = validCells.get(index);
			}
		}		
		
		return gp;
	}
	
	/**
	 * 下落元素到合适的格子，并放置到格子映射数组中
	 * 仅修改posX和posY，不放入actor树
	 */
	private Map<Element,GridPoint2> dropElements(List<Element> pendingElements){
		int dropHighLimit = getDropRowLimit();
		 
		Map<Element,GridPoint2> newPutIns = new HashMap<Element, GridPoint2>(); 
		
		for(Element e:pendingElements){
			//查找下落位置
			GridPoint2 gp = findDropPoint(e,dropHighLimit);
			// An element with no cell is left out of the map and stays in board.switches, where
			// execute moves it into deferredElements.
			if(gp==null){
				continue;
			}
			
			//记录下来，之后放入actor树内
			newPutIns.put(e, gp);
			
			e.setPosX(gp.x);
			e.setPosY(gp.y); 
			
			//填充格子数组
			board.setTile(gp.x, gp.y, e);
		}
		return newPutIns;
	}
	
	private boolean isStackCompatible(Element e, GridPoint2 gp){
		List<Element> elementsAt = context.boardService.getElementsAt(gp);
		if(elementsAt==null||elementsAt.size()<=0){
			return false;
		}
		
		//必须要同类型可堆叠的元素
		for(Element ele:elementsAt){
			if(ele !=null && ele.isSameType(e)){
				return true;
			}
		}
		
		return false;
	}
	
	private void animateDrop( final Element e,GridPoint2 gp){
		//目标格子的本地坐标和舞台坐标
		Vector2 emptyCellPosAtLocal = context.gridToLocal(gp.x, gp.y);
		Vector2 emptyCellPos = context.gridToPosition(gp.x, gp.y);
		
		float flyDuration = getDuration(
				new Vector2(e.getX(), e.getY()),
    			emptyCellPos);
		e.addAction(Actions.sequence(
				new MoveToPointAction(emptyCellPos, flyDuration, 0.4f, false),
				Actions.run(new Runnable() {					
					@Override
					public void run() {
						//安放到下落到的位置
						e.setPosition(emptyCellPosAtLocal.x, emptyCellPosAtLocal.y);
						context.stage.addCell(e);
						
						//去除物理
						e.dropBody();
						
						if(e.flyingHelper!=null){
							e.flyingHelper.setFlying(false);
						}
						
						//固化
						if(e instanceof BabyElement){
							((BabyElement)e).playIdle();
						}
					}
				})));	
	}
	
	@Override
	public void execute(Map<String, Object> params, final HandlerChainContext chain) {
		List<Element> pending = board.switches;
		//没有待下落的元素
		if(pending==null||pending.size()<=0){
			chain.proceed(params);
			return;
		}

		//计算下落位置
		Map<Element,GridPoint2> newEles = dropElements(pending);		
		if(newEles.size()>0){
			// 动画移动 
			for(Element ele:newEles.keySet()){
				GridPoint2 gp = newEles.get(ele);
				animateDrop(ele, gp);
				// Removal from board.switches happens while iterating newEles' keys, so the loop
				// is unaffected. What stays in board.switches afterwards are the elements that got
				// no cell.
				board.switches.remove(ele);
			}
			
			//剩余的元素，说明空间不够，需要延迟下落
			if(board.switches.size()>0){
				board.deferredElements = new ArrayList<Element>(board.switches);
				board.switches.clear();
			}

			// 延迟 1.5秒，等待元素下落
			context.addAction(Actions.delay(1.5f,Actions.run(new Runnable(){
	        	public void run(){	            	
	        		chain.proceed(params);
	            }
	        })));
		}
		else{
			//说明空间不够，元素全部需要延迟下落
			board.deferredElements = new ArrayList<Element>(board.switches);
			board.switches.clear();
			chain.proceed(params);
		}
	}
		 
	 
}
