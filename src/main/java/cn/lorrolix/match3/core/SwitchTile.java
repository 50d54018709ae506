/*
 * An Actor that draws a two-state switch over a board element. toggle restarts the transition
 * clock and schedules a run on the element that, after 0.5 s, flips on and stops animating.
 * Meanwhile draw shows the transition frames, and afterwards the resting frame for the new state.
 * setOn changes the state at once with no animation. detach clears the element's switch reference,
 * and attach must run before toggle, draw or detach.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AnimationManager;

/**
 * @Description 开关
 **/
public class SwitchTile extends Actor {

    /**所属图块*/
    public Element tile;
    public Board view;
    public LevelState2 state;

    float elapsed = 0;
    private boolean on;
    boolean animating;
    TextureRegion frame;
    TextureRegion onFrame;
    TextureRegion offFrame;
    Animation onAnimation;
    Animation offAnimation;
    public SwitchTile(boolean on){
        this.on = on;
        // The resting regions and the transition animations are all fetched once, when the switch
        // is constructed.
        onFrame = ActorFactory.loadRegion("elements/switchOpen");
        offFrame = ActorFactory.loadRegion("elements/switchClose");
        onAnimation = AnimationManager.getInstance().getAnimation("switchOpen");
        offAnimation = AnimationManager.getInstance().getAnimation("switchClose");
    }
    private TextureRegion currentFrame() {
        if (on) {
            // While on, the transition uses offAnimation, heading to off; while off it uses
            // onAnimation. Resting frames match the current state.
            return animating ? animate(offAnimation, false) : onFrame;
        }
        return animating ? animate(onAnimation, false) : offFrame;
    }
    public TextureRegion animate(Animation<TextureRegion> animation, boolean looping) {
        //往前推进时间
        elapsed += Gdx.graphics.getDeltaTime();

        // Nothing here stops the animation. With looping false, libGDX's getKeyFrame holds the
        // last frame once elapsed passes the duration, until toggle's delayed run clears
        // animating.
        TextureRegion frame = animation.getKeyFrame(elapsed, looping);

        return frame;
    }

    public void detach(){
        tile.setSwitchHelper(null);
    }

    public void attach(Element tile) {
        this.tile = tile;
        view = tile.board;
        state = tile.board.levelState;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    /**播放切换动画，0.5秒后切换开关状态*/
    public void toggle() {
        elapsed = 0;
        animating = true;
        // The delay is attached to the element actor, so its timing follows that actor's act calls
        // rather than this switch's.
        tile.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // For example, starting with on = true, toggle plays offAnimation for 0.5 s, then
                // sets on to false so draw shows offFrame.
                on = !on;
                animating=false;
            }
        })));
    }

    public boolean isOn() {
        return on;
    }
    public boolean isOff() {
        return !on;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = tile.getColor();
        batch.setColor(color.r, color.g, color.b, 1);

        frame = currentFrame();
        if (frame != null) {
            // The 65x65 frame is scaled by the element's scale times 1.3; at scale 1 it covers
            // 84.5 units, overhanging the cell on every side.
            batch.draw(frame, tile.getX(), tile.getY(), tile.getOriginX(), tile.getOriginY(), 65, 65, tile.getScaleX() * 1.3f, tile.getScaleY() * 1.3f, tile.getRotation());
        }
    }
}
