/*
 * A process-wide singleton that holds the app context and the feedback application and category
 * strings that the app sets.
 */
package cn.callalin.android.feedback.lib;

import android.content.Context;

/**
 * Keeps the feedback settings of the app: its feedback app id and category.
 */
public class FeedbackManager {
    /**
     * Created eagerly, and every getInstance call returns this same object.
     */
    private static final FeedbackManager INSTANCE = new FeedbackManager();
    private Context context;
    private String application;
    private String category;

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
