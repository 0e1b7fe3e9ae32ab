package wsstub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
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

	public interface Steps {
		void run() throws Exception;
	}

	/**
	 * Runs steps while the service answers under these path prefixes with a page that is not JSON,
	 * which the clients read as no reply, as when the server cannot be reached.
	 */
	@SuppressWarnings("unchecked")
	public static void withoutReply(Steps steps, String... paths) throws Exception {
		WebServiceStub s = start();
		Field f = WebServiceStub.class.getDeclaredField("handlers");
		f.setAccessible(true);
		Map<String, WebServiceStub.Handler> handlers = (Map<String, WebServiceStub.Handler>) f.get(s);
		Map<String, WebServiceStub.Handler> saved = new HashMap<String, WebServiceStub.Handler>();
		synchronized (s) {
			for (String path : paths) {
				saved.put(path, handlers.put(path, req -> null));
			}
		}
		try {
			steps.run();
		} finally {
			synchronized (s) {
				for (String path : paths) {
					handlers.remove(path);
					if (saved.get(path) != null) {
						handlers.put(path, saved.get(path));
					}
				}
			}
		}
	}

	private RunningService() {
	}
}
