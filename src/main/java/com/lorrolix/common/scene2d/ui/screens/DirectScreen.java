/*
 * Acts as a loading gate between two screens. On show it shows the loading screen and queues each
 * configured resource path with the ResourceLoader according to its type. Each frame it renders
 * the loading screen and steps the loader. Once the loader reports done, it marks every configured
 * path loaded, runs the optional initializer class once, and hands the game to the next screen.
 */
package com.lorrolix.common.scene2d.ui.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.ResourceLoader;

import java.util.Map;

/**
 * Renders a loading screen while resources load,
 * then switches to the next screen
 */
public class DirectScreen implements Screen {
    public enum ResourceType{
        Texture,Sound,Music,BitmapFont,ParticleEffect,Spine
    }

    public static class ScreenConfig{
        public Map<ResourceType,String> resources;

        public String className;

        /**
         * Set only after the initializer runs without throwing, so a config shared by several
         * DirectScreens runs its initializer at most once.
         */
        public boolean executed;
    }
    private ResourceLoader resources;
    private ScreenConfig config;
    private Screen loadingScreen;
    private Screen nextScreen;

    public DirectScreen(Screen loadingScreen, Screen nextScreen, ResourceLoader resources, ScreenConfig config) {
        this.loadingScreen = loadingScreen;
        this.nextScreen = nextScreen;
        this.resources = resources;
        this.config = config;
    }

    private void loadResources(){
        if(config != null){
            Map<ResourceType, String> map = config.resources;
            // A Map holds one path per resource type. config.resources must be non-null whenever
            // config is set.
            for(ResourceType rt : map.keySet()){
                String path = map.get(rt);
                if(rt == ResourceType.Texture){
                    resources.loadByConfig(path);
                }else if(rt == ResourceType.Sound){
                    resources.loadSounds2(path);
                }else if(rt == ResourceType.Music){
                    resources.loadMusics2(path);
                }else if(rt == ResourceType.BitmapFont){
                    resources.loadFonts2(path);
                }else if(rt == ResourceType.ParticleEffect){
                    resources.loadParticleEffects(path);
                }else if(rt == ResourceType.Spine){
                    resources.loadSpineDatas(path);
                }
            }
        }
    }

    /**
     * @param className class name must implement java.lang.Runnable
     */
    private void runInitializer(String className) {
        try{
            Class theClass = Class.forName(className);
            // Needs a public no-argument constructor. Any failure is printed and leaves executed
            // false, and the switch to the next screen still happens.
            Runnable run = (Runnable)theClass.newInstance();
            run.run();
            config.executed = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void markResourcesLoaded(){
        if(config != null){
            for(String path : config.resources.values()){
                resources.setLoaded2(path);
            }
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        loadingScreen.render(delta);

        // Steps the loader each frame; nothing below runs until it returns true.
        if(resources.getLoader().update()){
            Game game = GameHolder.getGame();
            markResourcesLoaded();
            if(config != null && config.className != null && config.executed == false){
                runInitializer(config.className);
            }
            game.setScreen(nextScreen);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // The loading screen is shown before anything is queued, and loadResources queues nothing
        // when config is null.
        loadingScreen.show();
        loadResources();
    }
}
