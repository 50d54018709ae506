/*
 * An Actor that draws a mask over a board element and animates between two states. setClosed
 * records a pending target and starts a transition. draw pulls a frame through currentFrame on
 * each call, and when the transition animation ends, animate commits closed to the pending value.
 * As a result, isClosed and isOpen report the old state until the animation has played out. start
 * plays a sound, spawns an explosion at the element's centre, and clears the element's mask
 * reference after the element's action delay.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.AudioManager;

/**
 * @Description 遮罩
 **/
public class MaskOverlay extends Actor{

    /**所属图块*/
    public Element tile;
    public Board view;
    public LevelState2 state;

    float elapsed = 0;
    float duration = 0;
    private boolean closed;
    private boolean pendingClosed;
    boolean animating;
    TextureRegion frame;
    TextureRegion openFrame = ActorFactory.loadRegion("elements/maskOpen");
    TextureRegion closeFrame = ActorFactory.loadRegion("elements/maskClose");
    Animation openAnimation = AnimationManager.getInstance().getAnimation("maskOpen");
    Animation closeAnimation = AnimationManager.getInstance().getAnimation("maskClose");
    public MaskOverlay() {
        // Taken from the open animation only.
        duration = openAnimation.getAnimationDuration();
    }

    private TextureRegion currentFrame() {
        // When closed is true, a transition plays closeAnimation and the resting frame is
        // openFrame. When it is false, a transition plays openAnimation and the resting frame is
        // closeFrame.
        if (closed) {
            return animating ? animate(closeAnimation, false) : openFrame;
        }
        return animating ? animate(openAnimation, false) : closeFrame;
    }

    public TextureRegion animate(Animation<TextureRegion> animation, boolean isLoop) {
        //往前推进时间
        elapsed += Gdx.graphics.getDeltaTime();
        TextureRegion frame = animation.getKeyFrame(elapsed, isLoop);
        // When the animation finishes, this call still returns the final frame. It then stops
        // animating, commits the pending state and resets elapsed, so the next transition starts
        // from its first frame.
        if (animation.isAnimationFinished(elapsed)) {
            animating = false;
            closed = pendingClosed;
            elapsed = 0;
        }
        return frame;
    }

    public void start() {
        onStart();
        runEffects();
        view.addAction(Actions.delay(getDelay(), Actions.run(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        })));
    }

    /**
     * 安装到某个图块上,设置图块本身，以及图块所在的棋盘和关卡状态
     * @param tile
     */
    public void attach(Element tile) {
        this.tile = tile;
        view = tile.board;
        state = tile.board.levelState;
    }

    public void setClosed(boolean closed) {
        // A transition starts only when the target changes. pendingClosed starts false, so a first
        // setClosed(false) does nothing, and repeating the same value does not restart a running
        // animation.
        if (pendingClosed != closed) {
            pendingClosed = closed;
            animating = true;
        }
    }

    /**获取延迟时间*/
    protected float getDelay(){
        return tile.getActionDelay();
    }
    /**运行效果*/
    protected void runEffects(){
        playMaskSound();
        spawnExplodeEffect();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = tile.getColor();
        batch.setColor(color.r, color.g, color.b, 1);
        frame = currentFrame();
        if (frame != null) {
            // The 65x65 frame is scaled by the element's scale times 1.1; at scale 1 it covers
            // about 71.5 units, so it overhangs the cell slightly.
            batch.draw(frame, tile.getX(), tile.getY(), tile.getOriginX(), tile.getOriginY(), 65, 65, tile.getScaleX() * 1.1f, tile.getScaleY() * 1.1f, tile.getRotation());
        }
    }

    /**结束之后执行的操作*/
    protected void onFinish(){
        tile.setMaskHelper(null);
    }
    /**开始之前执行的操作*/
    protected void onStart(){

    }
    /**播放遮罩爆炸音效*/
    protected void playMaskSound(){
        AudioManager.playSound("sound.mask.explode");
    }

    /**播放爆炸效果*/
    protected void spawnExplodeEffect() {
        // The point (32.5, 32.5) in the element's local space is the middle of a 65-unit cell,
        // converted to stage coordinates for the effect.
        Vector2 v = tile.localToStageCoordinates(new Vector2(32.5f, 32.5f));
        ActorFactory.addButton("mask", "explode", v.x, v.y, view.getStage());
    }

    public boolean isClosed() {
        return closed;
    }
    public boolean isOpen() {
        return !closed;
    }
}
