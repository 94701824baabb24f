// Stand-in for AutoSize (density adaptation; not served here): adapts nothing, so the activities it is told
// to leave unadapted need no record.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }

    public static class ExternalAdaptManager {
        public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
            return this;
        }
    }
}
