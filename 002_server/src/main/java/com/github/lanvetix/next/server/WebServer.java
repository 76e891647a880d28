/*
 * Starts an embedded Jetty server that serves a web application directory at the root context on a
 * given port, optionally applying a servlet filter to every path; each run call blocks its caller
 * until the server finishes.
 */
package com.github.lanvetix.next.server;

import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

public class WebServer {

    private final String webApp;
    private final int port;

    public WebServer(int port) {
        // The default directory is resolved against the process working directory.
        this("src/main/webapp", port);
    }

    public WebServer(String webApp, int port) {
        this.webApp = webApp;
        this.port = port;
    }

    public void run() throws Exception {
        final Server server = new Server(port);
        WebAppContext app = new WebAppContext(webApp, "/");
        server.setHandler(app);
        server.start();
        // join blocks until the server's threads end, so stop runs only afterwards.
        server.join();
        server.stop();
    }

    public void run(Class<? extends Filter> filter) throws Exception {
        final Server server = new Server(port);
        WebAppContext app = new WebAppContext(webApp, "/");
        // Include and error dispatches are left out, so the filter skips them.
        app.addFilter(filter, "/*", EnumSet.of(DispatcherType.REQUEST, DispatcherType.ASYNC, DispatcherType.FORWARD));
        server.setHandler(app);
        server.start();
        server.join();
        server.stop();
    }

}
