package cn.callalin.android.moon.event;

/**
 * Stand-in for the app-promotion SDK's event with a value to compare against a campaign's.
 */
public class CompareEvent extends TriggerEvent {
    public CompareEvent(String tag, int value, int compareType) {
        super(tag);
    }
}
