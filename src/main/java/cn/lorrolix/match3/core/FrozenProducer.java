/*
 * Attaches to a board element, draws a looping Spine actor centred on it, and offers two ways to
 * remove itself. start runs the onStart hook, plays a sound and launches a flying copy that arcs
 * below the stage. After the element's action delay, onFinish clears the element's frozen-producer
 * reference. produce instead plays a one-shot "create" animation; when it completes, the element
 * gets a new FrozenHelper and loses this producer. attach must run before start, draw or produce,
 * because they read tile and view without null checks.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.lorrolix.common.scene2d.actions.CurveMoveAction;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.utils.AudioManager;

/**
 * @Description 冰冻生成器
 **/
public class FrozenProducer {

    /**所属图块*/
    public Element tile;
    public Board view;
    public LevelState2 state;
    /**
     * The on-board actor starts its looping idle animation in the constructor, so draw has a frame
     * to show before any other call.
     */
    RoleActor frozenProducerActor = new RoleActor("frozenProducer");
    public FrozenProducer() {
        frozenProducerActor.play( "idle", true);
    }
    /**执行动作*/
    public void start() {
        onStart();
        runEffects();
        // The delay is scheduled on the board actor rather than on the element, so onFinish runs
        // from the board's action loop getDelay seconds after start.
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
        // The batch takes the element's RGB tint but alpha is forced to 1, so fading the element's
        // colour does not fade this overlay; only parentAlpha is passed on to the actor.
        batch.setColor(color.r,color.g,color.b,1);
        frozenProducerActor.setPosition(tile.getX(Align.center),tile.getY(Align.center));
        frozenProducerActor.draw(batch,parentAlpha);
    }
    /**播放生成动画，结束后给图块放上冰冻辅助器并移除本生成器*/
    public void produce(Runnable callback) {
        AnimationState.TrackEntry entry = frozenProducerActor.play( "create", false);
        frozenProducerActor.play(0, "idle", true, 0);
        // The listener is set only on the "create" entry, so its complete callback marks the end
        // of the one-shot animation, not of the idle loop.
        entry.setListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // The FrozenHelper is bound to this tile and the frozen producer helper cleared
                // before the optional callback runs, so the callback sees the tile already converted.
                FrozenHelper helper = new FrozenHelper();
                helper.setElement(tile);
                tile.setFrozenHelper(helper);
                tile.setFrozenProducerHelper(null);
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }
    /**获取延迟时间*/
    protected float getDelay(){
        return tile.getActionDelay();
    }
    /**运行效果*/
    protected void runEffects(){
        playExplodeSound();
        spawnFlyingProducer();
    }

    /**开始之前执行的操作*/
    protected void onStart(){

    }

    /**结束之后执行的操作*/
    protected void onFinish(){
        tile.setFrozenProducerHelper(null);
    }

    /**播放爆炸音效*/
    protected void playExplodeSound(){
        AudioManager.playSound("sound.producer.explode");
    }

    /**生成一个飞的增效器*/
    protected void spawnFlyingProducer() {
        RoleActor producer = new RoleActor("frozenProducer");
        producer.play( "idle", true);
        //左下角所在的位置为(x,y)
        Vector2 pos = view.gridToPosition(tile.posX, tile.posY);
        // gridToPosition gives the cell's lower-left corner, so adding 32.5 on each axis puts the
        // actor half of a 65-unit cell inward; for example, (130, 260) becomes (162.5, 292.5).
        producer.setPosition(pos.x + 32.5f, pos.y + 32.5f);
        view.getStage().addActor(producer);

        //从(producerX,y) 移动到 (producerX, -200)
        int len = MathUtils.random(300, 500); //水平移动的长度
        // The horizontal drift is 300 to 500 units, negated half the time, so the actor ends up
        // 300 to 500 units to the left or to the right.
        if (MathUtils.randomBoolean()) {
            len = -len;
        }
        float duration = 2f; //移动所需的时间（单位秒）
        float startDelay = 0.2f; //开始移动前延迟时间
        float crX = pos.x;
        float crY = -200;
        // For a cell at pos.y = 400 this gives 400 - (-200) + 200 = 800, the vertical distance
        // passed to the curve.
        float udis = pos.y - crY + 200; //垂直移动的距离
        // For crX = 130 and len = -350, the end x is -220.
        float cuX = crX + len;
        //结束坐标为屏幕底部下方200处
        CurveMoveAction moveAction = new CurveMoveAction(cuX, crY, udis, duration);
        // removeActor ends the sequence, so each flying copy leaves the stage after its 0.2 s
        // delay and 2 s flight.
        producer.addAction(Actions.sequence(Actions.delay(startDelay), Actions.visible(true), moveAction, Actions.removeActor())); //等待延迟时间后,显示,等待移动结束后,在舞台上移除
    }
}
