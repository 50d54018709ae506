/*
 * Adds a second, input-free stage that is drawn behind the main one. createStage replaces the base
 * version: the overlay stretches to the window, while the main stage uses a FitViewport that keeps
 * the design aspect ratio. Each stage gets its own batch. Drawing, hiding, resetting and disposing
 * all handle both stages.
 */
package com.lorrolix.common.scene2d.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.lorrolix.common.CommonConstants;

/**
 * uses an extra stage that is drawn before the main stage
 */
public class StageScreen extends BaseScreen{
    protected Stage overlayStage;
    protected Batch overlayBatch;

    /**
     * Only valid once show has created the overlay stage.
     */
    public void addActor2(Actor actor){
        overlayStage.addActor(actor);
    }

    @Override
    protected void drawStage(float delta){
        // Updating a viewport also applies its GL viewport, so each stage is updated right before
        // it draws. The overlay goes first, so the main stage paints over it.
        overlayStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        overlayStage.draw();
        overlayStage.act();
        super.drawStage(delta);
    }

    public void dispose(){
        super.dispose();
        if(overlayStage != null){
            overlayStage.dispose();
            overlayStage = null;
        }
        if(overlayBatch != null){
            overlayBatch.dispose();
            overlayBatch = null;
        }
    }

    protected void createStage(){
        overlayStage = new Stage(new StretchViewport(CommonConstants.designWidth, CommonConstants.designHeight),
                overlayBatch = createBatch());
        overlayStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        //the extra stage takes no touches
        overlayStage.getRoot().setTouchable(Touchable.disabled);
        // With transform off, the root skips building its own transform matrix when it draws its
        // children.
        overlayStage.getRoot().setTransform(false);
        // super.createStage is not called; each stage gets its own batch, kept in the inherited
        // batch field and in overlayBatch.
        stage = new Stage(new FitViewport(CommonConstants.designWidth, CommonConstants.designHeight),
                batch = createBatch());
        stage.getViewport().update(Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight(), true);


    }

    public void hide(){
        super.hide();
        if(overlayStage != null){
            overlayStage.clear();
        }
    }

    protected void resetStage(){
        super.resetStage();
        // Runs from initOrReset on later shows, after the main stage has been cleared.
        overlayStage.clear();
        overlayStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

}
