/*
 * Runs the launcher at the bottom of a shooting level. It keeps a queue of element codes, shows a
 * current and a next element, turns touches above a fixed screen height into an aim angle, and
 * fires the current element onto the stage with an impulse. The remaining-shot count lives only in
 * numLabel's text: readCount parses it, and the poll methods use it to decide whether a slot may
 * be filled. The gameState animating flag gates input, since shoot, swapElements and the touch
 * handlers need it true, and the MirrorFlip callback in moveElementTo sets it true again after
 * each refill or swap. prepareShot must run before hideTrajectory, showTrajectory2 or
 * updateTrajectory, because it creates the Trajectory actor they use.
 */
package cn.lorrolix.match3.core.board2;

import cn.lorrolix.match3.autoplay.AutoPlayState;
import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.entity.ElementData;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.enums.BoosterType;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.factory.ElementFactory;
import cn.lorrolix.match3.core.step.MirrorFlip;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.lorrolix.common.scene2d.actions.CurveAction;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementShooter extends Group{
	
	/**
	 * Holds the element about to be fired; showTrajectory2 rotates this group to follow the aim
	 * angle.
	 */
	Group currElementGroup;
	Group nextElementGroup;
	/**
	 * Parent of numLabel; getCountPosition returns its stage-space center.
	 */
	Group numGroup;
	
	Trajectory trajectory;
	
	/**
	 * Clickable icon that triggers swapElements; it spins 180 degrees each time the two slots
	 * exchange.
	 */
	Actor swapActor;
	
	//发射基准点
	public Vector2 launchPosition;
	
	LevelView gameScreen;
	LevelState2 gameState;
	LevelDataDefinition levelData;
	
	/**
	 * Front of the list is polled first; pushNextBack and pushCurrBack insert at index 0, so
	 * returned elements come back before anything else.
	 */
	List<ElementData> elementQueue;//待发射元素队列
	
	//待发射元素
	Element currElement, nextElement;
	
	//角色
	RoleActor roleActor;
	RoleActor armActor;
	/**
	 * Bones turned by the update listeners while aiming, limited to ±25 degrees.
	 */
	Bone roleSpine;
	Bone armSpine;//发射器
	/**
	 * Aim in radians measured from straight up, positive to the right, kept within [-π/2, π/2] by
	 * aimAt and reset to 0 after each shot.
	 */
	double angle;
	/**
	 * Ratio dy/dx of the aim line passed to selectAt; 0 marks a horizontal aim and
	 * Double.MAX_VALUE a vertical one.
	 */
	double slope = Double.MAX_VALUE;//斜率
	/**
	 * Reused for every touch; localToStageCoordinates writes the stage coordinates into the vector
	 * it is given.
	 */
	Vector2 touchPoint = new Vector2();
	
	//剩余次数
	public Label numLabel;
	
	/**
	 * Each string in the level's sequence list becomes one queued entry; a null or empty list
	 * leaves the queue empty, and polling then falls back to hint codes. findActors must run
	 * before addInputListeners, because the swap listener attaches to the swapActor found there.
	 */
	public ElementShooter(LevelView gameScreen){
		this.gameScreen = gameScreen;
		this.gameState = gameScreen.level;
		this.levelData = gameState.levelData;
		List<String> seqsList = levelData.getSeqsList();
		elementQueue = new ArrayList<>();
		if(seqsList!=null && seqsList.size()>0){
			for(String s : seqsList){
				elementQueue.add(new ElementData(s));
			}
		}
		findActors();
		bindStateListener();
		addInputListeners();
	}
	
	/**
	 * Current is filled before next so the queue head goes to the current slot; moveElementTo then
	 * starts the mirror flip whose callback re-enables input.
	 */
	private void refreshQueue(){
		fillCurrElement();
		//填充next
		fillNextElement();
		moveElementTo(currElement);
	}

	/**
	 * Only reached in auto play; each of the six types has probability 1/6, whatever the queue
	 * holds.
	 */
	private String randomElementCode(){
		Array<ElementType> types = new Array<>();
		types.add(ElementType.boosterHorizontal);
		types.add(ElementType.boosterVertical);
		types.add(ElementType.bomb);
		types.add(ElementType.horizontal);
		types.add(ElementType.vertical);
		types.add(ElementType.tint);
		return types.random().code;
	}

	/**
	 * Resolves the placeholder "@" into the type the pass condition suggests; when it suggests
	 * none, "@" is returned as is.
	 */
	private String currentElementCode(){
		ElementType t = gameScreen.passCondition.pickHintType();
		return t!=null ? t.code : "@";
	}
	
	/**
	 * The trajectory is built only when a current element exists, because the Trajectory
	 * constructor reads that element's type for its dot texture. launchPosition is the stage-space
	 * center of the current slot, and the new trajectory starts hidden.
	 */
	private void showTrajectory(){
		if(currElement!=null){
			launchPosition = currElementGroup.localToStageCoordinates(new Vector2(currElementGroup.getWidth()/2, currElementGroup.getHeight()/2));
			trajectory = new Trajectory();
			trajectory.setPosition(launchPosition.x, launchPosition.y, Align.center);
			addActor(trajectory);
			hideTrajectory();
		}
	}

	private void playPrepareAnims(){
		roleActor.setAnimation(0, "prepare", true, true);
		armActor.setAnimation(0, "prepare", true, true);
	}

	/**
	 * The one-shot pop is followed by a queued looping idle, so both actors settle back to idle
	 * after firing.
	 */
	private void playShootAnims(){
		roleActor.setAnimation(0, "pop", false, false);
		roleActor.addAnimation(0, "idle", true, 0f);
		armActor.setAnimation(0, "pop", false, true);
		armActor.addAnimation(0, "idle", true, 0f);
	}
	
	/**
	 * Input stays disabled until MirrorFlip finishes with this element and runs the callback that
	 * sets the animating flag back to true.
	 */
	private void moveElementTo(Element element){
		MirrorFlip f = new MirrorFlip(gameScreen.passCondition);
		f.flipMirrors(element, new Runnable() {
			@Override
			public void run() {
				gameState.setAnimating(true);
			}
		});
	}
	
	/**
	 * The angle is atan(dx/dy) relative to launchPosition. Example: launch (360, 300) and touch
	 * (460, 400) give k = 1, angle π/4 and slope 1, while touch (360, 500) gives k = 0, angle 0
	 * and slope Double.MAX_VALUE. A touch at or below the launch height snaps to ±π/2 on the
	 * touch's side.
	 */
	private void aimAt(float x, float y){
		double angle = Math.PI / 2;
		float x0 = launchPosition.x;
		float y0 = launchPosition.y;
		if(y<=y0){
			if(x>=x0){
				angle = Math.PI / 2;
			}else{
				angle = -Math.PI / 2;
			}
			slope = 0;
		}else{
			double angle2 = Math.atan((x-x0)/(y-y0));
			float k = (x-x0)/(y-y0);
			if(k!=0)slope = 1/k;
			else slope = Double.MAX_VALUE;
			angle = angle2;
		}
		
		// atan of a finite ratio stays strictly inside ±π/2, so this clamp only catches the
		// horizontal cases set above and forces their slope to 0.
		if(angle>=Math.PI / 2){
			angle = Math.PI / 2;
			slope = 0;
		}else if(angle <= -Math.PI / 2){
			angle = -Math.PI / 2;
			slope = 0;
		}
		
		this.angle = angle;
		
		// The pass condition receives the same origin, angle and slope, so its selection matches
		// the drawn dots.
		gameScreen.passCondition.selectAt(launchPosition, angle, slope);
	}
	
	private void bindStateListener(){
		// Stores a new RolePanel on the screen; shoot later asks it whether any item is ready.
		gameScreen.progressBar = new RolePanel(this);
	}
	
	private void findActors(){
		// Copies the layout's actors into this group; every findActor lookup below depends on the
		// names it provides.
		ActorGroupCopier.copyLayoutFromAsset(this, "emitterView");
		
		swapActor = findActor("swap");
		numLabel = (Label) findActor("numLabel");
		roleActor = (RoleActor) findActor("role");
		armActor = (RoleActor) findActor("arm");
		roleSpine = roleActor.getSkeleton().findBone("popBody");
		armSpine = armActor.getSkeleton().findBone("arm");
		// Advances the role's animation state by 0.3 seconds before its first frame.
		roleActor.getAnimationState().update(0.3f);
		numGroup = (Group)findActor("numGroup");
		nextElementGroup = (Group) findActor("nextElementGroup");
		currElementGroup = (Group) findActor("currElementGroup");
		// Centered origins make the swap icon spin, and the slots rotate, about their middle.
		ActorFactory.centerOrigin(swapActor);
		ActorFactory.centerOrigin(nextElementGroup);
		ActorFactory.centerOrigin(currElementGroup);

		// The counter starts at the level's move limit, and from here on numLabel's text is the
		// stored count.
		setCount(levelData.getPassCondition().getMoveLimit());

		roleActor.setUpdateListener(new Runnable() {
			public void run(){
				if(gameState.aiming){
					// radiansToDegrees converts radians to degrees. Example: an angle of 0.5 rad gives
					// -28.6, which is clamped to -25. This is applied only while a finger is
					// aiming.
					float degree = MathUtils.clamp((float) -angle * MathUtils.radiansToDegrees, -25, 25);
					roleSpine.setRotation(degree);
				}
			}
		});
		
		// Applies the same clamped rotation to the arm bone, so body and launcher turn together.
		armActor.setUpdateListener(new Runnable() {
			public void run(){
				if(gameState.aiming){
					float degree = MathUtils.clamp((float) -angle * MathUtils.radiansToDegrees, -25, 25);
					armSpine.setRotation(degree);
				}
			}
		});
	}
	
	//## public area ##
	public void prepareShot(){
		// Fills both slots first, so showTrajectory has a current element to build its dots from.
		refreshQueue();
		showTrajectory();
	}
	
	public void setAngle(double angle) {
		this.angle = angle; 
	}

	/**
	 * Hides the trajectory at once and schedules the slot's return to 0 degrees after the delay.
	 */
	public void resetAimAfter(float delay){
		currElementGroup.addAction(Actions.delay(delay, Actions.rotateTo(0, 0.2f, Interpolation.pow2In)));
		hideTrajectory();
	}
	
	/**
	 * The angle is updated first so that showTrajectory2 rotates the slot to the new value.
	 */
	public void dragAim(float targetX, float targetY){
		aimAt(targetX, targetY);
		showTrajectory2();
		playPrepareAnims();
	}
	
	public void setCount(int count){
		String str = count + "";
		numLabel.setText(str);
	}
	
	/**
	 * A null entry, which the poll methods return when no shots remain, leaves the slot unchanged.
	 * The factory receives the code under "elements", and the element is centered in its slot.
	 */
	public void setCurrElement(ElementData elementData) {
		if(elementData==null)return;
		Map<String, String> elementState = new HashMap<>();
		elementState.put("elements", elementData.name);
		currElement = ElementFactory.createFromConfig(0, 0, elementState, gameScreen.passCondition);
		currElement.setPosition(currElementGroup.getWidth()/2, currElementGroup.getHeight()/2, Align.center);
		currElementGroup.addActor(currElement);
	}
	
	
	/**
	 * Pushes next, then current, back to the queue front, then puts the new type before them.
	 * Example: queue [A] with current X and next Y becomes [T, X, Y, A]; refreshQueue then shows T
	 * as current and X as next, and the count gains one shot for T.
	 */
	public void enqueueElement(ElementType elementType) {
		if(nextElement!=null){
			elementQueue.add(0, new ElementData(nextElement.elementType.code));
			nextElement.remove();
			nextElement = null;
		}
		if(currElement!=null){
			elementQueue.add(0, new ElementData(currElement.elementType.code));
			currElement.remove();
			currElement = null;
		}
		elementQueue.add(0, new ElementData(elementType.code));
		changeCount(1);
		refreshQueue();
		updateTrajectory();
	}
	
	public void fillCurrElement(){
		setCurrElement(pollCurrElement());
	}
	
	public void changeCount(int add){
		setCount(readCount()+add);
		// Setting the origin to the center of the label's preferred size makes the 2x pulse grow
		// around the text.
		numLabel.setOrigin(numLabel.getPrefWidth()/2,numLabel.getPrefHeight()/2);
		numLabel.addAction(Actions.sequence(Actions.scaleTo(2f, 2f,0.2f, Interpolation.exp5), Actions.scaleTo(1f,1f,0.2f, Interpolation.exp5)));
		notifyCountChanged();
	}
	
	/**
	 * Built like setCurrElement but placed in the next slot with its scale set to 1.
	 */
	public void setNextElement(ElementData elementData) {
		if(elementData==null)return;
		Map<String, String> elementState = new HashMap<>();
		elementState.put("elements", elementData.name);
		nextElement = ElementFactory.createFromConfig(0, 0, elementState, gameScreen.passCondition);
		nextElement.setPosition(nextElementGroup.getWidth()/2, nextElementGroup.getHeight()/2, Align.center);
		nextElementGroup.addActor(nextElement);
		nextElement.setScale(1f);
	}
	
	/**
	 * When the booster's type matches the current element, both slots go back to the queue and the
	 * front entry, the old current element, is dropped. Example: queue [A] with current X and next
	 * Y becomes [X, Y, A], then [Y, A], so Y becomes current and A next. Otherwise both slots
	 * return to the queue unchanged. Either way one shot is spent.
	 */
	public void onBoosterUsed(ElementType elementType){
		//1.瞄准阶段手动使用消除出战元素
		if(currElement!=null && currElement.elementType==elementType){
			//next队列
			if(nextElement!=null){
				elementQueue.add(0, new ElementData(nextElement.elementType.code));
				nextElement.remove();
				nextElement = null;
			}
			//curr队列
			if(currElement!=null){
				elementQueue.add(0, new ElementData(currElement.elementType.code));
				currElement.remove();
				currElement = null;
			}
			if(elementQueue.size()>0)elementQueue.remove(0);
		}else{
			pushNextBack();
			pushCurrBack();
		}
		decreaseCount(1);
		refreshQueue();
		updateTrajectory();
	}
	
	public void fillNextElement() {
		setNextElement(pollNextElement());
	}
	
	/**
	 * 剩余次数减少
	 * @param i
	 */
	public void decreaseCount(int i){
		// The count is clamped at 0. Example: 1 remaining minus 2 stores 0.
		int t = readCount();
		t = t-i;
		if(t<0)t=0;
		setCount(t);
		notifyCountChanged();
	}
	
	/**
	 * Auto play ignores both the queue and the count. Otherwise at least one shot must remain: the
	 * queue head is taken and a "@" entry is resolved through currentElementCode, and an empty
	 * queue yields a fresh hint code. With no shots left, null is returned.
	 */
	public ElementData pollCurrElement(){
		ElementData elementData = null;
		if(AutoPlayState.autoPlayEnabled){
			String elementCode = randomElementCode();
			elementData = new ElementData(elementCode);
		}else if(readCount()>0){
			//1.固定模式下，从队列获取
			if(elementQueue.size()>0){
				elementData = elementQueue.remove(0);
				if(elementData.name.equals("@")){
					elementData.name = currentElementCode();
				}
			}else{
				String elementCode = currentElementCode();
				elementData = new ElementData(elementCode);
			}
		}
		return elementData;
	}
	
	/**
	 * Same as pollCurrElement but needs at least two shots, since the current slot takes one.
	 * Example: with a count of 1 the current slot is filled and the next slot stays empty.
	 */
	public ElementData pollNextElement(){
		ElementData elementData = null;
		if(AutoPlayState.autoPlayEnabled){
			String elementCode = randomElementCode();
			elementData = new ElementData(elementCode);
		}else if(readCount()>1){
			//1.固定模式下，从队列获取
			if(elementQueue.size()>0){
				elementData = elementQueue.remove(0);
				if(elementData.name.equals("@")){
					elementData.name = currentElementCode();
				}
			}else{
				String elementCode = currentElementCode();
				elementData = new ElementData(elementCode);
			}
				
		}
		return elementData;
	}
	
	public void shoot(){
		// Fires only with a current element and input enabled; clearing the flag at once blocks a
		// second shot until moveElementTo's callback sets it again.
		if(currElement!=null && gameState.isAnimating()){
			gameState.setAnimating(false);
			hideTrajectory();
			
			// Example: angle π/4 gives lastVelocity (1, 1). Angle 0 gives 1/tan(0), which is
			// infinite.
			float y0 = (float)(1/Math.tan(Math.abs(angle)));
			// An angle of exactly 0 counts as the right side, giving a direction of +1.
			float direction = angle<0 ? -1 : 1;
			currElement.lastVelocity = new Vector2(direction, y0);
			
			if(currElement.elementType == ElementType.boosterVertical){
				gameScreen.passCondition.boosterListener.consumeBooster(BoosterType.boosterVertical);
			}else if(currElement.elementType == ElementType.boosterHorizontal){
				gameScreen.passCondition.boosterListener.consumeBooster(BoosterType.boosterHorizontal);
			} 
			decreaseCount(1);
			
			AudioManager.playSound("sound.shoot");
			
			//2.发射真正的炮弹
			currElement.setPosition(launchPosition.x, launchPosition.y, Align.center);
			getStage().addActor(currElement);
			
			// The impulse has magnitude 8 along the aim. Example: angle π/6 gives (4.0, 6.93).
			double speed = 8;
			double impulseX = Math.sin(angle) * speed;
			double impulseY = Math.cos(angle) * speed;
			Vector2 velocity = new Vector2((float)impulseX, (float)impulseY);
			// The impulse is applied after 0.1 seconds, and currElement is cleared only then, so
			// until that action runs the shooter still references the fired element.
			currElement.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
				@Override
				public void run() {
					currElement.applyImpulse(velocity);
					currElement = null;
				}
			})));

			//4.状态设置
			gameState.turnScore = 0;
			gameState.stepCount += 1;
			this.angle = 0;
			playShootAnims();
			
			//开始结束条件计数判断
			if(!gameScreen.progressBar.hasReadyItem()){
				gameScreen.hideOverlay();
			}
		}
	}
	
	/**
	 * Moves the next element into the current slot at the same stage position so it visibly
	 * slides, then animates it over 0.3 seconds. The swapping flag blocks swaps until the runnable
	 * has promoted it, polled a new next element and reloaded the dot textures.
	 */
	public void advanceQueue() {
		if(nextElement!=null){
			gameState.setSwapping(true);
			
			Vector2 src = nextElement.localToStageCoordinates(new Vector2(0, 0));
			Vector2 dst = currElementGroup.stageToLocalCoordinates(src);
			nextElement.remove();
			nextElement.setPosition(dst.x, dst.y);
			currElementGroup.addActor(nextElement);
			
			// setPosition without an alignment sets the bottom-left corner, so this is the corner
			// position that centers the element in the slot.
			Vector2 noMirrorTileCenter = new Vector2(currElementGroup.getWidth()/2 - nextElement.getWidth()/2, currElementGroup.getHeight()/2 - nextElement.getHeight()/2);
			CurveAction act0 = new CurveAction(noMirrorTileCenter, 0.3f, true);
			RunnableAction act1 = Actions.run(new Runnable() {
				@Override
				public void run() {
					currElement = nextElement;
					ElementData rsEl = pollNextElement();
					if(rsEl!=null){
						Map<String, String> elementState = new HashMap<>();
						elementState.put("elements", rsEl.name);
						nextElement = ElementFactory.createFromConfig(0, 0, elementState, gameScreen.passCondition);
						nextElement.setPosition(nextElementGroup.getWidth()/2, nextElementGroup.getHeight()/2, Align.center);
						nextElement.setScale(1f);
						nextElementGroup.addActor(nextElement);
					}else{
						nextElement = null;
					}
					updateTrajectory();
					gameState.setSwapping(false);
				}
			});
			nextElement.addAction(Actions.sequence(Actions.parallel(act0, Actions.scaleTo(1, 1, 0.3f)), act1));
			
			swapActor.addAction(Actions.rotateBy(-180, 0.3f));

			// Called with the element still referenced as nextElement, the one heading into the
			// current slot; its flip callback re-enables input.
			moveElementTo(nextElement);
		}
	}

	public int getCount(){
		return readCount();
	}

	/**
	 * Returns both slot elements to the queue, then schedules one bonus launch per remaining shot,
	 * each spending one count.
	 */
	public void launchRemaining(){
		hideTrajectory();
		if(nextElement!=null){
			elementQueue.add(0, new ElementData(nextElement.elementType.code));
			nextElement.remove();
		}
		if(currElement!=null){
			elementQueue.add(0, new ElementData(currElement.elementType.code));
			currElement.remove();
		}
		int count = readCount();
		if(count>0){
			float delay = 0f;
			for(int i=0;i<count;i++){
				ElementData data = new ElementData("@");
				// Gaps shrink by 0.015 seconds per element down to a floor of 0.05 and accumulate.
				// Example: launches at 0.25, 0.485 and 0.705 seconds; from i = 14 on, every gap is
				// 0.05.
				float interval = 0.25f - i*0.015f;
				if(interval<0.05f)interval = 0.05f;
				delay += interval;
				// Captured per iteration, so the i-th launched element gets level i+1.
				int level = i+1;
				addAction(Actions.sequence(Actions.delay(delay),
					Actions.run(new Runnable(){
						@Override
						public void run() {
							AudioManager.playSound("sound.shoot");
							decreaseCount(1);
							Map<String, String> elementState = new HashMap<>();
							elementState.put("elements", data.name);
							Element element = ElementFactory.createFromConfig(0, 0, elementState, gameScreen.passCondition);
							// Spawned at the center of the next slot in stage coordinates.
							Vector2 p1 = nextElementGroup.localToStageCoordinates(new Vector2(nextElementGroup.getWidth()/2, nextElementGroup.getHeight()/2));
							element.setPosition(p1.x, p1.y, Align.center);
							getStage().addActor(element);

							// Random direction within ±0.2 rad of vertical and speed between 3 and
							// 4, passed to fling rather than applyImpulse.
							float fcAngle = MathUtils.random(-0.2f, 0.2f);
							float fcSpeed = MathUtils.random(3f, 4f);
							double impulseX = fcSpeed * Math.sin(fcAngle);
							double impulseY = fcSpeed * Math.cos(fcAngle);
							Vector2 velocity = new Vector2((float)impulseX, (float)impulseY);
							
							element.bonus = true;
							element.level = level;
							element.fling(velocity);
						}

					})));
			}
			// Scheduled 0.5 seconds from now, however many launches are still pending.
			resetAimAfter(0.5f);
		}
	}
	
	/**
	 * Needs the trajectory created by prepareShot; also zeroes the slot rotation and clears the
	 * pass condition's indicator.
	 */
	public void hideTrajectory() {
		trajectory.setVisible(false);
		currElementGroup.setRotation(0);
		gameScreen.passCondition.updateIndicator(null);
	}
	
	public void showTrajectory2() {
		trajectory.setVisible(true);
		// Converts radians to degrees and negates, since positive aim points right. Example: π/4
		// gives a rotation of -45 degrees.
		currElementGroup.setRotation((float)(-MathUtils.radiansToDegrees*angle));
	}
	
	/**
	 * 上下替换
	 */
	public void swapElements() {
		// Refuses while a swap runs, when either slot is empty, or while input is disabled.
		if(gameState.isSwapping() || currElement==null || nextElement==null || !gameState.isAnimating() )return;
		//重火炮不能替换
		if(currElement.elementType.code.equals(BoosterType.boosterVertical.code) || currElement.elementType.code.equals(BoosterType.boosterHorizontal.code)){
			return;
		}
		
		AudioManager.playSound("sound.bubble.swap");
		
		gameState.setSwapping(true);
		gameState.setAnimating(false);
		
		// Each element's local position in its own slot is saved; after reparenting, the other
		// element animates to that position in the same slot.
		float currX = currElement.getX();
		float currY = currElement.getY();
		float nextX = nextElement.getX();
		float nextY = nextElement.getY();

		// Going through stage coordinates keeps each element visually in place when it changes
		// parent, so each curve starts where the element was.
		Vector2 src = currElement.localToStageCoordinates(new Vector2(0, 0));
		Vector2 dst = nextElementGroup.stageToLocalCoordinates(src);
		
		Vector2 src2 = nextElement.localToStageCoordinates(new Vector2(0, 0));
		Vector2 dst2 = currElementGroup.stageToLocalCoordinates(src2);
		
		nextElement.setPosition(dst2.x, dst2.y);
		currElementGroup.addActor(nextElement);
		
		currElement.setPosition(dst.x, dst.y);
		nextElementGroup.addActor(currElement);
		
		CurveAction nextElementAct = new CurveAction(nextX, nextY, 0.3f, 0.8f, false);
		CurveAction currElementAct = new CurveAction(currX, currY, 0.3f, 0.8f, true);
		
		currElement.addAction(Actions.parallel(nextElementAct, Actions.scaleTo(1, 1, 0.3f)));
		nextElement.addAction(Actions.sequence(
				Actions.parallel(currElementAct, Actions.scaleTo(1, 1, 0.3f)),
				Actions.run(new Runnable() {
			@Override
			public void run() {
				// References are exchanged only when the 0.3-second move ends; until then swapping
				// stays true and blocks another swap.
				Element ce = currElement;
				currElement = nextElement;
				nextElement = ce;
				
				updateTrajectory();
				
				gameState.setSwapping(false);
			}
		})));
		
		swapActor.addAction(Actions.rotateBy(-180, 0.3f));

		// As in advanceQueue, the flip on the element moving into the current slot ends by
		// enabling input again.
		moveElementTo(nextElement);
	}

	public int readCount(){
		// Integer.parseInt throws NumberFormatException on non-integer text; negative values are
		// read as 0.
		int count = Integer.parseInt(numLabel.getText().toString());
		if(count<0)count=0;
		return count;
	}

	public void notifyCountChanged(){
		// Forwards the clamped count to the progress display.
		gameState.progress.updateMoves(readCount());
	}
	
	public Vector2 getCountPosition() {
		return numGroup.localToStageCoordinates(new Vector2(numGroup.getWidth()/2, numGroup.getHeight()/2));
	}

	public Element getCurrElement() {
		return currElement;
	}

	public Element getNextElement() {
		return nextElement;
	}

	public void playHappy(){
		// Hides the arm and loops an end-state animation on the role.
		armActor.setVisible(false);
		roleActor.playAnimation(0, "happy2", true);
	}

	public void playFail(){
		armActor.setVisible(false);
		roleActor.playAnimation(0, "fail", true);
	}
	
	public void pushNextBack() {
		// Next is pushed before current, so current lands at index 0 and both come back in their
		// original order.
		if(nextElement!=null){
			elementQueue.add(0, new ElementData(nextElement.elementType.code));
			nextElement.remove();
			nextElement = null;
		}
	}

	public void pushCurrBack() {
		if(currElement!=null){
			elementQueue.add(0, new ElementData(currElement.elementType.code));
			currElement.remove();
			currElement = null;
		}
	}
	
	public void resetQueue() {
		// Returns both elements and refills the slots in the same queue order, then reloads dot
		// textures for the current type.
		pushNextBack();
		pushCurrBack();
		refreshQueue();
		updateTrajectory();
	}

	public void updateTrajectory() {
		// The dot texture depends on the current element's type, so it is reloaded after every
		// change of current element.
		trajectory.refreshTextures();
	}
	
	//## protected area ##
	protected void addInputListeners(){
		// Touches on the pass condition actor aim and fire; a stage y above 260 counts as aiming,
		// and lower touches cancel.
		gameScreen.passCondition.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				//0.非正常状态下，不允许操作
				if(!gameState.paused && gameState.isAnimating()){
					touchPoint = gameScreen.passCondition.localToStageCoordinates(touchPoint.set(x,y));
					if(touchPoint.y>260){
						gameState.aiming = true;
						// Sets the angle without showing the dots; they become visible on the
						// first drag.
						aimAt(touchPoint.x, touchPoint.y);
						gameScreen.dimTopPanel();
					}else{
						hideTrajectory();
						gameScreen.restoreTopPanel();
					}
				}
				// Returning true claims the touch, so scene2d sends the later drag and up events
				// to this listener.
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				//0.非正常状态下，不允许操作
				if(!gameState.paused && gameState.isAnimating()){
					touchPoint = gameScreen.passCondition.localToStageCoordinates(touchPoint.set(x,y));
					if(touchPoint.y>260){
						gameState.aiming = true;
						dragAim(touchPoint.x, touchPoint.y);
					}else{
						hideTrajectory();
					}
				}
				super.touchDragged(event, x, y, pointer);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				//0.非正常状态下，不允许操作
				if(!gameState.paused && gameState.isAnimating()){
					touchPoint = gameScreen.passCondition.localToStageCoordinates(touchPoint.set(x,y));
					// Releasing above 260 fires and resets the slot after 0.2 seconds; a lower
					// release cancels the aim.
					if(touchPoint.y>260 && gameState.isAnimating()){
						shoot();
						resetAimAfter(0.2f);
					}else{
						hideTrajectory();
						resetAimAfter(0);
					}
					gameScreen.restoreTopPanel();
					gameState.aiming = false;
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});
		swapActor.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				swapElements();
				super.clicked(event, x, y);
			}
		});
	}
	
	/**
	 * Dots are placed relative to this zero-size actor's center, which showTrajectory puts on the
	 * launch point; minX and maxX are the side walls 327.5 to either side.
	 */
	class Trajectory extends Actor{
		float minX = -327.5f;
		float maxX = 327.5f;
		
		/**
		 * Scratch vector reused for tile centers in isBlocked.
		 */
		Vector2 tmpPoint = new Vector2();
		/**
		 * Seconds accumulated in act; this scrolls the dots along the line.
		 */
		float time;
		Array<TrajectoryPoint> points = new Array<TrajectoryPoint>();
		
		public Trajectory(){
			String key = pointKey();
			// Thirty dots share one texture, and each index fixes a dot's slot along the line.
			for(int i=0;i<30;i++){
				TrajectoryPoint point = new TrajectoryPoint(ActorFactory.loadRegion(key), i);
				point.setSize(26, 26);
				points.add(point);
			}
		}

		private boolean isBlocked(TrajectoryPoint point){
			//1.是否被指示器挡住
			boolean b1=true;
			// With a known landing point, a dot counts as blocked once it is farther from the
			// launch point than that point.
			if(gameState.cell!=null && gameState.cell.arrivePoint!=null && gameState.cell.arrivePoint.point!=null){
				Vector2 tp = gameState.cell.arrivePoint.point;
				float tdis = GeometryUtils.distance(tp.x, tp.y, launchPosition.x, launchPosition.y);
				float idis = GeometryUtils.distance(point.getX()+point.getWidth()/2, point.getY()+point.getHeight()/2, launchPosition.x, launchPosition.y);
				b1 = idis>tdis;
			}else{
				//1.1是否到顶
				if(point.getY()>1230f-point.getHeight()){
					return b1;
				}
				//1.2是否到右端
				else if(point.getX()>720f-point.getWidth()){
					return b1;
				}
				//1.3是否到左端
				else if(point.getX()<0){
					return b1;
				}
				//1.4是否相交
				else{
					// A dot whose center lies within 48 px of any tile's center is blocked.
					for(GridPoint2 p : gameState.tiles.keySet()) {
						Element e = gameState.tiles.get(p);
						if(e==null)continue;
						tmpPoint = e.localToStageCoordinates(tmpPoint.set(e.getWidth()/2,e.getHeight()/2));
						float distance = GeometryUtils.distance(point.getX()+
								point.getWidth()/2, point.getY()+point.getHeight()/2, 
								tmpPoint.x, tmpPoint.y);
						if(distance<=48){
							b1 = true;
							return b1;
						}
					}
					b1 = false;
				}
			}
			return b1;
		}
		
		private String pointKey(){
			String key;
			// String.contains matches any substring of "ABCDE"; such codes get their own dot
			// texture, with a "2" suffix while canSwap is set, and every other code uses the
			// generic one.
			if("ABCDE".contains(currElement.getElementType().code)){
				if(gameState.canSwap){
					key = "game/point"+ currElement.getElementType().code +"2";
				}else{
					key = "game/point"+ currElement.getElementType().code;
				}
			}else{
				key = "game/point";
			}
			return key;
		}
		
		/**
		 * 更新位置信息
		 * @param point
		 */
		private void updatePosition(TrajectoryPoint point){
			// Dots are 48 px apart and scroll at 100 px per second; modulo 1440, which is 30 × 48,
			// wraps a dot back to the start while keeping the spacing. Example: index 2 at time
			// 0.5 gives 96 + 50 = 146.
			float rd = (point.getIndex()*48 + time*100)%1440;
			float x = (float) (rd * Math.sin(angle));
			float y = (float) (rd * Math.cos(angle));
			point.setHit(true);
			// A dot reflects once off a wall. Example: angle π/4 and rd 600 give x = 424.3, which
			// is 96.8 past 327.5 and is reflected to 230.7; overshooting by more than 96 clears
			// hit unless canSwap is set.
			if(x<minX){
				point.setHit(false);
				if(gameState.canSwap || minX - x<=96){
					point.setHit(true);
				}
				x = minX+(minX-x);
			}else if(x>maxX){
				point.setHit(false);
				if(gameState.canSwap || x - maxX<=96){
					point.setHit(true);
				}
				x = maxX-(x-maxX);
			}
			point.setCenter(getX(Align.center)+x, getY(Align.center)+y);
			point.setDistance((float) rd);
		}
		
		/**
		 * 只显示第一个阻挡点之前的瞄准点
		 */
		private void markVisible(){
			// nrd becomes the distance of the nearest blocked dot and stays Float.MAX_VALUE if
			// none is blocked. Only dots closer than that, marked hit and more than 45 px out are
			// shown.
			float nrd = Float.MAX_VALUE;
			for(TrajectoryPoint point : points){
				nrd = isBlocked(point) && point.getDistance()<nrd ? point.getDistance() : nrd;
			}
			for(TrajectoryPoint point : points){
				if(point.getDistance()<nrd && point.isHit() && point.getDistance()>45){
					point.setActive(true);
				}else{
					point.setActive(false);
				}
			}
		}

		/**
		 * 更新全部点信息
		 */
		private void updateAll() {
			for(TrajectoryPoint point : points){
				updatePosition(point);
			}
		}
		
		//## public area ##
		public void refreshTextures(){
			// With no current element the existing textures stay.
			if(currElement!=null){
				String key = pointKey();
				for(TrajectoryPoint point : points){
					point.setRegion(ActorFactory.loadRegion(key));
				}
			}
		}
		
		/**
		 * Time advances even while hidden, but positions and visibility are computed only while
		 * visible.
		 */
		@Override
		public void act(float delta) {
			super.act(delta);
			time+=delta;
			if(isVisible()){
				updateAll();
				markVisible();
			}
		}

		/**
		 * Only active dots are drawn, each with the parent alpha.
		 */
		@Override
		public void draw(Batch batch, float parentAlpha) {
			for(TrajectoryPoint point : points){
				if(point.isActive()){
					point.draw(batch, parentAlpha);
				}
			}
		}
	}
	
	/**
	 * Distance is the dot's path length from the launch point, hit marks whether a bounce stays
	 * within the allowed overshoot, and active decides whether it is drawn.
	 */
	class TrajectoryPoint extends Sprite{
		float distance;
		boolean active;
		int index;
		boolean hit;
		
		public TrajectoryPoint(TextureRegion t, int index){
			super(t);
			this.index = index;
		}
		
		public void setDistance(float distance) {this.distance = distance;}
		public void setActive(boolean active) {this.active = active;}
		public boolean isActive() {return active;}
		public int getIndex() {return index;}
		public void setHit(boolean hit) {this.hit = hit;}
		public float getDistance() {return distance;}
		public boolean isHit() {return hit;}
	}
}
