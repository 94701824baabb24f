// Stand-in for AutoSize (density adaptation; not served here): keeps the list of activities left unadapted.
package me.jessyan.autosize;

import java.util.ArrayList;
import java.util.List;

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
        private final List<String> cancelAdaptList = new ArrayList<>();

        public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
            cancelAdaptList.add(targetClass.getCanonicalName());
            return this;
        }
    }
}
