/*
 * Builds a tappable widget from an Image with a Label stacked over it. Both children are kept at
 * the same bounds, so the centred text sits in the middle of the picture. The constructor sizes
 * the image and pushes that size through the overridden setSize to both children. It then attaches
 * one of two press listeners: one swaps in a pressed drawable, the other tints the image and label
 * grey. Reported width and height come from the image.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * a button composed of an image and a label
 */
public class LabeledImageButton extends Group {
    protected Image image;
    protected Label label;
    private boolean enabled;

    /**
     * create a LabeledImageButton
     * @param imageDrawable image drawable
     * @param pressedDrawable pressed drawable, or null to tint the button while pressed
     * @param label label
     * @param width width set to image
     * @param height height set to image
     */
    public LabeledImageButton(final Drawable imageDrawable,
                              final Drawable pressedDrawable, Label label, float width, float height) {
        image = new Image(imageDrawable);
        this.label = label;
        label.setAlignment(Align.center);
        // A zero or negative size in either dimension keeps the size the Image took from its
        // drawable; for example, width 120 with height 0 leaves the drawable's own size.
        if(width > 0 && height > 0){
            image.setSize(width,height);
        }
        // The label field must be assigned before this call, so that the overridden setSize also
        // gives the label the image's bounds.
        setSize(image.getWidth(), image.getHeight());
        // The image is added first, so the label draws on top of it.
        addActor(image);
        addActor(label);
        if(pressedDrawable != null){
            addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    image.setDrawable(pressedDrawable);
                    // Returning true claims the touch, so this listener also receives the matching
                    // touchUp that restores the normal look.
                    return true;
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    image.setDrawable(imageDrawable);
                    super.touchUp(event, x, y, pointer, button);
                }
            });
        }else{
            addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    image.setColor(Color.LIGHT_GRAY);
                    LabeledImageButton.this.label.setColor(Color.LIGHT_GRAY);
                    return true;
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    image.setColor(Color.WHITE);
                    LabeledImageButton.this.label.setColor(Color.WHITE);
                    super.touchUp(event, x, y, pointer, button);
                }


            });
        }
    }

    public Image getImage() {
        return image;
    }

    public void setText(String text){
        label.setText(text);
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public Label getLabel() {
        return label;
    }

    public float getHeight(){
        return image.getHeight();
    }


    public float getWidth(){
        return image.getWidth();
    }

    @Override
    public void setSize(float width, float height) {
        image.setSize(width,height);
        if(label != null){
            label.setSize(width,height);
        }
        super.setSize(width, height);
    }
}
