package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.actions.CurveMoveToAction;
import com.lorrolix.common.scene2d.utils.ActorUtils;
import com.lorrolix.common.spine.data.AnimationAsset;

import java.util.Map;

/**
 * Runs a named action template on an actor. A template is the file action/&lt;Name&gt;.xml (the
 * AnimationAsset of that name when the ResourceLoader has loaded it, otherwise read once and kept
 * in ActorUtils). Its root element is one action; each element is an action named like the
 * Actions method that makes it, its attributes are that action's values:
 * <ul>
 * <li>sequence, parallel: the child elements; repeat (count): its one child; forever: its one
 * child.</li>
 * <li>delay (duration); visible (visible); removeActor.</li>
 * <li>moveTo, moveBy (x, y); scaleTo, scaleBy (x, y); rotateTo, rotateBy (rotation); alpha (alpha);
 * fadeIn, fadeOut; all with duration and interpolation (a field name of Interpolation, e.g.
 * swingOut).</li>
 * <li>curveMoveTo (x, y, duration, curve, flip, interpolation): a curved move, CurveMoveToAction.</li>
 * <li>run: runs the Runnable given as the parameter "&lt;id&gt;.runnable"; nothing without it.</li>
 * </ul>
 * Any element may have an id. A parameter "&lt;id&gt;.&lt;attribute&gt;" (a Number, Boolean, String
 * or Runnable) replaces that attribute of that element for one run. Example (DialogHide):
 * <pre>
 * &lt;sequence&gt;
 *   &lt;parallel&gt;
 *     &lt;scaleTo id="st" x="0.5" y="0.5" duration="0.2" interpolation="swingIn"/&gt;
 *     &lt;fadeOut duration="0.2"/&gt;
 *   &lt;/parallel&gt;
 *   &lt;run id="r"/&gt;
 * &lt;/sequence&gt;
 * </pre>
 * Ids the callers give parameters for: r (a run, r.runnable), mt (a moveTo, mt.x, mt.y), bmt (a
 * curveMoveTo, bmt.x, bmt.y, bmt.duration), st1 and st2 (two scaleTo, st1.duration, st2.duration).
 * ActionUtil, ActionRunner, ActionPlayer, ActionManager, ActionTemplateUtils, TweenUtils,
 * EffectUtils, DialogAnimator, ActorEffects and EventHelper are other names of this class.
 */
public class ActionUtils {

	public static void runAction(Actor actor, String name) {
		runAction(actor, name, null);
	}

	public static void runAction(Actor actor, String name, Map<String, Object> params) {
		actor.addAction(createAction(name, params));
	}

	public static void runActionWithParams(Actor actor, String name, Map<String, Object> params) {
		runAction(actor, name, params);
	}

	/**
	 * Applies the actions attribute of a UI layout entry: the name of a template.
	 */
	public static void applyActions(Actor actor, String spec) {
		runAction(actor, spec.trim(), null);
	}

	public static Action createAction(String name, Map<String, Object> params) {
		return build(findTemplate(name), params);
	}

	private static XmlReader.Element findTemplate(String name) {
		AnimationAsset asset = LorroLix.resourceUtils.get(name, AnimationAsset.class);
		if (asset != null) {
			return asset.getRoot();
		}
		XmlReader.Element root = ActorUtils.get(name);
		if (root == null) {
			root = new XmlReader().parse(Gdx.files.internal(CommonConstants.actionPath + name + ".xml"));
			ActorUtils.put(name, root);
		}
		return root;
	}

	public static Action build(XmlReader.Element element, Map<String, Object> params) {
		String type = element.getName();
		Action action;
		if ("sequence".equals(type) || "parallel".equals(type)) {
			ParallelAction group = "sequence".equals(type) ? Actions.sequence() : Actions.parallel();
			for (int i = 0; i < element.getChildCount(); i++) {
				group.addAction(build(element.getChild(i), params));
			}
			action = group;
		} else if ("repeat".equals(type)) {
			action = Actions.repeat((int) number(element, params, "count", 1), build(element.getChild(0), params));
		} else if ("forever".equals(type)) {
			action = Actions.forever(build(element.getChild(0), params));
		} else if ("delay".equals(type)) {
			action = Actions.delay(number(element, params, "duration", 0));
		} else if ("visible".equals(type)) {
			action = Actions.visible(Boolean.parseBoolean(text(element, params, "visible", "true")));
		} else if ("removeActor".equals(type)) {
			action = Actions.removeActor();
		} else if ("run".equals(type)) {
			Object runnable = value(element, params, "runnable");
			action = runnable instanceof Runnable ? Actions.run((Runnable) runnable) : Actions.delay(0);
		} else {
			float duration = number(element, params, "duration", 0);
			TemporalAction temporal;
			if ("moveTo".equals(type)) {
				temporal = Actions.moveTo(number(element, params, "x", 0), number(element, params, "y", 0), duration);
			} else if ("moveBy".equals(type)) {
				temporal = Actions.moveBy(number(element, params, "x", 0), number(element, params, "y", 0), duration);
			} else if ("scaleTo".equals(type)) {
				temporal = Actions.scaleTo(number(element, params, "x", 1), number(element, params, "y", 1), duration);
			} else if ("scaleBy".equals(type)) {
				temporal = Actions.scaleBy(number(element, params, "x", 0), number(element, params, "y", 0), duration);
			} else if ("rotateTo".equals(type)) {
				temporal = Actions.rotateTo(number(element, params, "rotation", 0), duration);
			} else if ("rotateBy".equals(type)) {
				temporal = Actions.rotateBy(number(element, params, "rotation", 0), duration);
			} else if ("alpha".equals(type)) {
				temporal = Actions.alpha(number(element, params, "alpha", 1), duration);
			} else if ("fadeIn".equals(type)) {
				temporal = Actions.fadeIn(duration);
			} else if ("fadeOut".equals(type)) {
				temporal = Actions.fadeOut(duration);
			} else if ("curveMoveTo".equals(type)) {
				temporal = new CurveMoveToAction(number(element, params, "x", 0), number(element, params, "y", 0), duration,
						number(element, params, "curve", CurveMoveToAction.defaultCurve),
						Boolean.parseBoolean(text(element, params, "flip", "false")));
			} else {
				throw new GdxRuntimeException("unknown action: " + type);
			}
			String interpolation = text(element, params, "interpolation", null);
			if (interpolation != null) {
				try {
					temporal.setInterpolation((Interpolation) Interpolation.class.getField(interpolation).get(null));
				} catch (Exception e) {
					throw new GdxRuntimeException("unknown interpolation: " + interpolation, e);
				}
			}
			action = temporal;
		}
		return action;
	}

	/**
	 * The parameter "id.attribute" if the element has an id and it is given, else the attribute.
	 */
	private static Object value(XmlReader.Element element, Map<String, Object> params, String attribute) {
		String id = element.getAttribute("id", null);
		if (id != null && params != null && params.containsKey(id + "." + attribute)) {
			return params.get(id + "." + attribute);
		}
		return element.getAttribute(attribute, null);
	}

	private static String text(XmlReader.Element element, Map<String, Object> params, String attribute, String defaultValue) {
		Object value = value(element, params, attribute);
		return value != null ? value.toString() : defaultValue;
	}

	private static float number(XmlReader.Element element, Map<String, Object> params, String attribute, float defaultValue) {
		Object value = value(element, params, attribute);
		if (value instanceof Number) {
			return ((Number) value).floatValue();
		}
		return value != null ? Float.parseFloat(value.toString()) : defaultValue;
	}
}
