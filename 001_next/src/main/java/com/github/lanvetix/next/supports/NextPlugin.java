/*
 * Plugin contract: init receives context and config, followed by startup and shutdown callbacks
 * and an integer priority.
 */
package com.github.lanvetix.next.supports;

public interface NextPlugin {

    void init(Context context, Config config);

    void onStartup(Context context);

    void onShutdown(Context context);

    int getPriority();
}
