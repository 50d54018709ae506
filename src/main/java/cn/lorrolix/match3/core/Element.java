/*
 * One tile of the match-3 board as a scene2d Actor. It sits on a row-offset grid of 65-pixel cells
 * and carries optional helper objects and an optional Box2D body, at 80 pixels per meter. Clearing
 * runs through processState, either delayed by playDestroyAnimation or at once in
 * explodeAfterMove. processState decides whether the tile is matched and explodes, or whether a
 * covering, mask or frozen helper absorbs the hit. destroy instead moves the actor onto the stage
 * and throws it into the board's subWorld. act then copies the body's pose each frame until
 * finishFalling or finishFlinging scores the tile and removes it.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.core.actor.element.ElementActor;
import cn.lorrolix.match3.core.booster.BubbleElement;
import cn.lorrolix.match3.core.booster.CountdownElement;
import cn.lorrolix.match3.core.booster.PartnerElement;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.scene2d.font.FontActor;
import com.lorrolix.common.scene2d.font.data.FontData;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.scene2d.ui.actors.TextButtonActor;
import com.lorrolix.common.uiediter.UiEditor;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.EventHelper;

public class Element extends Actor{
	/**位置x*/
	public int posX;
	/**位置y*/
	public int posY;
	/**是否正在爆炸*/
	protected boolean exploding;
	/**本次消除可获得的分数值*/
	public int score;
	/**下落或者弹射的时间戳*/
	public long flungAt=0;
	/**下落完成的时间戳*/
	public long settledAt=0;
	/**下落完成等等多久再检测*/
	public long settleDelay=MathUtils.random(100,300);
	/**同归元素*/
	public Element target;
	/**连击数*/
	public int comboLevel;
	/**等级*/
	public int level;
	/**是否为奖励*/
	public boolean bonus;
	/**是否被消除*/
	public boolean matched;
	/**中间变量*/
	protected Vector2 tmp=new Vector2();
	public Vector2 lastVelocity;
	public Vector2 lastPosition;
	/**渲染器*/
	public ElementActor renderer;
	/**监听器*/
	public TileBehavior listener;
	/**冻结物体帮助器*/
	public FrozenHelper frozenHelper;
	/**覆盖物生效帮助器*/
	public Covering coveringHelper;
	/**永动物体帮助器*/
	public FlyingHelper flyingHelper;
	/**气球帮助器*/
	public SwitchTile switchHelper;
	/**遮罩帮助器*/
	public MaskOverlay maskHelper;
	/**辅助标志帮助器*/
	public Helper helper;
	/**锁帮助器*/
	public LockCover lockHelper;
	/**翅膀帮助器*/
	public WingEffect wingHelper;
	/**变色龙帮助器*/
	public Chameleon chameleonHelper;
	/**冰冻生成器*/
	public FrozenProducer frozenProducerHelper;
	/**覆盖物生成器*/
	public CoveringProducer coveringProducerHelper;
	/**刚体*/
	public Body body;
	/**是否动态变化*/
	protected boolean dynamic;
	protected boolean reversed;
	/**是否正在下落位移*/
	protected boolean dropping;
	/**是否正在弹射*/
	protected boolean flinging;
	/**元素类型*/
	public ElementType elementType;
	/**元素所在面板*/
	public Board board;
	/**元素所在主界面*/
	public LevelState2 game;

	/**
	 * 创建方块
	 */
	public Element(int posX,int posY,ElementType elementType,Board board){
		this.posX = posX;
		this.posY = posY;
		stateTime=0;
		this.elementType = elementType;
		this.board = board;
		// Assigned before getScreenPosition below, which reads game.sizeY to flip the row into a y
		// coordinate.
		this.game = board.levelState;

		// The 65 x 65 size matches the column spacing in getScreenPosition, and centerOrigin puts
		// the origin at (32.5, 32.5), the point later used as the body's position.
		setWidth(65);
		setHeight(65);
		ActorFactory.centerOrigin(this);
		
		//设置位置信息
		Vector2 screenPosition=getScreenPosition();
		setPosition(screenPosition.x, screenPosition.y);
	}
	
	/**
	 * 使用渲染器绘制
	 */
	protected void drawWithRenderer(Batch batch, float parentAlpha) {
		// renderer is only set by initRenderer, so that must run before the first draw or this
		// throws a NullPointerException.
		renderer.drawAll(batch, parentAlpha);
	}
	
	/**
	 * 创建渲染器
	 */
	public void initRenderer() {
		renderer = new ElementActor(this);
	}
	
	/**
	 * 应用力
	 * @param dir
	 */
	public void applyImpulse(Vector2 dir) {
		// Without a body, one is created on demand in mainWorld at the origin's stage position
		// divided by 80; e.g. an origin at stage (160, 240) gives a body at (2, 3) meters with
		// restitution 1.
		if(body==null){
			Vector2 posInBoard=localToStageCoordinates(tmp.set(getOriginX(), getOriginY()));
			posInBoard.scl(1f/80);
			createSimpleBody(board.mainWorld,true, posInBoard, 1);
		}
		body.applyLinearImpulse(dir, body.getWorldCenter(), true);
	}
	
	/**
	 * 移动身体
	 * @param xd
	 * @param yd
	 */
	public void moveBody(float xd,float yd) {
		if(body!=null){
			// 0.0125 is 1/80, so the deltas are in pixels: xd = 80 moves the body one meter; the
			// angle is reset to 0, and nothing happens without a body.
			body.setTransform(body.getPosition().x+xd*0.0125f, body.getPosition().y+0.0125f*yd, 0);
		}
	}

	/**
	 * 创建刚体
	 * @param world 物理世界
	 * @param raido 半径
	 * @param isDynamic 是否动态刚体
	 * @param isSensor 是否传感器
	 * @param point 位置
	 */
	protected void createBody(World world,float raido,boolean isDynamic,boolean isSensor,Vector2 point,float density,float friction,float restitution) {
		// dynamic is recorded here so act knows to keep the actor in step with the body.
		this.dynamic=isDynamic;
		
		BodyDef bodyDef=new BodyDef();
		bodyDef.position.set(point);
		if(isDynamic){
			//创建dynamic刚体.包括脏物品、飞行物品、下落物品等
			bodyDef.type=BodyDef.BodyType.DynamicBody;
			bodyDef.bullet=true;//防止穿透
			bodyDef.allowSleep=true;
		}else{
			//创建刚体
			bodyDef.type = BodyDef.BodyType.StaticBody;
		}

		//创建刚体
		Body body=world.createBody(bodyDef);
		CircleShape shape = new CircleShape();
		shape.setRadius(raido);
		
		//创建fixture
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.isSensor=isSensor;
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;
		body.createFixture(fixtureDef);
		// The fixture holds its own copy of the shape, so the native CircleShape is disposed right
		// after createFixture to free its memory.
		shape.dispose();
		
		//用户自定义数据
		body.setUserData(this);
		this.body=body;
	}
	
	/**
	 * 创建身体
	 * @param world
	 */
	protected void createSimpleBody(World world,boolean dynamic,Vector2 posInBoard,float restitution) {
		// Radius 0.3 m is 24 px, under half the 65 px tile; density 1, no friction, not a sensor.
		createBody(world,0.3f,dynamic,false,posInBoard,1,0,restitution);
	}
	
	public ElementType getElementType() {
		return elementType;
	}

	protected float stateTime = 0f;
	
	/**
	 * 获取当前帧
	 * 
	 * @return
	 */
	public TextureRegion getAnimationFrame(Animation<TextureRegion> animation, boolean loop) {
		// Each call advances the clock by the last frame's delta, so one call per rendered frame
		// plays the animation at normal speed.
		stateTime += Gdx.graphics.getDeltaTime();
		return animation.getKeyFrame(stateTime, loop);
	}

	/**
	 * 播放动画
	 * @param libraryName
	 * @param duration
	 * @param animationKey
	 */
	public void playAnimation(String libraryName,float duration,String animationKey) {
		addToParentCentered(new TextButtonActor(libraryName,duration,animationKey));
	}
	
	/**
	 * 将动画居中添加到父节点
	 */
	private void addToParentCentered(RoleActor roleActor) {
		// Centers the new actor on this element's center in parent coordinates; needs a parent,
		// since a null getParent() makes addActor throw.
		roleActor.setPosition(getX(Align.center), getY(Align.center), Align.center);
		getParent().addActor(roleActor);
	}
	
	private boolean isOffScreen(Actor actor){
		Vector2 localPos=actor.localToStageCoordinates(tmp.set(0,0));
		// Hidden only once the whole actor lies outside the design area, with an extra actor-size
		// margin on the right and top: at width 65 it is off screen when x < -65 or x >
		// designWidth + 65. tmp is reused, so the result is not kept.
		if(localPos.x+actor.getWidth()<0 ||localPos.x>CommonConstants.designWidth+actor.getWidth()||
				localPos.y>CommonConstants.designHeight+actor.getHeight()||
				localPos.y+actor.getHeight()<0){
			return true;
		}
		return false;
	}
	
	/**
	 * 叠加效果
	 * @param effectName
	 */
	public void addSpriteEffect(String effectName) {
		FontActor fontActor=new FontActor(new FontData(effectName));
		// Without an alignment this puts the effect's bottom-left corner, not its center, on the
		// element's center.
		fontActor.setPosition(getX(Align.center), getY(Align.center));
		getParent().addActor(fontActor);
	}
	
	/**
	 * 设置是否动态的
	 * @param dynamic
	 */
	public void setDynamic(boolean dynamic) {
		this.dynamic=dynamic;
	}
	
	public boolean isSameType(Element element2) {
		return getType().equals(element2.getType());
	}
	
	public boolean isType(ElementType type) {
		return getType()==type;
	}
	
	public ElementType getType() {
		return elementType;
	}
	public boolean isMatchable() {
		return true;
	}
	public MaskOverlay getMaskHelper() {
		return maskHelper;
	}
	public Covering getCoveringHelper() {
		return coveringHelper;
	}
	public FrozenHelper getFrozenHelper() {
		return frozenHelper;
	}
	public SwitchTile getSwitchHelper() {
		return switchHelper;
	}
	public FlyingHelper getFlyingHelper() {
		return flyingHelper;
	}
	public Helper getHelper() {
		return helper;
	}
	public LockCover getLockHelper() {
		return lockHelper;
	}
	public FrozenProducer getFrozenProducerHelper() {
		return frozenProducerHelper;
	}
	public CoveringProducer getCoveringProducerHelper() {
		return coveringProducerHelper;
	}
	public WingEffect getWingHelper() {
		return wingHelper;
	}
	public Chameleon getChameleonHelper() {
		return chameleonHelper;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if (body != null) {
			// The position is copied only while a body drives the actor and it still has a parent,
			// so a removed element is left alone.
			if ((dynamic || flinging || dropping) && getParent() != null) {
				syncFromBody();
			}
			// Completion checks pause while the game shuffles; dropping is tested first, so a tile
			// that is both dropping and flinging finishes as a fall.
			if (!game.shuffling) {
				if (dropping) {
					checkFallDone();
				} else if (flinging) {
					checkFlingDone();
				}
			}
		}

		// Visibility is recomputed every frame, so setVisible calls made elsewhere are overwritten
		// while the actor acts.
		if(isOffScreen(this)){
			this.setVisible(false);
		}else{
			this.setVisible(true);
		}
	}

	/** 同步body */
	private void syncFromBody() {
		Vector2 pos = body.getPosition();
		float angleInRadians = body.getAngle();
		// Meters back to pixels: a body at (2, 3) centers the actor at (160, 240). These are stage
		// coordinates, which is why destroy moves the actor onto the stage before it falls.
		setPosition(pos.x * 80, pos.y * 80, Align.center);
		setRotation(angleInRadians * MathUtils.radiansToDegrees);
	}

	/** 检查飞行结束 */
	private void checkFlingDone() {
		// Ends when settledAt is nonzero and settleDelay has passed since then, or in any case
		// 6000 ms after flungAt; e.g. flungAt = 1000 with no settle ends at 7000 or later.
		if (((settledAt != 0&& System.currentTimeMillis()-settledAt >= settleDelay)
				||System.currentTimeMillis() - flungAt >= 6000) ) {
			finishFlinging();
		}
	}

	/**
	 * 判定是否完成掉落
	 */
	protected void checkFallDone() {
		// Same rule as checkFlingDone, except that only a positive settledAt counts as settled.
		if (((settledAt > 0&& System.currentTimeMillis()-settledAt >= settleDelay)
				||System.currentTimeMillis() - flungAt >= 6000) ) {
			finishFalling();
		}
	}
	
	public void setPosX(int posX) {
		this.posX=posX;
	}
	
	public void setPosY(int posY) {
		this.posY=posY;
	}
	
	/**
	 * 弹射
	 * @param dir
	 */
	public void fling(Vector2 dir) {
		flinging=true;
		flungAt=System.currentTimeMillis();
		// A new body goes into subWorld with restitution 0.6; an existing body is reused as it is
		// and only pushed.
		if(body==null){
			Vector2 posInBoard=localToStageCoordinates(tmp.set(getOriginX(), getOriginY()));
			posInBoard.scl(1f/80);
			createSimpleBody(board.subWorld,true, posInBoard, 0.6f);
		}
		body.applyLinearImpulse(dir, body.getWorldCenter(), true);
		body.applyAngularImpulse(MathUtils.random(10, 30), true);
	}
	
	public void setExploding(boolean exploding) {
		this.exploding = exploding;
	}
	
	public void setReversed(boolean reversed) {
		this.reversed=reversed;
	}
	
	/**
	 * 添加连击数
	 * @param num
	 */
	protected void addCombo(int num) {
		// Forwards num to the top panel's collected counter.
		board.levelView.topPanel.addCollected(num);
				
	}
	
	/**
	 * 播放毁灭动画
	 * @param fillAfterExplosion
	 */
	public void playDestroyAnimation(boolean fillAfterExplosion) {
		// With comboLevel 3, processState runs at 0.24 s and removeIfMatched at 0.44 s on this
		// actor, and the cell clear plus optional refill at 0.34 s on the board; the base combo is
		// applied at once.
		applyBaseCombo();
		
		RunnableAction r1 = Actions.run(new Runnable() {
			@Override
			public void run() {
				processState();
			}});
		
		RunnableAction r2 = Actions.run(new Runnable() {
			@Override
			public void run() {
				removeIfMatched();
			}});
		
		RunnableAction r3 = Actions.run(new Runnable() {
			@Override
			public void run() {
				// Uses matched as processState left it, so a tile whose hit was absorbed keeps its
				// cell.
				if(matched)game.setTile(posX, posY, null);
				if(fillAfterExplosion)notifyBoardChanged();
			}});
		
		addAction(Actions.sequence(
				Actions.delay(getScaledDelay(),r1),
				Actions.delay(getActionDelay(),r2)
				));
		
		board.addAction(Actions.delay(getScaledDelay()+getFinalDelay(),r3));

	}
	
	public boolean canMerge() {
		return false;
	}
	
	/**
	 * 消除
	 */
	public void destroy(boolean fillAfterExplosion) {
		// The order matters: the old body is destroyed and the actor moved to the stage before
		// fallIntoBoard reads its stage position to build the new body.
		applyEffectIfAny();
		if(body!=null)destroyBody2();
		moveToStage();
		// A flying tile drifts away without a body, so the fall checks in act never finish it.
		if(flyingHelper!=null){
			flyAway();
		}else{
			fallIntoBoard();
			// Starts the 6000 ms fallback timer used by checkFallDone.
			flungAt=System.currentTimeMillis();
		}
		if(coveringHelper!=null)coveringHelper.play();
		if(lockHelper!=null)lockHelper.start();
		if(switchHelper!=null&&switchHelper.isOn())switchHelper.detach();
		if(maskHelper!=null&&maskHelper.isClosed())maskHelper.start();
		if(frozenProducerHelper!=null)frozenProducerHelper.start();
		if(coveringProducerHelper!=null)coveringProducerHelper.play();
		if(helper!=null)helper.start();
		if(wingHelper!=null) wingHelper.startFlight();
		// Unlike playDestroyAnimation, the cell is cleared at once, whatever helpers are present.
		game.setTile(posX, posY, null);
		// After getFinalDelay (0.1 s), the board's turn listener is told about the cleared tile.
		if(fillAfterExplosion)board.addAction(Actions.delay(getFinalDelay(),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				notifyBoardChecked();
			}
		})));
	}

	public boolean hasStateHelper(){
		return coveringHelper!=null||maskHelper!=null;
	}

	protected void notifyBoardChecked() {
		board.turnListener.onElementClear(this);
	}
	
	/**
	 * 通知面板检查该方块
	 */
	protected void notifyBoardChanged() {
		board.turnListener.onElementClear(this);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// Tints the batch with the actor's color, its alpha multiplied by the parent's, before the
		// renderer draws.
		batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
		
		drawWithRenderer(batch, parentAlpha);
	}

	public boolean canSwap() {
		return true;
	}
	
	public boolean hasAnyHelper(){
		return coveringHelper!=null || frozenHelper!=null
				|| maskHelper!=null;
	}

	/**
	 * 应用元素的效果
	 */
	protected void applyEffectIfAny() {
		// getDamage here returns getBaseDamage, which is 0, so this class adds nothing; only a
		// positive damage adds one collected.
		int damage = getDamage();
		if(damage>0)addCombo(1);
	}

	public boolean isDynamic() {
		return dynamic;
	}

	public boolean isReversed() {
		return reversed;
	}

	public boolean isSwitchActive(){
		// True when a switch helper exists and reports off; processState treats this as blocking
		// the hit.
		return switchHelper!=null&&switchHelper.isOff();
	}
	public boolean isMaskActive(){
		return maskHelper!=null&&maskHelper.isOpen();
	}

	/**
	 * 释放body
	 */
	public void dropBody() {
		// Builds a static body in mainWorld at the current origin with restitution 1; clearing
		// dynamic stops syncing in act unless the tile is dropping or flinging.
		dynamic = false;
		
		Vector2 posInBoard = localToStageCoordinates(tmp.set(getOriginX(), getOriginY()));
		posInBoard.scl(1f/80);
		createSimpleBody(board.mainWorld, false, posInBoard, 1);

	}

	public void fallIntoBoard(){
		// The fall is marked before the body is created, so the next act syncs the actor and runs
		// checkFallDone.
		dropping = true;		
		
		//让方块掉落下去
		Vector2 posInBoard=localToStageCoordinates(tmp.set(getOriginX(), getOriginY()));
		posInBoard.scl(1f/80);
		createSimpleBody(board.subWorld,true, posInBoard, 0.6f);
		// Random push of up to 1.5 sideways either way and 0 to 1.5 upward; tmp is reused only
		// after the BodyDef has copied the position.
		Vector2 dir = tmp.set(MathUtils.random(-1, 1f)*1.5f, MathUtils.random(0f, 1f)*1.5f);
		body.applyLinearImpulse(dir, body.getWorldCenter(), true);
		body.applyAngularImpulse(MathUtils.random(10, 30), true);
	}

	/**
	 * 返回方块在面板中的位置
	 * @return
	 */
	public Vector2 getScreenPosition() {
		// Odd rows shift right by half a cell; rows are 56.3 px apart with row 0 at the top. E.g.
		// sizeY 9, posX 2, posY 3 gives x = 130 + 32.5 = 162.5 and y = (9 - 1 - 3) * 56.3 = 281.5.
		float posX = this.posX * 65 + (this.posY % 2 == 1 ? 65 / 2f : 0);
		float posY = (game.sizeY - 1 - this.posY) * 56.3f;
		return new Vector2(posX, posY);
	}

	/**
	 * 飞走
	 */
	protected void flyAway() {
		AudioManager.playSound("sound.baby.fly");
		// Recorded in game.switches; the helper then draws its flying frames while the actor
		// drifts up to 50 px on each axis over 1 s.
		game.switches.add(this);
		flyingHelper.setFlying(true);
		addAction(Actions.sequence(
				Actions.moveBy(MathUtils.random(-50, 50), MathUtils.random(-50, 50), 1)
				));
	}

	public void onRelease() {
	}
	
	/**
	 * 应用基本效果
	 */
	protected void applyBaseCombo() {
		int baseDamage = getBaseDamage();
		if(baseDamage>0)addCombo(1);
	}
	
	/**
	 * 爆破后填充元素
	 */
	public void explodeAfterMove() {
		// Runs the clear now instead of on the combo-scaled timeline: the cell is cleared at once
		// if matched, and only the removal waits getActionDelay (0.2 s).
		applyBaseCombo();
		
		processState();
		
		if(matched)game.setTile(posX, posY, null);
		
		RunnableAction r1 = Actions.run(new Runnable() {
			@Override
			public void run() {
				if(matched)remove();
			}});
		
		addAction(Actions.delay(getActionDelay(),r1));
	}

	/**
	 * 更新状态
	 */
	protected void processState() {
		// The first rule that applies wins. An exploding element always matches. Otherwise covering,
		// mask or frozen absorbs the hit (not matched, no explosion), and only the first of these
		// present reacts. An active bomb blocks both matching and the explosion.
		boolean needExplode=true;
		if(exploding){
			matched=true;
			// An exploding tile fires every helper it has, including wing and chameleon, which the
			// plain match branch below leaves alone.
			updateHelpers();
		}else if(coveringHelper!=null) {
			matched=false;
			coveringHelper.play();
			needExplode=false;
		}else if(maskHelper!=null) {
			matched=false;
			maskHelper.start();
			needExplode=false;
		}else if(frozenHelper!=null) {
			matched=false;
			frozenHelper.explode();
			needExplode=false;
		}else if(!isSwitchActive()) {
			// In this class isMatchable is always true, so reaching this branch matches the tile
			// and starts its secondary helpers.
			matched=isMatchable();
			if(matched){
				if(lockHelper!=null)lockHelper.start();
				if(flyingHelper!=null)flyingHelper.explode();
				if(switchHelper!=null&&switchHelper.isOn())switchHelper.detach();
				if(coveringProducerHelper!=null)coveringProducerHelper.play();
				if(frozenProducerHelper!=null)frozenProducerHelper.start();
			}
		}else {
			// An active switch blocks the hit: matched keeps whatever value it had, and nothing
			// explodes.
			needExplode=false;
		}
		
		if(needExplode){
			triggerExplosion();
		}
	}

	/** 被消除时移除刚体和自身 */
	protected void removeIfMatched() {
		// Body and actor are removed only for matched tiles; an absorbed hit leaves both in place.
		if(matched){
			destroyBody2();
			remove();
		}
	}

	/**
	 * 基础延迟时间
	 * @return
	 */
	protected float getScaledDelay() {
		// 0.08 s per combo level, so later links in a chain go off later; comboLevel 5 waits 0.4
		// s, and 0 fires at once.
		return 0.08f*comboLevel;
	}

	/**
	 * 已基础的时间位移
	 * @return
	 */
	protected float getActionDelay() {
		return 0.2f;
	}

	/**
	 * 设置帮助器的效果
	 */
	protected void updateHelpers() {
		if(coveringHelper!=null)coveringHelper.play();
		if(maskHelper!=null)maskHelper.start();
		if(frozenHelper!=null)frozenHelper.explode();
		if(lockHelper!=null)lockHelper.start();
		if(flyingHelper!=null)flyingHelper.explode();
		if(switchHelper!=null)switchHelper.detach();
		if(frozenProducerHelper!=null)frozenProducerHelper.start();
		if(coveringProducerHelper!=null)coveringProducerHelper.play();
		if(wingHelper!=null) wingHelper.startFlight();
		if(chameleonHelper!=null)chameleonHelper.play();
	}
	
	/**
	 * 触发爆破
	 */
	protected void triggerExplosion() {
		// A CountdownElement target pulls this tile in, a BubbleElement target pops it, and any
		// other target type does neither; with no target the tile explodes and scores.
		// spawnHelperEffect is tried in every case.
		if(target!=null){
			if(target instanceof CountdownElement){
				explodeAsBlackhole();
			} else if(target instanceof BubbleElement){
				finishExplosion();
			}
		}else{
			explodeAndScore();
		}
		
		spawnHelperEffect();
	}

	/**
	 * 启动爆破
	 */
	protected void explodeAsBlackhole() {
		AudioManager.playSound("sound.blackhole.explode");
		
		float x = target.getX();
		float y = target.getY();
		
		target = null;
		// Moves the origin to the target's center relative to this actor; e.g. a target at (130,
		// 0) and this tile at (0, 0) give origin (162.5, 32.5) for the 1 s shrink to 0.1 and the
		// -360 degree turn.
		setOrigin(x-getX()+32.5f, y-getY()+32.5f);
		addAction(Actions.sequence(
				Actions.parallel(
						Actions.scaleTo(0.1f, 0.1f,1)
						,
						Actions.rotateBy(-360, 1)
				)
				));
	}

	/**
	 * 完成爆破
	 */
	protected void finishExplosion() {
		// Clearing target makes a later triggerExplosion take the plain explode-and-score path.
		target=null;
		playBubbleSound();
		playExplodeAnimation();
	}
	
	public void playExplodeAnimation() {
		playAnimation("animationEle", 1, "explode");
	}
	
	public void playBubbleSound() {
		AudioManager.playSound("sound.bubble.explode");
	}
	
	public void playBubbleGroundSound() {
		AudioManager.playSound("sound.bubble.explode.ground");
	}

	/**
	 * 爆破和得分
	 */
	protected void explodeAndScore() {
		// Here the score comes from resetBaseScore and reaches only turnScore, through the popup,
		// not the top panel.
		playBubbleSound();
		playExplodeAnimation();
		resetBaseScore();
		showScorePopup();
	}

	/**
	 * 爆破完成
	 */
	protected void finishFalling() {
		// exploding is set and dropping cleared first, so act stops calling checkFallDone; the
		// body is destroyed before the actor is removed.
		exploding=true;
		dropping = false;
		awardScore();
		playExplodeAnimation();
		playBubbleGroundSound();
		destroyBody2();
		remove();
	}

	/**
	 * 完成弹射
	 */
	protected void finishFlinging() {
		exploding=true;
		flinging = false;
		awardScore();
		playExplodeAnimation();
		playBubbleGroundSound();
		destroyBody2();
		
		remove();
		
		// The listener hears of the settle only after removal; finishFalling sends no such notice.
		board.turnListener.onElementSettled(this);
	}
	
	/**
	 * 添加分数
	 */
	private void awardScore() {
		// computeScore fixes the value, showScorePopup adds it to game.turnScore, and then the top
		// panel receives it as well.
		computeScore();
		showScorePopup();
		board.levelView.topPanel.addScore(getScore());
	}
	
	private void resetBaseScore() {
		// Ten points per tile in the match: matchCount 3 gives (3 - 1) * 10 + 10 = 30, and
		// matchCount 0 gives 0.
		score = (game.matchCount - 1) * 10 + 10;
	}
	
	/**
	 * 计算分数
	 */
	private void computeScore() {
		if(bonus){
			// E.g. a bonus at level 2 scores 2000; at level 0 it scores nothing.
			score = level*1000;
		}else{
			// Only a PartnerElement with none of these nine helpers scores 50. chameleonHelper and
			// wingHelper do not count here.
			if(this instanceof PartnerElement && helper==null&&frozenHelper==null&&frozenProducerHelper==null
					&& coveringHelper==null&&coveringProducerHelper==null&&flyingHelper==null&&switchHelper==null
					&&lockHelper==null&&maskHelper==null){
				score = 50;
			}else{
				score = 100;
			}
		}
	}

	/**
	 * 基础伤害
	 * @return
	 */
	public int getBaseDamage() {
		return 0;
	}
	
	public int getDamage() {
		return getBaseDamage();
	}

	/**
	 * 破坏刚体
	 */
	public void destroyBody2() {
		// The null check and the reset to null make repeated calls harmless and let other methods
		// test body to see whether one exists.
		if(body!=null){
			body.getWorld().destroyBody(body);
			body=null;
		}
	}
	
	/**
	 * 重置刚体
	 */
	public void resetBody() {
		// Only a tile that already has a body is rebuilt: a static body in mainWorld at its grid
		// cell's center (cell corner plus 32.5), scaled by 1/80.
		if(body != null){
			body.getWorld().destroyBody(body);
			dynamic = false;
			Vector2 pos = getScreenPosition();
			Vector2 posInBoard = board.stage.toStageCoordinates(tmp.set(pos.x + 32.5f, pos.y + 32.5f));
			posInBoard.scl(1f/80);
			
			createSimpleBody(board.mainWorld, false, posInBoard, 1);
		}
	}

	/**
	 * 显示分数提示框
	 */
	protected void showScorePopup() {
		int scoreValue = getScore();
		
		// Every call adds to turnScore, so explodeAndScore and awardScore each count toward the
		// turn.
		game.turnScore += scoreValue;//统计回合可获得的分数
		
		Group scoreGroup = UiEditor.load("gameScore", Group.class);
		// The loaded layout must hold a Label named label, or the cast or setText fails.
		Label label = (Label)scoreGroup.findActor("label");
		label.setText("+"+scoreValue);
		// Anchored at the element's center in stage coordinates, because the popup is added to the
		// stage.
		Vector2 point = localToStageCoordinates(new Vector2(65/2f, 65/2f));
		scoreGroup.setPosition(point.x, point.y,Align.center);
		
		board.getStage().addActor(scoreGroup);
		EventHelper.sendEvent(scoreGroup, "GameAddScore");		
	}

	/**
	 * 获取移动到舞台上
	 */
	public void moveToStage() {
		// The position is converted to stage coordinates before the move, so the tile stays where
		// it was shown; addActor takes it from its old parent.
		Vector2 localPos=localToStageCoordinates(new Vector2());
		setPosition(localPos.x, localPos.y);
		board.getStage().addActor(this);
	}
	
	/**
	 * 基础延迟时间
	 * @return
	 */
	protected float getFinalDelay() {
		return 0.1f;
	}
	
	
	/**
	 * 生成帮助器效果
	 */
	protected void spawnHelperEffect() {
		// Only a matched tile with a helper spawns the marker, placed at the cell center and kept
		// in game.actors.
		if(matched && helper != null){
			AudioManager.playSound("sound.helper.create");
			RoleActor roleActor = new RoleActor("helper");
			roleActor.setAnimation("fly",true);
			roleActor.setAnimation("white");
			Vector2 pos = board.gridToPosition(posX, posY);
			roleActor.setPosition(pos.x+32.5f,pos.y+32.5f);
			board.getStage().addActor(roleActor);
			game.actors.add(roleActor);
		}
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setElementType(ElementType elementType) {
		this.elementType = elementType;
	}

	public void setCoveringHelper(Covering coveringHelper) {
		this.coveringHelper = coveringHelper;
	}
	
	public void setCoveringProducerHelper(CoveringProducer coveringProducerHelper) {
		this.coveringProducerHelper = coveringProducerHelper;
	}

	public void setMaskHelper(MaskOverlay maskHelper) {
		this.maskHelper = maskHelper;
	}

	public void setFlyingHelper(FlyingHelper flyingHelper) {
		this.flyingHelper = flyingHelper;
	}

	public void setHelper(Helper helper) {
		this.helper = helper;
	}

	public void setLockHelper(LockCover lockHelper) {
		this.lockHelper = lockHelper;
	}

	public void setFrozenProducerHelper(FrozenProducer frozenProducerHelper) {
		this.frozenProducerHelper = frozenProducerHelper;
	}

	public void setFrozenHelper(FrozenHelper frozenHelper) {
		this.frozenHelper = frozenHelper;
	}

	public void setChameleonHelper(Chameleon chameleonHelper) {
		this.chameleonHelper = chameleonHelper;
	}

	public void setWingHelper(WingEffect wingHelper) {
		this.wingHelper = wingHelper;
	}
	
	public void setSwitchHelper(SwitchTile switchHelper) {
		this.switchHelper = switchHelper;
	}
	
	public TileBehavior getListener() {
		return listener;
	}
	
	/**
	 * 附加监听器
	 * @param listener
	 */
	public void setListener(TileBehavior listener) {
		// The listener is attached before it is stored; null just clears the field.
		if(listener!=null)listener.attach(this);
		this.listener = listener;
	}

	/**
	 * 获取当前分数
	 * @return
	 */
	public int getScore() {
		return score;
	}

	@Override
	public String toString() {
		return "Element [posX=" + posX + ", posY=" + posY + ", elementType=" + elementType
				+ ", dynamic=" + dynamic + "]";
	}
	
	
}
