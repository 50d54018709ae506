/*
 * Win condition of a level: a condition type, a move limit and a target pair. The fields are
 * package-visible, so code in the same package can read them directly as well as through the
 * accessors.
 */
package cn.lorrolix.match3.core.entity;

import cn.lorrolix.match3.core.enums.PassConditionType;

public class PassCondition {

	//类型
	PassConditionType passConditionType;
	
	//步数限制
	int moveLimit;
	
	TargetPair targetPair;
	
	public int getMoveLimit() {
		return moveLimit;
	}
	
	public PassConditionType getPassConditionType() {
		return passConditionType;
	}
	
	public TargetPair getTargetPair() {
		return targetPair;
	}
	
	public void setMoveLimit(int moveLimit) {
		this.moveLimit = moveLimit;
	}
	
	public void setPassConditionType(PassConditionType passConditionType) {
		this.passConditionType = passConditionType;
	}
	
	public void setTargetPair(TargetPair targetPair) {
		this.targetPair = targetPair;
	}
	
	
}
