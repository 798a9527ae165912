// Stand-in for the Google Mobile Ads SDK, which is not served: an empty banner that loads no ad.
// A FrameLayout with no child takes no height under wrap_content.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing in this stub, unlike the SDK, which requests an ad and shows it.
     */
    public void loadAd(AdRequest request) {
    }
}
