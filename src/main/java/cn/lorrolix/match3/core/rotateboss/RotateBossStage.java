/*
 * Board for the rotating boss level. Its init hooks plug in the boss turn, match, element-finding
 * and physics handlers. initStage finds the boss and pivots the whole element board around it. A
 * swap hitting the boss calls startRotation. While rotating, each world step collects elements
 * swung past the edges, plus any left unanchored, and explodes them. When the turn ends, bodies
 * snap back to their grid centres.
 */
package cn.lorrolix.match3.core.rotateboss;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.board.impl.BoardLogic;
import cn.lorrolix.match3.core.board.ElementBoard;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

/**
 * 旋转boss
 */
public class RotateBossStage extends Board {
	//boss对象的引用
	public Element bossElement;
	
	public RotateBossStage(LevelView levelView) {
		super(levelView);
	}
	
	//判断boss上的物理元素是否已经转出边界、可收集
	private boolean isCollectable(Element element) {
		Vector2 point = element.localToStageCoordinates(new Vector2(element.getWidth()/2, element.getHeight()/2));

		// Uses the element centre in stage coordinates. For a width of 720, it is collectable when
		// x < 32.5, x > 687.5 or y > 1197.5.
		return point.x < 32.5f || point.x > this.getWidth() - 32.5f || point.y > 1197.5f;
	}
	
	
	/**
	 * 收集转出边界的元素
	 */
	private void findSpawnPoints() {
		//所有可收集的物理元素
		ArrayList<Element> collectables = new ArrayList<Element>();
		ArrayList<Element> elementsToRemove = new ArrayList<Element>();
		// The list is filled by removeElements and then filtered. Wheel elements are never
		// collected.
		boardService.removeElements(bossElement, elementsToRemove);
		for (Element element : elementsToRemove) { 
			if (element != null && element.getElementType()!=ElementType.wheel && isCollectable(element)) {
				collectables.add(element);
			}
		}
			
		if (collectables.size() > 0) {
			// The edge elements are passed as exclusion, so the unanchored elements found are
			// distinct from them. Both sets are then merged.
			List<Element> finds = boardService.filterElements(collectables);
			if (finds != null && finds.size() > 0) {
				BoardLogic.addAllMissing(collectables, finds);
			}
		}
		if (collectables.size() > 0) {
			for (Element element : collectables) {
				element.setExploding(true);
				element.explodeAfterMove();
				// Bodies are handed over to levelState.bodies and detached from their elements.
				if (element.body != null) {
					levelState.bodies.add(element.body);
					element.body = null;
				}
			}
			levelState.idle = true;
		}
	}
	
	@Override
	protected void initTurnListener() {
		turnListener = new BossLevelStepHandler(this);
	}
	
	@Override
	protected void stepWorlds(float deltaTime) {
		super.stepWorlds(deltaTime);
		// Collection is skipped once the level has failed.
		if (!levelState.failed) {
			this.initComponents();
		}
	}
	
	//当前是否在转动中
	public boolean rotating = false;
	
	public void startRotation(float dstAngle,float duration){
		rotating = true;
		// The flag stays true until the rotation action completes, so collection runs on every
		// world step during the turn.
		stage.addAction(Actions.sequence(Actions.rotateBy(dstAngle, duration, Interpolation.pow2Out),
				Actions.run(new Runnable(){
					@Override
					public void run() {
						// Positions are realigned before rotating is cleared.
						initIndicator();
						rotating = false;
					}
			})
		));
	}
	
	@Override
	protected void initElementSystem() {
		boardService = new ConnectedElementFinder(this);
	}
	
	@Override
	protected void updateElements(float deltaTime) {
		if (bossElement != null) {
			ArrayList<Element> elementsToRemove = new ArrayList<Element>();
			boardService.removeElements(bossElement, elementsToRemove);
			for (Element element : elementsToRemove) { 
				if(element!=null && element.body!=null) {
					// Each boss-related body is nudged up by 0.0125 times deltaTime per update,
					// with its angle reset to 0.
					element.body.setTransform(element.body.getPosition().x, element.body.getPosition().y + 0.0125f*deltaTime, 0); 
				}
			}
		}
	}
	
	@Override
	protected void initUpdateListener() {
		updateListener = new RotateBossPhysics(this);
	}
	
	@Override
	protected void initTopLine() {
		//禁止自动掉落
	}
	
	/**
	 * 转动中时收集转出边界的元素
	 */
	protected void initComponents() {
		if (rotating) {
			findSpawnPoints();
		}
	}
	
	@Override
	protected void showVisibleElements() {
		if (bossElement != null) {
			ArrayList<Element> elementsToRemove = new ArrayList<Element>();
			boardService.removeElements(bossElement, elementsToRemove);
			for (Element element : elementsToRemove) {
				// Only elements without a body get one, so repeated calls do not drop a second
				// body.
				if(element!=null && element.body==null) {
					element.dropBody(); 
				}
			}
		}
	}
	
	protected void initIndicator() {
		if (bossElement != null) {
			ArrayList<Element> elementsToRemove = new ArrayList<Element>();
			boardService.removeElements(bossElement, elementsToRemove);
			for (Element element : elementsToRemove) { 
				if(element!=null && element.getElementType()!=ElementType.rotateboss && element.body!=null) {
					Vector2 p = gridCenter(element.posX, element.posY);
					// Grid centres are scaled by 0.0125 for the body position, so a centre of
					// (400, 800) puts the body at (5, 10). The boss itself is skipped.
					element.body.setTransform(p.x*0.0125f,p.y*0.0125f, 0);
				}
			}
		}
	}
	
	@Override
	protected void initMatchListener() {
		matchListener = new BossRotationHandler(this);
	}
	
	@Override
	protected void initStage() {
		stage = new ElementBoard(this);
		// The board is centred horizontally, with its top edge at y = 1230.
		stage.setPosition(getWidth()/2-stage.getWidth()/2, 1230f-stage.getHeight());
		levelState.tiles = stage.getCells();
		addActor(stage);
		
		for(Element ele : levelState.tiles.values()){
			if(ele==null)continue;
			if(ele.elementType==ElementType.rotateboss){
				bossElement = ele;
				break;
			}
		}
		
		if(bossElement!=null){
			// The boss is drawn above its siblings.
			bossElement.setZIndex(Integer.MAX_VALUE);
			// Rotation pivots on the boss centre, so the boss stays in place while the board turns
			// around it.
			stage.setOrigin(bossElement.getX(Align.center),bossElement.getY(Align.center));
		}
		
		// Transform must be on, or the rotation added by startRotation would not be applied when
		// drawing children.
		stage.setTransform(true);
	}
	
}
