/*
 * Builds the two Box2D worlds the board uses and wires up their listeners. A zero-gravity
 * mainWorld gets side walls, a top edge and a ground edge, with VelocityHandler as its contact
 * listener. A subWorld with gravity (0, -10) gets walls, a ceiling and a ground edge, with
 * GroundHitListener and a contact filter. Each onUpdate call builds both worlds anew and replaces
 * context.mainWorld, context.subWorld and context.movingBody. The register steps must follow the
 * create steps because they read those fields.
 */
package cn.lorrolix.match3.core.board.impl;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.board3.UpdateListener;
import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * 添加物理边界层(模拟墙，模拟地面)
 */
public class PhysicsHandler implements UpdateListener {

    public Board context;
    public LevelState2 state;

    public   PhysicsHandler(Board board){
        this.context = board;
        this.state = board.levelState;
    }

    @Override
    public void onUpdate() {
        createWallsBody();
        createGroundBody();
        registerContactListener();
        registerGroundListener();
        registerContactFilter();
    }

    protected void createWallsBody(){
        World world = new World(new Vector2(0,0),true);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(0,0);
        Body body = world.createBody(bodyDef);
        EdgeShape shape = new EdgeShape();
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;

        // The wall height grows with the row count: sizeY 10 gives 9 × 56.3 + 1280 = 1786.7, which
        // times 0.0125 is about 22.33.
        float realHeight = (state.sizeY -1)* 56.3f + 1280;

        // Coordinates are multiplied by 0.0125, so x 720 maps to 9, the width the other edges use.
        // The walls stand at 8.5 and 711.5 before scaling, which is 0.10625 and 8.89375 after.
        shape.set(new Vector2(8.5f * 0.0125f, 0), new Vector2(8.5f * 0.0125f, realHeight * 0.0125f));
        body.createFixture(fixtureDef);

        shape.set(new Vector2((720-8.5f) * 0.0125f, 0), new Vector2((720-8.5f) * 0.0125f, realHeight * 0.0125f));
        body.createFixture(fixtureDef);
        //设置edge的名称，用于边界检测的时候判断元素是否到达边界
        body.setUserData("walls");

        BodyDef topDef = new BodyDef();
        topDef.type = BodyDef.BodyType.StaticBody;
        topDef.position.set(0,0);
        Body top = world.createBody(topDef);
        EdgeShape s1 = new EdgeShape();
        FixtureDef fd1 = new FixtureDef();
        fd1.shape = s1;
        // The top edge sits at y 15.375, which is 1230 before the 0.0125 scale, and spans the full
        // width from 0 to 9.
        s1.set(new Vector2(0,15.375f),new Vector2(9,15.375f));
        top.createFixture(fd1);
        top.setUserData("top");

        BodyDef ground = new BodyDef();
        ground.type = BodyDef.BodyType.StaticBody;
        ground.position.set(0,0);
        Body positionAdjustBody = world.createBody(ground);
        EdgeShape s2 = new EdgeShape();
        FixtureDef fd2 = new FixtureDef();
        fd2.shape = s2;
        s2.set(new Vector2(0,0),new Vector2(9,0));
        positionAdjustBody.createFixture(fd2);
        positionAdjustBody.setUserData("ground");
        // The top body, not the walls, is stored as movingBody.
        context.movingBody = top;
        context.mainWorld = world;

    }

    protected void createGroundBody(){
        World world = new World(new Vector2(0,-10),true);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(0,0);
        Body body = world.createBody(bodyDef);
        EdgeShape shape = new EdgeShape();
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        shape.set(new Vector2(0,0), new Vector2(0,16));
        body.createFixture(fixtureDef);

        shape.set(new Vector2(9,0), new Vector2(9,16));
        body.createFixture(fixtureDef);

        shape.set(new Vector2(0,16), new Vector2(9,16));
        body.createFixture(fixtureDef);

        BodyDef ground = new BodyDef();
        ground.type = BodyDef.BodyType.StaticBody;
        ground.position.set(0,0);
        Body groundBody = world.createBody(ground);
        EdgeShape groundShape = new EdgeShape();
        FixtureDef fixture = new FixtureDef();
        fixture.shape = groundShape;
        // The subWorld ground lies at y 1.25, above the bottom ends of its walls at 0.
        groundShape.set(new Vector2(0,1.25f),new Vector2(9,1.25f));
        groundBody.createFixture(fixture);
        groundBody.setUserData("ground");
        context.subWorld = world;
    }

    /**
     * The listeners are built from context, so each one captures the levelState that is current
     * when onUpdate runs.
     */
    protected void registerContactListener(){
        context.mainWorld.setContactListener(new VelocityHandler(context));
    }

    protected void registerGroundListener(){
        context.subWorld.setContactListener(new GroundHitListener(context));
    }

    protected void registerContactFilter(){
        //元素之间互不碰撞，只与边界碰撞
        context.subWorld.setContactFilter(new ContactFilter() {
            @Override
            public boolean shouldCollide(Fixture fixtureA, Fixture fixtureB) {
                Body bodyA = fixtureA.getBody();
                Body bodyB = fixtureB.getBody();
                // Returns false only when both bodies carry Element user data. Any pair with a
                // null or non-Element side, including every wall or ground contact, still
                // collides.
                if(bodyA.getUserData() == null
                        || bodyB.getUserData() == null
                        || !(bodyA.getUserData() instanceof Element)
                        || !(bodyB.getUserData() instanceof Element ) ){
                    return true;
                }
                return false;
            }
        });
    }
}
