package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the Toutiao ad SDK (an ad service, not rebuilt): one served ad, made from its
 * request and the stand-in's settings in {@link TTAdNative}.
 */
public class TTNativeAd {
    final Context context;
    private final String title;
    private final String description;
    private final int imageMode;
    private final int interactionType;
    private final List<TTImage> images;

    TTNativeAd(Context context, String title, String description, int imageMode, int interactionType, List<TTImage> images) {
        this.context = context;
        this.title = title;
        this.description = description;
        this.imageMode = imageMode;
        this.interactionType = interactionType;
        this.images = images;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The real ad has its own icon, but this stub reuses the first image.
     */
    public TTImage getIcon() {
        return images.isEmpty() ? null : images.get(0);
    }

    public List<TTImage> getImageList() {
        return images;
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    /**
     * Taps on the click views reach onAdClicked, taps on the creative views onAdCreativeClick; the
     * ad reports one show. The dislike view is left to the caller.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTNativeAd.this);
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTNativeAd.this);
                }
            });
        }
        // Reported at once on registering, while the real SDK reports a show when the ad view is
        // seen on screen.
        listener.onAdShow(this);
    }
}
