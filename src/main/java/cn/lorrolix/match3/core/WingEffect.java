/*
 * Draws a wing on an element and runs its flight effect. bind attaches the effect to an element
 * and takes that element's board and level state; it must be called before draw or startFlight,
 * which both use them. draw shows a static 70-unit wing region, or, while flying is set, a looping
 * "wingFly" frame at 105 units, centred on the element and turned with it. startFlight calls the
 * onFlyStart hook, plays the sound and explosion, and after the element's action delay clears the
 * element's wing helper. Subclasses can override the protected hooks.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;

/**
 * 元素的翅膀效果
 */

public class WingEffect {
    public Element element;
    public Board effectActor;
    public LevelState2 level;
    /**
     * Seconds of animation time played so far; it only advances when nextFrame runs, which happens
     * only while flying.
     */
    float elapsed = 0;
    boolean flying = false;
    TextureRegion wingRegion;
    Animation wingAnimation;

    public WingEffect(){
        wingRegion = ActorFactory.loadRegion("elements/wing");
        wingAnimation = AnimationManager.getInstance().getAnimation("wingFly");
    }
    private TextureRegion currentRegion(){
        return flying ? nextFrame(wingAnimation, true) : wingRegion;
    }
    public TextureRegion nextFrame(Animation<TextureRegion> animation, boolean looping) {
        // Adds the frame delta on every call, so drawing the same effect more than once per frame
        // speeds the animation up.
        elapsed += Gdx.graphics.getDeltaTime();
        return animation.getKeyFrame(elapsed, looping);
    }
    public void startFlight() {
        onFlyStart();
        playEffects();
        effectActor.addAction(Actions.delay(getDelay(), Actions.run(
            new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }
        )));
    }
    public void bind(Element ele){
        element = ele;
        effectActor = ele.board;
        level = ele.board.levelState;
    }
    public void draw(Batch b, float alpha) {
        Color color = element.getColor();
        // Keeps the element's colour but forces alpha to 1, ignoring both the element's alpha and
        // the alpha passed in.
        b.setColor(color.r, color.g, color.b, 1);
        TextureRegion current = currentRegion();
        if (current != null) {
            if(flying){
                // Each offset is half the drawn size (105 / 2 = 52.5, and 70 / 2 = 35 below), so
                // the wing is centred on the element and rotates about its middle.
                b.draw(current, element.getX(Align.center)-52.5f, element.getY(Align.center)-52.5f,
                    105f/2, 105f/2, 105f, 105f, 1, 1, element.getRotation());
            }else{
                b.draw(current, element.getX(Align.center)-35f, element.getY(Align.center)-35f,
                    70f/2, 70f/2, 70f, 70f, 1, 1, element.getRotation());
            }
        }
    }
    public void setFlying(boolean v){
        flying = v;
    }
    protected float getDelay(){
        return element.getActionDelay();
    }
    protected void playEffects(){
        playExplodeSound();
        spawnExplosion();
    }
    protected void onFlyStart(){

    }
    protected void finish(){
        element.setWingHelper(null);
    }
    protected void playExplodeSound() {
        AudioManager.playSound("sound.flying.explode");
    }

    protected void spawnExplosion() {
        // The point (32.5, 32.5) is the middle of a 65-unit element, converted to stage
        // coordinates where the explosion actor is placed.
        Vector2 vec = element.localToStageCoordinates(new Vector2(65f / 2, 65f / 2));
        ActorFactory.addButton("wing", "explode", vec.x, vec.y, effectActor.getStage());
    }
}
