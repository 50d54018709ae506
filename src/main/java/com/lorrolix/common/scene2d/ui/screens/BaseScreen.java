/*
 * Base screen that owns one Stage and its Batch, built for the design resolution and stretched to
 * the window. show runs a fixed chain of overridable hooks around stage creation or reset and
 * input setup. render clears the window, then runs preUpdate, the stage's draw and act, and
 * postUpdate. hide empties the stage but keeps it, so the next show reuses it; dispose frees and
 * nulls it, so the next show builds a new one.
 */
package com.lorrolix.common.scene2d.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.utils.ActorGroupCopier;

/**
 * create a stage with CommonConstants.designWidth and CommonConstants.designHeight
 *
 */
public class BaseScreen extends ScreenAdapter {
    protected Stage stage;
    protected Batch batch;


    /**
     * Searches the whole actor tree by name and returns null when nothing matches; the result is
     * cast to whatever type the caller expects.
     */
    public <T extends Actor> T findActor2(String name) {
        return stage.getRoot().findActor(name);

    }

    protected void postUpdate(float delta) {
    }

    protected void onStageReady() {

    }

    protected void preUpdate(float delta) {
    }

    /**
     * Needs the stage to exist, so call it from a hook that runs after initOrReset in show.
     */
    public void loadLayout(String layoutPath) {
        ActorGroupCopier.copyLayoutFromEditor(stage.getRoot(), layoutPath);
    }

    protected void onShowStart(){

    };

    protected void drawStage(float delta) {
        // The viewport is refitted every frame, so a window size change takes effect even though
        // no resize callback is handled. Acting after drawing means changes made in act appear on
        // the next frame.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        stage.draw();
        stage.act();

    }


    protected void exit() {
        Gdx.app.exit();
    }

    public void renderFrame(float delta) {
        preUpdate(delta);
        drawStage(delta);
        postUpdate(delta);
    }

    public void dispose() {
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
    }

    protected void onShown() {

    }

    protected void onLayoutReady(){

    }

    protected void clearScreen(){
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    protected void createStage() {
        batch = createBatch();
        stage = new Stage(new StretchViewport(CommonConstants.designWidth, CommonConstants.designHeight), batch);
        stage.getViewport().update(Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight(), true);
    }

    public void hide() {
        if (stage != null) {
            stage.clear();
        }
    }

    protected void setupInput() {
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(new InputMultiplexer() {
            @Override
            public boolean keyDown(int keycode) {
                // Returns true for every key, so no key-down ever reaches the stage. Other events
                // fall through, because this multiplexer holds no processors of its own.
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    exit();
                }
                return true;
            }


        });


        multiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(multiplexer);
        Gdx.input.setCatchBackKey(true);
    }

    protected void resetStage() {
        stage.clear();
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

    }

    protected void initOrReset(){
        if (stage == null) {
            createStage();
        } else {
            resetStage();
        }
    }

    protected Batch createBatch(){
        return new PolygonSpriteBatch();
    }

    protected void onAfterLayout(){

    }

    public Stage getStage() {
        return stage;
    }

    protected void onEnter(){

    }
    @Override
    public void render(float delta) {
        clearScreen();
        renderFrame(delta);
    }

    @Override
    public void show() {
        onShowStart();
        onEnter();
        // Hooks called before this line see a null stage on the first show.
        initOrReset();
        onStageReady();
        onLayoutReady();
        onAfterLayout();
        setupInput();

        onShown();
    }
}
