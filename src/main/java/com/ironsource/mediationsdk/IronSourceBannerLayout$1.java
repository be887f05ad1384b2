/*
 * Runnable that passes a banner load failure, carrying the error it was built with, to the
 * layout's listener. When IronSourceBannerLayout.access$000 is true for the layout, it only
 * forwards the error. Otherwise it first detaches and clears the view held in access$200, then
 * notifies the listener if one is set.
 */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

class IronSourceBannerLayout$1 implements Runnable {
    final /* synthetic */ IronSourceBannerLayout this$0;
    final /* synthetic */ IronSourceError val$error;

    IronSourceBannerLayout$1(IronSourceBannerLayout ironSourceBannerLayout, IronSourceError ironSourceError) {
        this.this$0 = ironSourceBannerLayout;
        this.val$error = ironSourceError;
    }

    public void run() {
        if (IronSourceBannerLayout.access$000(this.this$0)) {
            IronSourceBannerLayout.access$100(this.this$0).onBannerAdLoadFailed(this.val$error);
            return;
        }
        try {
            if (IronSourceBannerLayout.access$200(this.this$0) != null) {
                this.this$0.removeView(IronSourceBannerLayout.access$200(this.this$0));
                // Clearing the reference after removeView means a later run finds null and does
                // not try to remove the same view again.
                IronSourceBannerLayout.access$202(this.this$0, null);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (IronSourceBannerLayout.access$100(this.this$0) != null) {
            IronSourceBannerLayout.access$100(this.this$0).onBannerAdLoadFailed(this.val$error);
        }
    }
}
