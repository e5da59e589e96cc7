package cn.callalin.android.moon.entity;

/**
 * Stand-in for the app-promotion SDK's strategy: the trigger that a campaign fires on.
 */
public class AppStrategy {
    private String trigger;
    private String triggerValue;

    public String getTrigger() {
        return trigger;
    }

    public String getTriggerValue() {
        return triggerValue;
    }
}
