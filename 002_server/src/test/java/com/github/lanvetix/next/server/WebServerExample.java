/*
 * Starts a web server on the folder and port given as the first two arguments; any third argument
 * adds MarkFilter, which sets an X-Filtered: yes header on each response before passing the
 * request on.
 */
package com.github.lanvetix.next.server;

import javax.servlet.*;
import javax.servlet.http.HttpServletResponse;

public class WebServerExample {

    public static void main(String[] args) throws Exception {
        final WebServer server = new WebServer(args[0], Integer.parseInt(args[1]));
        if (args.length > 2) {
            server.run(MarkFilter.class);
        } else {
            server.run();
        }
    }

    public static class MarkFilter implements Filter {

        @Override
        public void init(FilterConfig config) {
        }

        @Override
        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
                throws java.io.IOException, ServletException {
            ((HttpServletResponse) response).setHeader("X-Filtered", "yes");
            // The header is set before the chain runs so it is already on the response when later
            // handlers write it, including a 404.
            chain.doFilter(request, response);
        }

        @Override
        public void destroy() {
        }
    }
}
