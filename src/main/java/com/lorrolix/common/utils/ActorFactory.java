package com.lorrolix.common.utils;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorrolix.common.scene2d.font.FontActor;
import com.lorrolix.common.scene2d.font.data.FontData;
import com.lorrolix.common.scene2d.ui.actors.TextButtonActor;

public class ActorFactory {

    /**
     * Adds a FontActor built from fontName to group at the given coordinates.
     */
    public static void addPositionedActor(String fontName,float centerX,float centerY,Group group){
    	FontActor child = new FontActor(new FontData(fontName));
    	child.setPosition(centerX, centerY);
    	group.addActor(child);
    }
    
    /**
     * Stage overloads add the actor to the stage's root group.
     */
    public static void addPositionedActor(String fontName,float centerX,float centerY,Stage stage){
    	addPositionedActor(fontName, centerX, centerY, stage.getRoot());
    }
    
    /**
     * runnable may be null. The overloads without it pass null, and the ones without text also
     * pass alpha 1 and null text.
     */
    public static void addButton(String buttonNoPressed,float alpha,String text,String buttonStyle,float centerX,float centerY,Group group,Runnable runnable){
    	TextButtonActor child = new TextButtonActor(buttonNoPressed, alpha, text, buttonStyle, runnable);
    	child.setPosition(centerX, centerY);
    	
    	group.addActor(child);
    }

    
    public static void addButton(String buttonNoPressed,float alpha,String text,String buttonStyle,float centerX,float centerY,Stage stage){
    	addButton(buttonNoPressed, alpha, text, buttonStyle, centerX, centerY, stage.getRoot(),null);
    }

	public static void addButton(String buttonNoPressed,String buttonStyle,float centerX,float centerY,Group group){
		addButton(buttonNoPressed, 1, null,buttonStyle, centerX, centerY, group,null);
	}
	
	public static void addButton(String buttonNoPressed,String buttonStyle,float centerX,float centerY,Stage stage){
		addButton(buttonNoPressed, 1,null, buttonStyle, centerX, centerY, stage.getRoot(),null);
	}
}
