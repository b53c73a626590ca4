package com.welvavan.framework;

/**
 * Event channel of downloads and resource records: 256 download done (url, path), 257 error
 * (url, path, error), 258 progress (url, path, ProgressInfo), 259 cancelled, 261 records
 * reloaded.
 */
public class BaseEvent {
}
