/*
 * Every badFrequency steps, spawns a random number of elements, with types drawn from the level's
 * weighted chances. They go into empty cells next to the elements the board service collects for
 * the rotating boss. Level settings are read once at construction. The chain proceeds after 1.5 s
 * when spawning, or at once otherwise.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.factory.ElementFactory;
import cn.lorrolix.match3.core.rotateboss.RotateBossStage;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成坏元素阶段
 * 
 * <ul>
 *   <li>根据 badFrequency 控制生成频率</li>
 *   <li>在 boss 周围的空位生成坏元素</li>
 * </ul>
 */
public class SpawnBadElementPhase extends BaseStep {
	
	int badFrequency;
	int badMinCount;
	int badMaxCount;
	
	Map<String, Integer> badChance;
	
	RotateBossStage board2;
	
	/**
     * 使用默认 order 创建实例
     */
    public SpawnBadElementPhase(Board board) {
        this(board, ORDER_50);
    }

    /**
     * 使用指定 order 创建实例
     * 
     * @param board 棋盘引用
     * @param order 阶段执行顺序
     */
    public SpawnBadElementPhase(Board board, int order) {
        super(board);        
		this.order = order;
        badFrequency = this.board.levelData.getBadFrequency();
		badMinCount = this.board.levelData.getBadMinCount();
		badMaxCount = this.board.levelData.getBadMaxCount();		
		badChance = this.board.levelData.getBadChance();
		// The board must be a RotateBossStage, otherwise this cast throws ClassCastException.
		board2 = (RotateBossStage) board;
	}
	
	
	/**
	 * 生成1个或者多个坏元素
	 */
	private void spawnBadElements(){
		// MathUtils.random with ints includes both ends, so min 1 and max 3 yield 1, 2 or 3
		// spawns.
		int count = MathUtils.random(badMinCount, badMaxCount);
		for(int i=0;i<count;i++){
			GridPoint2 cell = findEmptyCell();
			if(cell==null){
				continue;
			}
			ElementType key = ElementFactory.randomType(badChance);
			Map<String, String> options = new HashMap<String, String>();
			options.put("elements", key.code);
			Element element = ElementFactory.createFromConfig(cell.x, cell.y,
					options, context);
			context.stage.addCell(element);
			//去除物理
			element.dropBody();
			//生成后立即占位
			board.setTile(cell.x, cell.y, element);
		}
	}
	
	/**
	 * 查找空位置
	 */
	public GridPoint2 findEmptyCell(){
		//收集 boss 周围的元素
		List<Element> eles = new ArrayList<Element>();
		context.boardService.removeElements(board2.bossElement, eles);
		
		List<GridPoint2> points = new ArrayList<GridPoint2>();
		for(Element ele:eles){
			List<GridPoint2> cs = context.boardService.getAdjacentPoints(new GridPoint2(ele.posX, ele.posY));
			for(GridPoint2 c:cs){
				// A cell next to several collected elements is added only once. Only empty tiles
				// whose stage position passes the edge bounds below qualify.
				if(board.getTile(c.x, c.y)==null && !points.contains(c)){
					Vector2 v = context.gridToPosition(c.x,c.y);
					//过滤屏幕边缘
					if(v.x>=32.5f && v.x<=687.5f  && v.y<=1197.5f ){
						points.add(c);
					}
				}
			}
		}
		return points.size()>0? points.get(MathUtils.random(0,points.size()-1)):null;
	}
	
	@Override
	public void execute(Map<String, Object> params, final HandlerChainContext chain) {
		// A badFrequency of 0 or less turns spawning off. With 3, spawns happen when stepCount is
		// 0, 3, 6 and so on.
		if(badFrequency>0 && board.stepCount%badFrequency==0){			
			spawnBadElements();
			
			context.addAction(Actions.delay(1.5f,Actions.run(new Runnable(){
	        	public void run(){
	        		board.phase = order;
	        		chain.proceed(params);
	            }
	        })));
		}
		else{
			chain.proceed(params);
		}
	}
}
