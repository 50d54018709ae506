/*
 * Loads a one-bone Spine skeleton from inline JSON and registers a pool for it in SkeletonPools
 * under the name "tiny". A RoleActor is then driven only by draw calls, with Gdx.graphics swapped
 * for a proxy whose delta time is always 0.5 s. The body bone turns from 0 to 90 degrees over one
 * second. One draw therefore gives 45 degrees, and by the third draw the animation has ended and
 * fired the completion listener.
 */
package com.lorrolix.common.scene2d.ui.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.lorrolix.common.utils.SkeletonPools;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class RoleActorTest {
	private static final String SKELETON = "{\"skeleton\":{\"spine\":\"3.6.53\"},"
			+ "\"bones\":[{\"name\":\"root\"},{\"name\":\"body\",\"parent\":\"root\"}],"
			+ "\"animations\":{\"pop\":{\"bones\":{\"body\":{\"rotate\":["
			+ "{\"time\":0,\"angle\":0},{\"time\":1,\"angle\":90}]}}}}}";

	@Test
	public void playsTheNamedAnimationAndFiresCompleteListener() throws Exception {
		File file = File.createTempFile("tiny", ".json");
		file.deleteOnExit();
		new FileHandle(file).writeString(SKELETON, false);
		// An empty atlas is enough because the skeleton has no slots or attachments.
		final SkeletonData data = new SkeletonJson(new TextureAtlas()).readSkeletonData(new FileHandle(file));
		// Registered under the same name that RoleActor is given below.
		SkeletonPools.registerPool(new SkeletonPools.PoolKey("tiny", 1f), new Pool<Skeleton>() {
			@Override
			protected Skeleton newObject() {
				return new Skeleton(data);
			}
		});
		Graphics graphics = Gdx.graphics;
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Graphics.class},
				(proxy, m, args) -> "getDeltaTime".equals(m.getName()) ? 0.5f : null);
		// Draw calls go to a proxy batch that does nothing.
		Batch batch = (Batch) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Batch.class},
				(proxy, m, args) -> null);
		final boolean[] completed = new boolean[1];

		RoleActor actor = new RoleActor("tiny");
		actor.setAnimation("pop", false).setListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				completed[0] = true;
			}
		});
		actor.draw(batch, 1f);
		assertEquals(45, actor.getSkeleton().findBone("body").getRotation(), 0.01f);
		assertFalse(completed[0]);
		actor.draw(batch, 1f);
		actor.draw(batch, 1f);
		assertTrue(completed[0]);
		// Restored so that later tests in the same JVM see the previous graphics again.
		Gdx.graphics = graphics;
	}
}
