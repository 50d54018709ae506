/*
 * Implements libGDX's Net by passing each of its six methods unchanged to Gdx.net, the backend's
 * own instance, so it keeps no state and adds no behaviour of its own. Results, callbacks and
 * exceptions are whatever the backend gives. Gdx.net is read on every call rather than stored, so
 * it only has to be set before the first call.
 */
package com.lorrolix.common.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;

/**
 * The game's network access: hands every call on to the backend's Gdx.net.
 */
public class LorroLixNet implements Net {

	@Override
	public void sendHttpRequest(HttpRequest httpRequest, HttpResponseListener httpResponseListener) {
		// The listener is called by the backend, not here, so which thread it runs on depends on
		// the backend.
		Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
	}

	@Override
	public void cancelHttpRequest(HttpRequest httpRequest) {
		Gdx.net.cancelHttpRequest(httpRequest);
	}

	@Override
	public ServerSocket newServerSocket(Protocol protocol, String hostname, int port, ServerSocketHints hints) {
		return Gdx.net.newServerSocket(protocol, hostname, port, hints);
	}

	@Override
	public ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints) {
		return Gdx.net.newServerSocket(protocol, port, hints);
	}

	@Override
	public Socket newClientSocket(Protocol protocol, String host, int port, SocketHints hints) {
		return Gdx.net.newClientSocket(protocol, host, port, hints);
	}

	@Override
	public boolean openURI(String URI) {
		return Gdx.net.openURI(URI);
	}
}
