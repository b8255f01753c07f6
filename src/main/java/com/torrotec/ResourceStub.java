/*
 * Declares an empty final class with no fields or methods.
 */
package com.torrotec;

public final class ResourceStub {
}
