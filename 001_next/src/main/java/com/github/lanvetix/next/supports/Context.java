/*
 * Empty type passed to every plugin lifecycle call; it carries no state.
 */
package com.github.lanvetix.next.supports;

public class Context {
}
