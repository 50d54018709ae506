/*
 * Wraps a cage animation from RoleActor so it can be placed like a plain actor; it loops the idle
 * animation until playSuccess switches to a one-shot success animation.
 */
package cn.lorrolix.match3.core.animal;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;

public class CageActor extends Actor {

    RoleActor cageActor;

    public CageActor() {
        cageActor = new RoleActor("cage", 1);
        cageActor.setAnimation("idle", true);
    }

    public void playSuccess() {
        cageActor.setAnimation("success", false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The offset is applied on every draw, so moving this actor moves the animation with it.
        cageActor.setPosition(getX() + 97.5f, getY() + 97.5f);
        cageActor.draw(batch, parentAlpha);
    }
}
