/*
 * Maps game enums and codes to asset names. Element types and role codes become display actors,
 * and each pass condition type selects the label key, top image, target image, game background and
 * map marker images for that kind of level. Every method is a static lookup with no shared state,
 * so callers may use them in any order.
 */
package cn.lorrolix.match3.core.utils;

import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.utils.ActorFactory;

public class AssetPaths {
	
	/**
	 * Only the four element types listed get an image. Any other type leaves path null, and the
	 * method returns null, so callers must handle a null actor. Passing a null type throws
	 * NullPointerException at the switch.
	 */
	public static Actor createElementActor(ElementType elementType){
		String path = null;
		switch(elementType){
			case eleA:
				path = "elements/foodA";
				break;	
			case eleC:
				path = "elements/foodC";
				break;
			case eleD:
				path = "elements/foodD";
				break;
			case eleE:
				path = "elements/foodE";
				break;				
		}
		return path!=null?ActorFactory.createImage(path):null;
	}

	/**
	 * A null roleCode throws NullPointerException at the string switch. A code other than "A",
	 * "C", "D" or "E" returns null and builds no actor.
	 */
	public static RoleActor createRoleActor(String roleCode) {
		String roleName = null;
		switch (roleCode) {
			case "A":
				roleName = "roleR";
				break;
			case "C":
				roleName = "roleB";
				break;
			case "D":
				roleName = "roleP";
				break;
			case "E":
				roleName = "roleY";
				break;
			}
			
		RoleActor roleActor = null;
		if (roleName != null) {
			roleActor = new RoleActor(roleName,0.9f);
			// Time scale and the looping idle animation on track 0 are set before returning, so
			// each actor starts in the same slowed idle state.
			roleActor.getAnimationState().setTimeScale(0.3f);
			roleActor.setAnimation(0, "idle", true);
		}
		return roleActor;
	}

	/**
	 * Returns a text key rather than a path. An unmatched type yields the empty string, not null,
	 * unlike getTopImagePath.
	 */
	public static String getGameTypeName(PassCondition passCondition) {
		String name = "";
		if(passCondition.getPassConditionType() == PassConditionType.allBubbles){
			name = "game_type_bubble"; 
		}else if(passCondition.getPassConditionType() == PassConditionType.saveBabies){
			name = "game_type_baby";
		}else if(passCondition.getPassConditionType() == PassConditionType.findPath){
			name = "game_type_path";
		}else if(passCondition.getPassConditionType() == PassConditionType.beatRotateBoss){
			name = "game_type_boss";
		}
		return name;
	}
	
	/**
	 * A type not listed leaves name null, so the caller gets null.
	 */
	public static String getTopImagePath(PassConditionType passConditionType){
		String name = null;
		switch(passConditionType){
			case allBubbles:name = "elements/imgTop1";break;	
			case saveBabies:name = "elements/imgTop2";break;	
			case findPath:name = "elements/imgTop3";break;	
			case beatRotateBoss:name = "elements/imgTop4";break;	
		}
		return name;
	}
	
	public static String getTargetImagePath(PassConditionType passConditionType){
		// The initial value doubles as a fallback, so a type not listed gets the first target
		// image.
		String name = "commons/targetImage1";
		switch(passConditionType){
			case allBubbles:name = "commons/targetImage1";break;	
			case saveBabies:name = "commons/targetImage2";break;	
			case findPath:name = "commons/targetImage3";break;	
			case beatRotateBoss:name = "commons/targetImage4";break;	
		}
		return name;
	}
	
	public static String getGameBgPath(PassConditionType passConditionType){
		// allBubbles and any unlisted type share this default background; only the three types
		// below pick another.
		String name = "game/gameBg";
		if(passConditionType == PassConditionType.findPath){
			name = "game/gameBg2";
		}else if(passConditionType == PassConditionType.saveBabies){
			name = "game/gameBg3";
		}else if(passConditionType == PassConditionType.beatRotateBoss){
			name = "game/gameBg4";
		}
		return name;
	}
	
	public static String getMapCurrentPath(PassConditionType passConditionType){
		// Same pattern as getTargetImagePath: unlisted types fall back to variant 1.
		String name = "map/stateCurrent1";
		switch(passConditionType){
			case allBubbles:name = "map/stateCurrent1";break;	
			case saveBabies:name = "map/stateCurrent2";break;	
			case findPath:name = "map/stateCurrent3";break;	
			case beatRotateBoss:name = "map/stateCurrent4";break;	
		}
		return name;
	}
	
	public static String getMapLockPath(PassConditionType passConditionType){
		String name = "map/stateLock1";
		switch(passConditionType){
			case allBubbles:name = "map/stateLock1";break;	
			case saveBabies:name = "map/stateLock2";break;	
			case findPath:name = "map/stateLock3";break;	
			case beatRotateBoss:name = "map/stateLock4";break;	
		}
		return name;
	}
}
