/*
 * Transient text popup built from the "toast" layout, with its text in the layout's "textLabel".
 * The colour and text setters return this so they can be chained before a show call. show centres
 * the toast on the parent, and showAt places it at a given point and alignment. Either way, the
 * toast stays for 1 s, fades out over 1 s and then removes itself. A null parent makes both show
 * calls do nothing.
 */
package cn.lorrolix.match3.core.notice;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.utils.ActorGroupCopier;
import com.lorrolix.common.utils.ActorFactory;

public class ToastMessage extends Group{
	Label label;
	float duration=1.0f;
	float fadeDuration=1.0f;
	Color textColor = ActorFactory.parseColor("129,81,28,1.0");
	
	public ToastMessage(){
		// The layout must be copied in before bindLabel, which looks the label up by name inside
		// it.
		applyStyle();
		bindLabel();
	}
	
	public ToastMessage setFontColor(Color fontColor){
		label.getStyle().fontColor=fontColor;
		return this;
	}
	
	public ToastMessage setText(String text){
		label.setText(text);
		return this;
	}

	protected void applyStyle(){
		ActorGroupCopier.copyLayoutFromAsset(this, "toast");
	}
	
	public void show(Group parent){
		if(parent!=null){
			// Align.center places the toast's centre, not its bottom-left corner, at the parent's
			// midpoint.
			setPosition(parent.getWidth()/2f, parent.getHeight()/2f, Align.center);
			parent.addActor(this);
			addAction(Actions.sequence(Actions.delay(duration),Actions.alpha(0,fadeDuration),Actions.removeActor()));
		}
	}
	
	public void showAt(Group parent,float x,float y, int align){
		if(parent!=null){
			setPosition(x,y,align);
			parent.addActor(this);
			addAction(Actions.sequence(Actions.delay(duration),Actions.alpha(0,fadeDuration),Actions.removeActor()));
		}
	}

	public void bindLabel() {
		 label = (Label)findActor("textLabel");
		 // Each toast starts with the default text colour. The red variants overwrite it before
		 // showing.
		 label.getStyle().fontColor=textColor;
	}
	
	public void showInRed(Group parent){
		 setFontColor(Color.RED);
		 show(parent);
	}
	
	public void showInRedAt(Group parent,float x,float y,int align){
		 setFontColor(Color.RED);
		 showAt(parent,x,y,align);
	}
}
