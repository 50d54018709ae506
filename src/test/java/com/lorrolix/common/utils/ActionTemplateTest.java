/*
 * Builds an action from an XML template with ActionUtils.build. A params key of the form
 * "id.attribute" replaces that attribute on the element with that id.
 */
package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ActionTemplateTest {
	private static final String TEMPLATE = "<sequence>"
			+ "<moveTo id=\"mt\" x=\"0\" y=\"0\" duration=\"0.5\"/>"
			+ "<run id=\"r\"/>"
			+ "</sequence>";

	@Test
	public void idAttributeParametersOverrideTheTemplate() {
		final boolean[] ran = new boolean[1];
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mt.x", 100f);
		params.put("mt.y", 50f);
		params.put("r.runnable", new Runnable() {
			public void run() {
				ran[0] = true;
			}
		});
		Actor actor = new Actor();
		actor.addAction(ActionUtils.build(new XmlReader().parse(TEMPLATE), params));

		actor.act(0.25f);
		// Halfway through the 0.5 s move from 0 to the overridden x of 100.
		assertEquals(50, actor.getX(), 0.001f);
		assertFalse(ran[0]);
		actor.act(0.25f);
		// One more small step, so that the run element after the finished move is reached.
		actor.act(0.01f);
		assertEquals(100, actor.getX(), 0.001f);
		assertEquals(50, actor.getY(), 0.001f);
		assertTrue(ran[0]);
	}
}
