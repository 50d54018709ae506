/*
 * A lock overlay on a board element. draw shows the static "elements/lock" region over the element
 * at double size. start launches a flying lock image that arcs below the stage, and after a fixed
 * 0.1 s clears the element's lock reference. attach must run before draw or start.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.scene2d.actions.CurveMoveAction;
import com.lorrolix.common.utils.ActorFactory;

/**
 * @Description 锁
 **/
public class LockCover {

    /**所属图块*/
    public Element tile;
    public Board view;
    public LevelState2 state;
    /**
     * The region is loaded once per instance, when the object is constructed.
     */
    TextureRegion lockFrame = ActorFactory.loadRegion("elements/lock");

    /**执行动作*/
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

    public void draw(Batch batch, float parentAlpha){
        Color color = tile.getColor();
        batch.setColor(color.r,color.g,color.b,1);
        if (lockFrame != null) {
            // The 65x65 region is drawn at scale 2, about 130x130, around the element's origin.
            // The element's own scale is not applied; only its rotation is.
            batch.draw(lockFrame, tile.getX(), tile.getY(), tile.getOriginX(), tile.getOriginY(), 65, 65, 2f, 2f, tile.getRotation());
        }
    }


    /**获取延迟时间*/
    protected float getDelay(){
        // The delay is fixed rather than the element's action delay, so the lock is detached after
        // 0.1 s while the flying copy runs its own 0.2 s delay and 2 s flight.
        return 0.1f;
    }
    /**运行效果*/
    protected void runEffects(){
        prepareEffects();
        spawnLockEffect();
    }

    /**开始之前执行的操作*/
    protected void onStart(){

    }

    /**结束之后执行的操作*/
    protected void onFinish(){
        tile.setLockHelper(null);
    }

    protected void prepareEffects(){

    }
    protected void spawnLockEffect() {
        Actor actor = ActorFactory.createImage("elements/lock");
        actor.setSize(65, 65);
        // The origin is centred so that scale 2 grows the image evenly around its middle, matching
        // the size used in draw.
        ActorFactory.centerOrigin(actor);
        actor.setScale(2f);

        Vector2 pos = view.gridToPosition(tile.posX, tile.posY);
        // The image is placed at the cell's lower-left corner with no offset; with its centred
        // origin and scale 2, it spreads past the cell on every side.
        actor.setPosition(pos.x, pos.y);
        view.getStage().addActor(actor);
        //从原始位置移动到 水平移动一段,垂直移动到 200
        int len = MathUtils.random(300, 500); //水平移动的长度
        if (MathUtils.randomBoolean()) {
            len = -len;
        }
        float duration = 2f; //移动所需的时间（单位秒）
        float startDelay = 0.2f; //开始移动前延迟时间
        float crX = pos.x;
        float crY = -200;
        // For pos.y = 300 this is 300 + 200 + 200 = 700 units of vertical travel.
        float udis = pos.y - crY + 200; //垂直移动的距离
        float cuX = crX + len;
        //结束坐标为屏幕底部下方200处
        CurveMoveAction moveAction = new CurveMoveAction(cuX, crY, udis, duration);
        // The image is removed from the stage once the curve finishes, 2.2 s after spawning.
        actor.addAction(Actions.sequence(Actions.delay(startDelay), Actions.visible(true), moveAction, Actions.removeActor())); //等待延迟时间后,显示,等待移动结束后,在舞台上移除
    }
}
