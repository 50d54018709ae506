/*
 * Reacts to contacts in the world it is registered on, which PhysicsHandler makes the subWorld
 * with gravity. When an Element meets the body tagged "ground", it stamps the element's first
 * landing time and plays one of three landing sounds at random. Every contact start sets the
 * shared state.shuffling flag and every contact end clears it. VelocityHandler writes the same
 * flag for the other world, so the value reflects whichever callback ran last.
 */
package cn.lorrolix.match3.core.board.impl;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lorrolix.common.utils.AudioManager;

/**
 * 落到地面处理类
 */
public class GroundHitListener implements ContactListener {
    public Board context;
    public LevelState2 state;

    public GroundHitListener(Board board){
        this.context=board;
        this.state=board.levelState;
    }
    @Override
    public void beginContact(Contact contact) {
        // This is set before the user-data check, so contacts that return early still mark the
        // state as shuffling.
        state.shuffling=true;
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        // The walls in the subWorld carry no user data, so contacts with them stop here.
        if(bodyA.getUserData() == null || bodyB.getUserData() == null){
            return;
        }

        Element element = null;
        // Either fixture order is accepted. The element is the side holding an Element while the
        // other side holds the ground tag.
        if( bodyA.getUserData() instanceof Element && "ground".equals(bodyB.getUserData())){
            element = (Element)bodyA.getUserData();
        }else if(bodyB.getUserData() instanceof Element && "ground".equals(bodyA.getUserData())){
            element = (Element)bodyB.getUserData();
        }

        if(element != null){
            //只记录第一次落地的时间
            if(element.settledAt ==0){
                element.settledAt = System.currentTimeMillis();
            }else{
                System.out.println("hitTime="+element.settledAt);
            }

            //随机播放一种落地音效
            int r =MathUtils.random(1,3);
            if(r==1) {
                AudioManager.playSound("sound.hit.jar.1");
            }else if(r==2){
                AudioManager.playSound("sound.hit.jar.2");
            } else if(r==3){
                AudioManager.playSound("sound.hit.jar.3");
            }
        }else{
            // Reached for any other pair where both bodies have user data.
            System.out.println("????????????\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f");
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
