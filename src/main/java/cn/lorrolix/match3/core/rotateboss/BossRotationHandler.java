/*
 * Match handling for the rotating boss board. After each recorded swap, it checks whether the
 * first swapped element is tied to the boss and, if so, spins the board. The spin comes from that
 * element's last position and velocity relative to the boss centre in stage coordinates, and goes
 * to RotateBossStage.startRotation.
 */
package cn.lorrolix.match3.core.rotateboss;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.board.impl.MatchHandler;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * boss转动逻辑
 */
public class BossRotationHandler extends MatchHandler {
	RotateBossStage stage;
	
	public BossRotationHandler(Board board) {
		super(board);
		// The board must be a RotateBossStage, or this cast throws.
		stage = (RotateBossStage)board;
	}
	
	/**展示boss被击中的旋转效果*/
	private void showHitEffect(Element element) {
		//如果是boss，则执行转动
		List<Element> hammerElements = new ArrayList<Element>();
		// The list is filled by removeElements, and the first rotateboss element found in it is
		// taken as the boss.
		board.boardService.removeElements(element, hammerElements);
		Element bossElement = null;
		for(Element ele : hammerElements){
			if(ele.getElementType()==ElementType.rotateboss){
				bossElement = ele;
				break;
			}
		}
		
		if(bossElement!=null){
			float dstAngle = computeRotationAmount(element,bossElement);
			// One second per 60 degrees of turn: 90 degrees lasts 1.5 seconds. The sign of
			// dstAngle sets the direction.
			float duration = Math.abs(dstAngle) /60f;
			stage.startRotation(dstAngle,duration);
		}
	}
	
	
	
	private float computeRotationAmount(Element hammerElement, Element bossElement) {
		if (hammerElement == null || bossElement == null) return 0f;
		Vector2 sourcePoint = bossElement.localToStageCoordinates(new Vector2(bossElement.getWidth()/2, bossElement.getHeight()/2));
		
		Vector2 lastPosition = hammerElement.lastPosition;
		Vector2 lastVelocity = hammerElement.lastVelocity;
		
		// With no recorded position or velocity, no turn happens.
		if (lastPosition == null || lastVelocity == null) return 0f;
		
		Vector2 targetVector = new Vector2(sourcePoint.x - lastPosition.x, sourcePoint.y - lastPosition.y);
		
		float angleRad = lastVelocity.angleRad(targetVector);
		
		float distance = lastVelocity.dst(targetVector);
		
		// Takes the distance between the velocity vector and the boss-pointing vector, times the
		// sine of the signed angle between them, divided by 4. A distance of 200 at a right angle
		// gives 50 degrees. A velocity aimed straight at the boss gives 0.
		return distance * MathUtils.sin(angleRad)/4;
	}
	
	@Override
	protected void recordSwap(Element e1, Element e2) {
		// Base recording runs first, and only e1 is checked for a boss hit.
		super.recordSwap(e1,e2);
		// 是否有boss，如果有，执行转动效果
		showHitEffect(e1);
	
	}
	
}
