// Stand-in for Play Core's ReviewManagerFactory: the Play Store host answers every review request,
// and the launched flow is logged under the tag "PlayCore" instead of showing the store's dialog.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        final String packageName = context.getPackageName();
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                Log.i("PlayCore", "requestReviewFlow: " + packageName);
                return Task.completed(new ReviewInfo(packageName));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("PlayCore", "launchReviewFlow: " + reviewInfo.packageName);
                return Task.completed(null);
            }
        };
    }
}
