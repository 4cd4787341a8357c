// Stand-in switch and shared steps for the ad network SDK stand-ins (outside code, not rebuilt): lets
// a test make a network's init or load fail (every stand-in's init and load entry asks it first),
// and holds what every network does alike: answer on the main looper, see an ad's view on screen.
package standin;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import standin.server.SdkServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Network keys: "fenvezo", "gdt", "toutiao", "kuaishou", "baidu", "jd", "huawei", "ec".
 */
public final class Networks {
    private static final Map<String, String> INIT_ERRORS = new ConcurrentHashMap<>();
    private static final Map<String, String> LOAD_ERRORS = new ConcurrentHashMap<>();

    private Networks() {
    }

    /**
     * From now on the network's init fails with this message; null makes it succeed again.
     */
    public static void failInit(String network, String message) {
        set(INIT_ERRORS, network, message);
    }

    /**
     * From now on the network's ad loads fail with this message; null makes them succeed again.
     */
    public static void failLoad(String network, String message) {
        set(LOAD_ERRORS, network, message);
    }

    public static void reset() {
        INIT_ERRORS.clear();
        LOAD_ERRORS.clear();
    }

    /**
     * The message the network's init fails with, or null when it succeeds.
     */
    public static String initError(String network) {
        return INIT_ERRORS.get(network);
    }

    /**
     * The message the network's loads fail with, or null when they succeed.
     */
    public static String loadError(String network) {
        return LOAD_ERRORS.get(network);
    }

    /**
     * The address of an image the network serves: the SDK's server stand-in, at the address it
     * publishes, answers every path under /img/ with its placeholder image.
     */
    public static String imageUrl(String path) {
        return System.getProperty(SdkServer.BASE_URL_PROPERTY, "") + "/img/" + path;
    }

    /**
     * Runs each step on the main looper, in order, after what is already queued there.
     */
    public static void post(Runnable... steps) {
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            main.post(step);
        }
    }

    /**
     * Runs shown once, when the view is first on screen (attached to a window); on the main looper
     * at once when it already is.
     */
    public static void whenShown(View view, final Runnable shown) {
        if (view.isAttachedToWindow()) {
            post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private static void set(Map<String, String> errors, String network, String message) {
        if (message == null) {
            errors.remove(network);
        } else {
            errors.put(network, message);
        }
    }
}
