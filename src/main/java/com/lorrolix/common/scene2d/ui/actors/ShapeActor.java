package com.lorrolix.common.scene2d.ui.actors;

/**
 * The FntLabel made with a free font (ActorFactory.createTextLabel and createLocalizedLabel).
 */
public class ShapeActor extends FntLabel {
	public ShapeActor(CharSequence text, LabelStyle style) {
		super(text, style);
	}
}
