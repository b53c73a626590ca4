package com.welvavan.framework;

/**
 * Base of the event channels whose events carry the outcome of a backend request.
 */
public class BaseHttpEvent {
}
