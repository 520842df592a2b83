/*
 * A contract for screens that reload what they display on demand.
 */
package com.white.news.study;

public interface Refreshable {
    void refresh();
}
