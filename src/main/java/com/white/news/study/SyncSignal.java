/*
 * An empty final class with no fields or methods; its instances carry identity only.
 */
package com.white.news.study;

public final class SyncSignal {
}
