package cn.callalin.android.moon.event;

/**
 * Stand-in for the app-promotion SDK's event: what happened in the host app, named by its tag.
 */
public class TriggerEvent {
    private final String tag;

    public TriggerEvent(String tag) {
        this.tag = tag;
    }
}
