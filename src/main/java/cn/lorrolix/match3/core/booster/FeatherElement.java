/*
 * An element with its own Box2D body lifecycle. While falling into the board, it is a dynamic body
 * in the board's sub world with a random push and spin. When dropped or reset, it gets a body in
 * the main world built from its current position. Stage coordinates are multiplied by 0.0125
 * before a body is created, so 80 stage units become one world unit.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorrolix.common.utils.ActorFactory;

public class FeatherElement extends Element {
    public FeatherElement(int posX, int posY, ElementType elementType, Board board) {
        super(posX, posY, elementType, board);
    }


    @Override
    public void playExplodeAnimation() {
        Vector2 p = localToStageCoordinates(new Vector2(getOriginX(), getOriginY()));
        ActorFactory.addPositionedActor("featherExplode", p.x, p.y, board.getStage());
    }

    @Override
    public void dropBody() {
        dynamic=false;
        // dynamic is cleared before the main-world body is made from the element's origin in stage
        // coordinates.
        Vector2 pos = localToStageCoordinates(tmp.set(getOriginX(), getOriginY()));
        pos.scl(0.0125f);
        createBody(board.mainWorld, 0.40625f, false, true, pos, 1, 0, 1);
    }

    @Override
    public void fallIntoBoard() {
        dropping = true;
        Vector2 pos = localToStageCoordinates(tmp.set(getOriginX(), getOriginY()));
        pos.scl(0.0125f);
        createBody(board.subWorld, 0.3f, true, false, pos, 1, 0, 0.4f);
        // tmp is reused here for the impulse, so pos must already have been consumed by createBody
        // above. The impulse x lies in -1.5..1.5 and y in 0..1.5, so the push never points
        // downward.
        Vector2 impulse = tmp.set(MathUtils.random(-1f, 1) * 1.5f, MathUtils.random(0, 1f) * 1.5f);
        body.applyLinearImpulse(impulse, body.getWorldCenter(), true);
        // The spin impulse is a whole number from 10 to 30, and the linear damping, between 1 and
        // 1.5, slows the drift.
        body.applyAngularImpulse(MathUtils.random(10, 30), true);
        body.setLinearDamping(MathUtils.random(1f, 1.5f));
    }

    @Override
    public void resetBody() {
        // Does nothing without a body. Otherwise the old body is destroyed in its own world before
        // a main-world body is created.
        if (body != null) {
            body.getWorld().destroyBody(body);
            dynamic=false;
            Vector2 pt = getScreenPosition();
            // The screen position, shifted by 32.5 on each axis, is converted back to stage
            // coordinates to give the new body's position.
            Vector2 pt2 = board.stage.toStageCoordinates(tmp.set(pt.x + 65 / 2f, pt.y + 65 / 2f));
            pt2.scl(0.0125f);
            createBody(board.mainWorld, 0.40625f, false, true, pt2, 1, 0, 1.0f);
        }
    }
}
