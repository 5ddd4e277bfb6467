/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.elvero.music;

public final class Placeholder {
	// Empty.
}
