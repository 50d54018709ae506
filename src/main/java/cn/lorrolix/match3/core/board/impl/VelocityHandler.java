/*
 * Handles contacts in the zero-gravity mainWorld, choosing by the tag of the non-element body. A
 * wall contact flips the element's stored velocity x. A top contact reports a single match, and a
 * ground contact reports the element as pending. A contact between two elements reports a pair
 * match when at least one of them is dynamic. Like GroundHitListener, it sets state.shuffling on
 * every contact start and clears it on every end.
 */
package cn.lorrolix.match3.core.board.impl;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * 主物理世界的碰撞监听：处理墙壁反弹、顶部、地面及元素之间的碰撞
 */
public class VelocityHandler implements ContactListener {
    public Board context;
    public LevelState2 state;

    public VelocityHandler(Board board){
        this.context=board;
        this.state=board.levelState;
    }

    protected void handleTopContact(Element element){
        context.matchListener.onSingleMatch(element);
    }

    protected void handlePairContact(Element e1,Element e2){
        context.matchListener.onPairMatch(e1,e2);
    }

    protected void handleGroundContact(Element element){
        context.matchListener.onPending(element);
    }

    @Override
    public void beginContact(Contact contact) {
        state.shuffling=true;
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        // Contacts where either side has no user data are ignored, after shuffling has already
        // been set.
        if(bodyA.getUserData() == null || bodyB.getUserData() == null){
            return;
        }
        // Tags are tested in a fixed order: walls, then top, then ground, each in both fixture
        // orders. The other body's user data must be an Element for the casts to hold.
        if("walls".equals(bodyA.getUserData())){
            reflectX((Element)bodyB.getUserData());
        }else if("walls".equals(bodyB.getUserData())){
            reflectX((Element)bodyA.getUserData());
        }else if("top".equals(bodyA.getUserData())){
            handleTopContact((Element)bodyB.getUserData());
        }else if("top".equals(bodyB.getUserData())){
            handleTopContact((Element)bodyA.getUserData());
        }else if("ground".equals(bodyA.getUserData())){
            handleGroundContact((Element)bodyB.getUserData());
        }else if("ground".equals(bodyB.getUserData())){
            handleGroundContact((Element)bodyA.getUserData());
        }else {
            Element elementA = (Element) bodyA.getUserData();
            Element elementB = (Element) bodyB.getUserData();
            // When neither element reports isDynamic, the contact is dropped.
            if(elementA.isDynamic() || elementB.isDynamic()){
                handlePairContact(elementA,elementB);
            }
        }
    }

    /**
     * Mirrors the stored x: (3, -2) becomes (-3, -2). A null element or a null lastVelocity is
     * left alone.
     */
    protected void reflectX(Element element){
        if(element != null){
            if(element.lastVelocity != null){
                // Only the stored vector changes; the body's velocity in the world is not set
                // here.
                element.lastVelocity.set(-element.lastVelocity.x,element.lastVelocity.y);
            }
        }
    }

    @Override
    public void endContact(Contact contact) {
        state.shuffling=false;
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
}
