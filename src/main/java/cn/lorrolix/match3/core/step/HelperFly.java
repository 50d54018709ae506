/*
 * Sends a flying helper from each queued booster in board.commonBoosters to randomly chosen
 * special elements, then queues those targets and related elements for explosion. execute maps
 * helpers to targets through assignHelpers and pickRandom, clears the booster queue and starts one
 * flight per target with flyHelpers. It expands each target through the board service's
 * convertElements and markForRemoval into one duplicate-free list and flags that list as
 * exploding. 1.2s later it hands the list to board.matches and turnListener.processQueue. With no
 * boosters, or when no helper received a pick, the chain resumes at once.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.BabyElement;
import cn.lorrolix.match3.core.booster.BarrierElement;
import cn.lorrolix.match3.core.booster.DoubleElement;
import cn.lorrolix.match3.core.booster.EyeElement;
import cn.lorrolix.match3.core.booster.PartnerElement;
import cn.lorrolix.match3.core.booster.StoneBarrierElement;
import cn.lorrolix.match3.core.booster.SwitchingElement;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.utils.ActionTemplateUtils;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 飞小精灵 */
public class HelperFly extends BaseStep {
    
    public HelperFly(Board board) {
        this(board,ORDER_9);
    }
    
    public HelperFly(Board board, int order) {
        super(board);
        this.order=order;
    }
 
    //调整飞行时长
    private float flyDuration(Vector2 src, Vector2 dst) {
        // The scaled distance becomes the flight time, clamped to 0.5–1 seconds: 0.3 becomes 0.5,
        // 1.7 becomes 1, and 0.8 stays as it is.
        float distance = GeometryUtils.scaledDistance(src.x, src.y, dst.x, dst.y, 500f);
        if (distance < 0.5f) {
            // 确保最小不小于0.5s
            distance = 0.5f;
        } else if (distance > 1f) {
            // 确保最大不大于1s
            distance = 1f;
        }
        return distance;
    }
    
  //合并两个列表
    public static List<Element> mergeInto(List<Element> list1, List<Element> list2) {
        // Mutates and returns list1, adding each element of list2 at most once by equals.
        for (Element e : list2) {
            if (!list1.contains(e)) {
                list1.add(e);
            }
        }
        return list1;
    }

    //构建精灵与目标之间的映射，已分配的目标不再重复分配
    private Map<Element, List<Element>> assignHelpers(List<Element> helpers) {
        Map<Element, List<Element>> targetMap = new HashMap<Element, List<Element>>();
        List<Element> flyTargets = new ArrayList<Element>();
        for (Element e : helpers) {
            // libGDX random(int,int) includes both bounds, so each helper asks for 1 to 5 targets.
            int count = MathUtils.random(1, 5);
            List<Element> list1 = pickRandom(count);
            List<Element> list3 = new ArrayList<Element>();
            for (Element e2 : list1) {
                // 忽略已存在的目标
                if (!flyTargets.contains(e2)) {
                    flyTargets.add(e2);
                    list3.add(e2);
                }
                // Because the put sits inside the loop, a helper is mapped only when pickRandom
                // returned at least one element.
                targetMap.put(e,list3);
            }
        }
        return targetMap;
    }
    
    private void flyHelper(Element e1, Element e2) {
        AudioManager.playSound("sound.helper.fly");

        // The helper loops its "fly" animation with the white skin. It starts at the helper's cell
        // position offset by 32.5 on both axes.
        final RoleActor actor = new RoleActor("helper", 1.0f);       
        actor.playAnimation("fly", true);
        actor.setSkin("white");
        Vector2 vv=context.gridToPosition(e1.posX, e1.posY);
        actor.setPosition(vv.x+32.5f, vv.y+32.5f);
        context.getStage().addActor(actor);
        flyTo(actor, e2);
    }

    /** 小精灵飞向目标 */
    private void flyHelpers(Element e1, List<Element> list21) {
        for (Element e2 : list21) {
            flyHelper(e1, e2);
        }
    }

    /** 小精灵飞向单个目标 */
    private void flyTo(final RoleActor actor, final Element e) {
        // The target is the element's local point (32.5, 32.5) converted to stage coordinates, so
        // it follows the element's actual place on the stage.
        Vector2 vv2=e.localToStageCoordinates(new Vector2(32.5f,32.5f));
        float duration = flyDuration(new Vector2(actor.getX(),actor.getY()),vv2);
        // These keys are passed by name into the "EleHelperFly" action template. Each st duration
        // is half the flight time, and the runnable plays the help sound and the one-shot explode
        // animation.
        Map<String,Object> params=new HashMap<String,Object>();
        params.put("bmt.x", vv2.x);
        params.put("bmt.y", vv2.y);
        params.put("bmt.duration", duration);
        params.put("st1.duration",duration/2f);
        params.put("st2.duration",duration/2f);
        params.put("r.runnable", new Runnable(){
            @Override
            public void run() {
                AudioManager.playSound("sound.helper.dohelp");
                actor.playAnimation("explode", false);
            }
        });
        
        ActionTemplateUtils.applyTemplate(actor,"EleHelperFly",params);
    }

    /** 随机找一些目标 */
    public List<Element> pickRandom(int count) {
        List<Element> list1 = context.boardService.getAllElements();
        Array<Element> list2 = new Array<Element>();
        for (Element e : list1) {
            //添加可作为飞行目标的元素
            if (e instanceof PartnerElement
                    || e instanceof BabyElement
                    || e instanceof SwitchingElement
                    || e instanceof DoubleElement
                    || e instanceof BarrierElement
                    || e instanceof StoneBarrierElement
                    || e instanceof EyeElement
                    ) {
                list2.add(e);
            }
        }

        if (list2.size > 0) {
            // Shuffling and then taking the first count items gives a random pick with no repeats.
            // With 3 candidates and count 5 all 3 are returned; with no candidates the result is
            // an empty list.
            list2.shuffle();
        }
        List<Element> list = new ArrayList<Element>();
        for (int i = 0; i < list2.size && i < count; i++) {
            list.add(list2.get(i));
        }

        return list;
    }

    @Override
    public void execute(Map<String,Object> params, final HandlerChainContext chain) {
        if (board.commonBoosters.size() > 0) {
            Map<Element, List<Element>> flyHelperMap = assignHelpers(board.commonBoosters);
            // Cleared right after mapping so the same boosters do not fly again on a later pass.
            board.commonBoosters.clear();

            if(flyHelperMap.size()>0){
                final List<Element> flyTargets=new ArrayList<Element>();
                for(Element e1:flyHelperMap.keySet()){
                    List<Element> list1=flyHelperMap.get(e1);
                    if(list1.size()>0){
                        flyHelpers(e1, list1);
                        
                        for(Element e2:list1){
                            //同色收集
                            List<Element> sameTypeList=new ArrayList<Element>();
                            // convertElements receives each target with its own type and fills
                            // sameTypeList. Members already in flyTargets are skipped, and members
                            // with a listener add their group through markForRemoval.
                            context.boardService.convertElements(e2, e2.getType(), sameTypeList);
                            if(sameTypeList.size()>=0){
                                for(Element e3:sameTypeList){
                                    if(!flyTargets.contains(e3)){
                                        flyTargets.add(e3);

                                        //颜色组合收集
                                        if(e3.getListener()!=null){
                                            List<Element> groupList=new ArrayList<Element>();
                                            context.boardService.markForRemoval(e3, groupList);
                                            mergeInto(flyTargets,groupList);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                
                for(Element e2:flyTargets){
                    e2.setExploding(true);
                }
                
                // flyDuration caps each flight at 1s, below this 1.2s delay. Control then goes to
                // turnListener.processQueue instead of chain.proceed.
                context.addAction(Actions.delay(1.2f,Actions.run(new Runnable(){
                    @Override
                    public void run(){
                        board.matches = flyTargets;
                        context.turnListener.processQueue();
                    }
                })));
            }else{
                chain.proceed(params);
            }
        } else {
            chain.proceed(params);
        }

    }
}
