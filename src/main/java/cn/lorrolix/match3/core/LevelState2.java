/*
 * Holds the mutable state of one match-3 level: the level definition loaded by index, its pass
 * condition, the progress record, the tile map keyed by grid point, and lists that group elements
 * by role for turn processing. The constructor runs initLevel in a fixed order. Level data must
 * load before resetState reads the board size, and the pass condition must load before
 * createProgress copies its move limit and target pair. tiles is never assigned here, so getTile
 * and setTile need it set from outside first. The swapping and animating flags are private and
 * reached only through their accessors.
 */
package cn.lorrolix.match3.core;

import cn.lorrolix.match3.autoplay.AutoPlayResult;
import cn.lorrolix.match3.core.entity.Cell;
import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.LevelProgress;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.utils.LevelDataReaderAgent;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LevelState2 {

    public Effect game;
    public boolean paused;
    public int pendingShots;

    /**当前步骤分数*/
    public int score;

    /**当前步骤记录*/
    public AutoPlayResult scoreRecord = new AutoPlayResult();;

    /**连接数*/
    public int matchCount;

    /**本回合得分*/
    public int turnScore;

    /** Order of the last turn step done; steps at or below it are skipped when the chain is rebuilt mid-turn. */
    public int phase;

    /**
     * 当前关卡标识
     */
    public int levelIndex;
    public LevelDataDefinition levelData;
    public PassCondition passCondition;
    public LevelProgress progress;
    /**
     * Lookups build new GridPoint2 keys, which find stored entries because GridPoint2 compares by
     * its x and y values. The map stays null until assigned from outside.
     */
    public Map<GridPoint2,Element> tiles;
    public Element selected;
    public Element hovered;
    public ElementType elementType;
    public Element lastTile;
    public Element hint;
    public Element activeTile;
    public Cell cell;
    /**
     * 是否闲置
     */
    public boolean idle = false;
    /** 是否已经结束*/
    public boolean cleared;
    /** 自动游戏是否已判定过关 */
    public boolean finished;
    /**
     * 是否失败
     */
    public boolean failed;
    /**
     * 是否正在瞄准
     */
    public boolean aiming;
    /**
     * 是否正在重排
     */
    public boolean shuffling;
    /**
     * 是否需要更新视图的内容
     */
    public boolean dirty;


    /**当前棋盘的尺寸(单位:方块)*/
    public int sizeX,sizeY;
	
	/**移动次数*/
    public int stepCount;
    
    /**连接的方块列表*/
    public List<Element> matches = new ArrayList<>();

    /**爆炸方块列表*/
    public List<Element> bombs = new ArrayList<>();

    /**下落中的方块*/
    public List<Element> fallingTiles = new ArrayList<>();

    /**特殊方块*/
    public List<Element> specials = new ArrayList<>();

    public List<Body> bodies = new ArrayList<>();

    /**道具生产器*/
    public List<Element> spawners = new ArrayList<>();

    /**阻挡物*/
    public List<Element> blockers = new ArrayList<>();

    /**开关*/
    public List<Element> switches = new ArrayList<>();
    /**锁*/
    public List<Element> locks = new ArrayList<>();
    /**遮罩物*/
    public List<Element> masks = new ArrayList<>();
    /**冰*/
    public List<Element> ices = new ArrayList<>();
    /**裂缝*/
    public List<Element> cracks = new ArrayList<>();
    /**目标箱子*/
    public List<Element> boxes = new ArrayList<>();
    public List<Element> holes = new ArrayList<>();
    /**空缺的位置点*/
    public List<Element> emptyCells = new ArrayList<>();

    /**扫帚*/
    public List<Element> plainElements = new ArrayList<>();
    /**蜂巢助手*/
    public List<Element> commonBoosters = new ArrayList<>();
    /**三目标助手*/
    public List<Element> helperElements = new ArrayList<>();
    /**随机助手*/
    public List<Element> randomHelpers = new ArrayList<>();
    /**加减泡泡*/
    public List<Element> incrDecrElements = new ArrayList<>();
    /**新生成需检查消除的元素*/
    public List<Element> spawnedElements = new ArrayList<>();
    /**延迟下落的元素*/
    public List<Element> deferredElements = new ArrayList<>();

    /**
     * 临时需要展示的演员
     */
    public List<Actor> actors = new ArrayList<>();

    /**
     * Starts true, so swaps are allowed until something clears it.
     */
    public boolean canSwap = true;
    /**
     * 是否两个方块交换中
     */
    private boolean swapping;
    /**
     * 是否正在下落中
     */
    private boolean animating;
	
    public LevelState2(Effect game, int levelIndex) {
        this.game = game;
        this.levelIndex = levelIndex;
        // initLevel runs last because loadLevelData reads levelIndex, which must already be set.
        initLevel();
    }
	
	/**
     * 初始化关卡
     */
    private void initLevel() {
        loadLevelData();
        // This must follow loadLevelData because it reads sizeX and sizeY from levelData. It also
        // gives matches a new list rather than clearing the old one, so any holder of the previous
        // list keeps the old contents.
        resetState();
        loadPassCondition();
        // createProgress reads passCondition, so loadPassCondition has to run before it.
        createProgress();
    }
    /**
     * 加载关卡数据
     */
    private void loadLevelData(){
        levelData = LevelDataReaderAgent.getLevelData(levelIndex);
    }

    /**
     * 重置关卡状态
     */
    private void resetState() {
        paused = false;
        aiming = false;
        animating = false;
        sizeX = levelData.getSizeX();
        sizeY = levelData.getSizeY();
        matches = new ArrayList<>();
        matchCount = 0;
        stepCount = 0;
    }

    /**
     * 加载关卡通行状态
     */
    private void loadPassCondition(){
        passCondition = levelData.getPassCondition();
    }
    /**
     * 创建进度
     */
    private void createProgress(){
        progress = new LevelProgress();
        progress.setLevel(levelIndex);
        progress.setScore(0);
        // The progress record starts at score 0 and takes its move limit and target pair straight
        // from the pass condition.
        progress.setMoveLimit(passCondition.getMoveLimit());
        progress.setTargetPair(passCondition.getTargetPair());
    }

    /**
     * 根据位置点获取图块
     * @param x
     * @param y
     * @return
     */
    public Element getTile(int x, int y) {
        // Returns null for any point with no entry, which covers both cleared cells and points
        // outside the board.
        return tiles.get(new GridPoint2(x,y));
    }

    /**
     * 替换位置点上的图块
     * 如果新图块为null,清除图块
     * @param x
     * @param y
     * @param tile
     */
    public void setTile(int x,int y,Element tile) {
        GridPoint2 gridPoint2 = new GridPoint2(x,y);
        // The entry is put first and then removed when the tile is null, so no null value stays in
        // the map. For example, setTile(2, 3, null) leaves no key for (2, 3), and getTile(2, 3)
        // returns null.
        tiles.put(gridPoint2,tile);
        if(tile == null){
            tiles.remove(gridPoint2);
        }
    }

    /**
     * 设置为正在下落中
     * @param animating
     */
    public void setAnimating(boolean animating) {
        // This only stores the flag; no list or other field changes with it.
        this.animating = animating;
    }
    /**判断是否处于正在下落的状态*/
    public boolean isAnimating() {
        return animating;
    }

    /**
     * 两个相邻的方块交换中
     * @param swapping
     */
    public void setSwapping(boolean swapping) {
        this.swapping = swapping;
    }

    /**是否两个方块交换中*/
    public boolean isSwapping() {
        return swapping;
    }

}
