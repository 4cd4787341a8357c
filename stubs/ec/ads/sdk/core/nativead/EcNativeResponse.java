// Stand-in for EC's ads SDK (outside code, not rebuilt): only what this project calls.
package ec.ads.sdk.core.nativead;

import java.util.ArrayList;
import java.util.List;

import standin.Networks;

/**
 * A native ad: ad i of a load (1-based), built from the slot id and i.
 */
public class EcNativeResponse {
    private final String title;
    private final String description;
    private final List<String> imageUrls = new ArrayList<>();

    public EcNativeResponse(String slotId, int index) {
        title = "EC ad " + index + " of " + slotId;
        description = "EC ad served for slot " + slotId;
        imageUrls.add(Networks.imageUrl("ec/" + slotId + "/" + index + ".png"));
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void handleClick() {
        // The stand-in opens no landing page.
    }
}
