/*
 * Video view that sizes itself to fit the video inside the space its parent allows, keeping the
 * video's width-to-height ratio, once setVideoSize has stored the video's pixel dimensions. Each
 * overridden entry point logs, checks DexBridge.isSDKEnabled for "com.applovin" and, when enabled,
 * runs its inner method between StartTimeStats start and stop measures. setVideoSize writes the
 * fields that the onMeasure inner method reads, and until both sizes are positive, measuring falls
 * back to VideoView's own logic. When the check fails, setVideoSize does nothing and onMeasure
 * reports a 0 by 0 size.
 */
package com.applovin.impl.adview;

import android.content.Context;
import android.widget.VideoView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AppLovinVideoView extends VideoView implements q
{
    /**
     * Assigned only by the private constructor when the enabled check passes, and read by the
     * onMeasure inner method once a video size is known.
     */
    private com.applovin.impl.sdk.h sdk;

    // Video dimensions
    private int videoWidth    = 0;
    private int videoHeight   = 0;
    /**
     * videoWidth divided by videoHeight, recomputed on each setVideoSize call; 0 until then.
     */
    private float videoAspectRatio = 0.0f;

    /**
     * Delegates to the private constructor, which starts a measure only when the SDK is enabled,
     * then stops the measure under the same key.
     */
    public AppLovinVideoView(final Context context, final com.applovin.impl.sdk.h sdk)
    {
        this(context, sdk, StartTimeStats.getInstance());
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/impl/adview/AppLovinVideoView;-><init>(Landroid/content/Context;Lcom/applovin/impl/sdk/h;)V");

        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/impl/adview/AppLovinVideoView;-><init>(Landroid/content/Context;Lcom/applovin/impl/sdk/h;)V");
    }

    private AppLovinVideoView(final Context context, final com.applovin.impl.sdk.h sdk, final StartTimeStats stats)
    {
        super(context, null, 0);
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/impl/adview/AppLovinVideoView;-><init>(Landroid/content/Context;Lcom/applovin/impl/sdk/h;)V");

        if (!DexBridge.startMeasureIfSDKEnabled("com.applovin|Lcom/applovin/impl/adview/AppLovinVideoView;-><init>(Landroid/content/Context;Lcom/applovin/impl/sdk/h;)V"))
        {
            return;
        }

        this.sdk = sdk;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/impl/adview/AppLovinVideoView;->onMeasure(II)V");

        // super.onMeasure still runs, but its result is overwritten so the view takes no space.
        if (!DexBridge.isSDKEnabled("com.applovin"))
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }

        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/impl/adview/AppLovinVideoView;->onMeasure(II)V");
        safedk_AppLovinVideoView_onMeasure_0431ca9e87326318d97b1cda18168472(widthMeasureSpec, heightMeasureSpec);

StartTimeStats.getInstance().stopMeasure("Lcom/applovin/impl/adview/AppLovinVideoView;->onMeasure(II)V");
    }

    protected void safedk_AppLovinVideoView_onMeasure_0431ca9e87326318d97b1cda18168472(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // Both sizes must be positive; this also ensures the aspect ratio was computed from a
        // non-zero height before the division below.
        if ( videoWidth > 0 && videoHeight > 0 )
        {
            // When sdk.a returns true for this key, VideoView's own measuring is used even though
            // the video size is known.
            if ( sdk.a( com.applovin.impl.sdk.b.b_2.fd ).booleanValue() )
            {
                super.onMeasure( widthMeasureSpec, heightMeasureSpec );
            }
            else
            {
                // getDefaultSize returns the video size for an UNSPECIFIED spec and the spec's
                // size for AT_MOST or EXACTLY.
                int width = getDefaultSize( videoWidth, widthMeasureSpec );
                int height = getDefaultSize( videoHeight, heightMeasureSpec );

                // Fit the video into the available space, keeping its aspect ratio
                int fittedHeight = (int) ( width / videoAspectRatio );
                // Example: a 1920x1080 video (ratio about 1.778) in a 1080x1920 space gives
                // fittedHeight 607, which is kept because 1920 is larger, then fittedWidth 1079,
                // so the view measures 1079x607.
                if ( height <= fittedHeight )
                {
                    fittedHeight = height;
                }

                int fittedWidth = (int) ( fittedHeight * videoAspectRatio );

                // Taking the smaller width keeps the view within the allowed width even when
                // rounding makes fittedWidth exceed it.
                setMeasuredDimension( width <= fittedWidth ? width : fittedWidth, fittedHeight );
            }
        }
        else
        {
            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        }
    }

    public void safedk_AppLovinVideoView_setVideoSize_4126a1d787cf6405bc53ff9c90c866e6(final int width, final int height)
    {
        videoWidth = width;
        videoHeight = height;
        // The float cast avoids integer division: 1920 and 1080 give about 1.778, where int
        // division would give 1.
        videoAspectRatio = (float) videoWidth / videoHeight;

        try {
            // Fixes the surface buffer to the video size, then requestLayout re-runs onMeasure
            // with the new fields and invalidate redraws; any exception from these calls is caught
            // and ignored.
            getHolder().setFixedSize( width, height );
            requestLayout();
            invalidate();
        }catch(Exception ex){}
    }

    /**
     * Sets the width and height of the video, in pixels.
     * Used for re-adjusting the layout if/when needed.
     */
    @Override
    public void setVideoSize(final int width, final int height)
    {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/impl/adview/AppLovinVideoView;->setVideoSize(II)V");

        // When disabled, the size is not stored, so onMeasure keeps using the previous fields.
        if (!DexBridge.isSDKEnabled("com.applovin"))
        {
            return;
        }
        
        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/impl/adview/AppLovinVideoView;->setVideoSize(II)V");
        safedk_AppLovinVideoView_setVideoSize_4126a1d787cf6405bc53ff9c90c866e6(width, height);

StartTimeStats.getInstance().stopMeasure("Lcom/applovin/impl/adview/AppLovinVideoView;->setVideoSize(II)V");
    }
}
