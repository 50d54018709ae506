/*
 * A badge drawn over a board element, taking a frame of the shared "helperIdle" animation from the
 * element's own animation clock. start runs the empty onStart, prepareEffects and spawnEffects
 * hooks, then clears the element's helper after the element's action delay. attach must run first,
 * since draw and start read tile and view directly.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.utils.AnimationManager;

/**
 * @Description 辅助标志
 **/
public class Helper {

    /**所属图块*/
    public Element tile;
    public Board view;
    public LevelState2 state;

    TextureRegion frame;
    Animation idleAnimation = AnimationManager.getInstance().getAnimation("helperIdle");

    /**
     * The element chooses the frame, with looping set to true, so the badge stays in step with the
     * element's animation time.
     */
    private TextureRegion currentFrame() {
        return tile.getAnimationFrame(idleAnimation, true);
    }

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
        frame = currentFrame();
        if (frame != null) {
            // The 47x44 region is centred on the element's centre (offsets 23.5 and 22, the half
            // sizes), and scales and rotates about that centre with the element.
            batch.draw(frame, tile.getX(Align.center) - 23.5f, tile.getY(Align.center) - 22f, 23.5f, 22f, 47, 44, tile.getScaleX(), tile.getScaleY(), tile.getRotation());
        }
    }

    /**获取延迟时间*/
    protected float getDelay(){
        return tile.getActionDelay();
    }

    /**运行效果*/
    protected void runEffects() {
        prepareEffects();
        spawnEffects();
    }

    /**开始之前执行的操作*/
    protected void onStart(){

    }

    /**
     * This empty hook runs before spawnEffects in runEffects.
     */
    protected void prepareEffects(){

    }


    /**结束之后执行的操作*/
    protected void onFinish(){
        // Clearing the element's helper reference is the only removal step here; it runs after the
        // delay scheduled in start.
        tile.setHelper(null);
    }

    protected void spawnEffects() {

    }
}
