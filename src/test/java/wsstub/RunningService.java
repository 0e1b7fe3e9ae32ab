package wsstub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Starts the web-service stand-in once on a free loopback port and points both ClientFunctions at
 * it (they read ws.context when first loaded, so call start() before they load).
 */
public final class RunningService {
	private static WebServiceStub server;

	public static synchronized WebServiceStub start() throws Exception {
		if (server == null) {
			server = new WebServiceStub(0);
			server.start();
			System.setProperty("ws.context", server.getContext());
		}
		return server;
	}

	/** Runs the main looper until the condition holds: background tasks post their results there. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.call()) {
			throw new AssertionError("condition not reached");
		}
	}

	private RunningService() {
	}
}
