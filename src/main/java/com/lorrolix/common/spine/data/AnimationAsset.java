package com.lorrolix.common.spine.data;

import com.badlogic.gdx.utils.XmlReader.Element;

/**
 * An action template, action/&lt;Name&gt;.xml, as its parsed XML root element. The action player
 * reads the tree.
 */
public class AnimationAsset {
	private Element root;

	public AnimationAsset(Element root) {
		this.root = root;
	}

	public Element getRoot() {
		return root;
	}
}
