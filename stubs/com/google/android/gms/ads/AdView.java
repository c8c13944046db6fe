// Stand-in for the Google Mobile Ads SDK's banner view (an ad service, not served on the
// registries here). It measures to its AdSize in dp; once loaded it shows a TextView naming its ad
// unit. A click on the ad and the close of the SDK's own screen are the user's, and reach the app
// through getAdListener().
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private final Handler answers = new Handler(Looper.getMainLooper());
    private Runnable pendingAnswer;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        answers.removeCallbacks(pendingAnswer);
        final int answer = AdRequest.answerFor(adUnitId);
        pendingAnswer = new Runnable() {
            public void run() {
                pendingAnswer = null;
                if (answer < 0) {
                    removeAllViews();
                    TextView text = new TextView(getContext());
                    text.setText(adUnitId);
                    text.setTextColor(Color.BLACK);
                    text.setBackgroundColor(Color.LTGRAY);
                    addView(text, new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
                }
                if (adListener == null) {
                    return;
                }
                if (answer < 0) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(answer);
                }
            }
        };
        answers.post(pendingAnswer);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        answers.removeCallbacks(pendingAnswer);
        pendingAnswer = null;
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : (int) (adSize.getWidth() * density);
        int height = adSize == null ? 0 : (int) (adSize.getHeight() * density);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
