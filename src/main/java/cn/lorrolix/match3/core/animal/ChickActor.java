/*
 * Drives a chick's animations and sounds through a wrapped RoleActor, which is repositioned and
 * drawn on each draw call; gridPosition holds a grid cell for callers to use. Each state method
 * replaces the current animation, and prepareFly and playArrive also queue a looping follow-up on
 * track 0.
 */
package cn.lorrolix.match3.core.animal;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.utils.AudioManager;

public class ChickActor extends Actor {
    public GridPoint2 gridPosition = new GridPoint2();
    public RoleActor roleActor;

    public ChickActor() {
        roleActor = new RoleActor("roleChick", 1);
        roleActor.setAnimation("idle", true);
    }

    public void prepareFly() {
        AudioManager.playSound("sound.chick.prepare");
        roleActor.setAnimation("prepare", false);
        // This is queued after the prepare animation with no delay, so the chick keeps flying in a
        // loop until another animation is set.
        roleActor.addAnimation(0, "fly", true, 0);
    }

    public void playSuccess() {
        roleActor.setAnimation("success", false);
    }

    public void playArrive() {
        AudioManager.playSound("sound.chick.arrive");
        roleActor.setAnimation("arrive", false);
        roleActor.addAnimation(0, "idle", true, 0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The offset is reapplied every frame, so the animation follows this actor's current
        // position.
        roleActor.setPosition(getX() + 32.5f, getY() + 32.5f);
        roleActor.draw(batch, parentAlpha);
    }
}
