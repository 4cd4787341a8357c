// Stand-in switch and shared steps for the ad network SDK stand-ins (outside code, not rebuilt): lets
// a test make a network's init or load fail (every stand-in's init and load answer through it),
// and holds what every network does alike: answer on the main looper, see an ad's view on screen.
package standin;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.server.SdkServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntFunction;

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
     * How a network's listener hears a failure.
     */
    public interface Failure {
        void fail(int code, String msg);
    }

    /**
     * A network's init: on the main looper, the failure a test switched on (code -1), or success.
     */
    public static void answerInit(String network, Runnable success, Failure failure) {
        answer(INIT_ERRORS.get(network), success, failure);
    }

    /**
     * A network's ad load: on the main looper, the failure a test switched on (code -1), or
     * success, which hands over the ads.
     */
    public static void answerLoad(String network, Runnable success, Failure failure) {
        answer(LOAD_ERRORS.get(network), success, failure);
    }

    /**
     * Ads 1 to count of a load, each made from its index.
     */
    public static <T> List<T> ads(int count, IntFunction<T> ad) {
        List<T> ads = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            ads.add(ad.apply(i));
        }
        return ads;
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
     * Runs shown once on the main looper, after the view is first on screen (attached to a window),
     * as an SDK checks exposure once the view is laid out: a listener registered in the same turn
     * as the attach hears it.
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
                post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Fills an ad's view with its title and, when mark is given, a "×" mark at its top end that the
     * user taps to close or dislike the ad.
     */
    public static <T extends FrameLayout> T adView(T view, String title, View.OnClickListener mark) {
        TextView titleView = new TextView(view.getContext());
        titleView.setText(title);
        view.addView(titleView);
        if (mark != null) {
            TextView markView = new TextView(view.getContext());
            markView.setText("×");
            markView.setOnClickListener(mark);
            view.addView(markView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
        }
        return view;
    }

    private static void answer(final String error, final Runnable success, final Failure failure) {
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    failure.fail(-1, error);
                } else {
                    success.run();
                }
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
