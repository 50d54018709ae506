/*
 * Shows a placeholder, then either a drawable loaded from a local file or a picture fetched by
 * HTTP GET from url. A fetched picture is decoded on the render thread, written to the local file
 * for later constructions, and its bytes kept so the texture can be disposed when the image leaves
 * the stage and rebuilt when it returns. isLoaded turns true once a local or downloaded picture
 * has been taken.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.TextUtils;

/**
 * An image from the net (a player's head, an ad picture). It shows the placeholder, then the
 * local file of that name if there is one, else the picture downloaded from url, which is saved
 * under the file name for the next time.
 */
public class HeadImage extends Image {
	/**
	 * True once a picture replaces the placeholder; stays false while downloading and after a
	 * failed download.
	 */
	private boolean loaded;
	private Texture texture;
	/**
	 * Kept so setStage can rebuild the texture after it was disposed on leaving the stage.
	 */
	private byte[] imageBytes;

	public HeadImage(final String localFileName, String url, Drawable placeholder) {
		super(placeholder);
		Drawable local = ActorFactory.loadLocalDrawable(localFileName);
		if (local != null) {
			setDrawable(local);
			loaded = true;
		} else if (TextUtils.isNotBlank(url)) {
			Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(url).build();
			Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					// Any status outside 200 to 299 counts as failure, e.g. 404 / 100 is 4; the
					// placeholder stays and nothing is saved.
					if (httpResponse.getStatus().getStatusCode() / 100 != 2) {
						Gdx.app.error("lorrolix-common", "HeadImage - download failed,url=" + url);
						return;
					}
					final byte[] bytes = httpResponse.getResult();
					// The response arrives off the render thread, and Pixmap and Texture need the
					// GL context, so showing is posted to the render thread.
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							show(localFileName, bytes);
						}
					});
				}

				public void failed(Throwable t) {
					Gdx.app.error("lorrolix-common", "HeadImage - download failed,url=" + url, t);
				}

				public void cancelled() {
				}
			});
		}
	}

	private void show(String localFileName, byte[] bytes) {
		try {
			createTexture(bytes);
			imageBytes = bytes;
			// Not on a stage yet: the texture is freed at once and setStage creates it from
			// imageBytes when the actor is added.
			if (getStage() == null) {
				texture.dispose();
				texture = null;
			}
			loaded = true;
			if (TextUtils.isNotBlank(localFileName)) {
				// Saved so the next HeadImage with this file name loads it locally instead of
				// downloading.
				Gdx.files.local(localFileName).writeBytes(bytes, false);
			}
		} catch (Exception e) {
			// Bytes that do not decode as an image land here and leave the placeholder.
			Gdx.app.error("lorrolix-common", "HeadImage - bad image,file=" + localFileName, e);
		}
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// Leaving the stage frees GPU memory; joining it again rebuilds the texture from the kept
		// bytes.
		if (stage == null && texture != null) {
			texture.dispose();
			texture = null;
		} else if (stage != null && texture == null && imageBytes != null) {
			createTexture(imageBytes);
		}
	}

	private void createTexture(byte[] bytes) {
		// The pixmap is only needed to fill the texture and is disposed right after.
		Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
		texture = new Texture(pixmap);
		pixmap.dispose();
		setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
	}

	public boolean isLoaded() {
		return loaded;
	}
}
