/*
 * Element whose reported type changes in timed 0.35 s steps driven by scene2d actions and three
 * fields. pendingType holds the target type, switching marks a settled switch, and pendingSwitch
 * is true while a step is in flight. getType returns pendingType whenever it is set. Each step
 * resets the DynamicElement view's elapsed time.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.actor.element.DynamicElement;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**<p>切换状态的元素</p>
 * */
public class SwitchingElement extends Element{
	/**对应的view*/
	public DynamicElement view;

	/**是不是正在切换状态*/
	public boolean switching=false;

	/**是不是应该切换状态*/
	public boolean pendingSwitch=false;
	/**需要切换到的类型*/
	public ElementType pendingType=null;
	

	public SwitchingElement(int col, int row, ElementType elementType, Board board) {
		super(col, row, elementType, board);
	}

	@Override
	public void playExplodeAnimation() {
		this.playAnimation("animationEle", 1, "explode");
	}
	
	
	/**
	 * Undoes a settled switch: after 0.35 s all three fields return to their defaults, and getType
	 * falls back to elementType.
	 */
	public void clearSwitch(){
		if(this.switching){
			view.resetElapsedTime();
			this.pendingSwitch=true;
			this.addAction(Actions.delay(0.35f, Actions.run(new Runnable() {
				public void run() {
					switching=false;
					pendingSwitch=false;
					pendingType=null;
				}
			})));
		}
	}
	@Override
	public void initRenderer() {
		renderer = new DynamicElement(this);
		view = (DynamicElement) renderer;
	}
	
	/**
	 * Null is ignored; a settled switch is replaced through queueSwitch, otherwise startSwitch
	 * begins one.
	 */
	public void changeType(ElementType type2){
		if(type2!=null){
			this.pendingSwitch=true;
			if(switching){
				this.queueSwitch(type2);
			}else{
				this.startSwitch(type2);
			}
		}
	}
	
	@Override
	public boolean canMerge(){
		// Merging needs no frozen helper, and isSwitchActive and isMaskActive must both be false.
		return this.frozenHelper==null&&!this.isSwitchActive()&&!this.isMaskActive();
	}
	
	/**
	 * pendingType changes at once; 0.35 s later switching becomes true and pendingSwitch false.
	 */
	public void startSwitch(final ElementType type2){
		if(!switching){
			view.resetElapsedTime();
			this.pendingSwitch=true;
			pendingType=type2;
			this.addAction(Actions.delay(0.35f, Actions.run(new Runnable() {
				public void run() {
					switching=true;
					pendingSwitch=false;
				}
			})));
		}
	}
	
	/**
	 * Two 0.35 s stages: switching drops and pendingType becomes type2, then switching returns and
	 * pendingSwitch clears, about 0.7 s in all.
	 */
	public void queueSwitch(final ElementType type2){
		view.resetElapsedTime();
		if(switching){
			this.pendingSwitch=true;
			this.addAction(Actions.sequence(Actions.delay(0.35f), Actions.run(new Runnable() {
				public void run() {
					view.resetElapsedTime();
					switching=false;
					pendingType=type2;
				}
			}),
			Actions.delay(0.35f),
			Actions.run(new Runnable() {
				public void run() {
					switching=true;
					pendingSwitch=false;
				}
			})));
		}
	}
	
	@Override
	public ElementType getType(){
		return pendingType==null? elementType : pendingType;
	}
}
