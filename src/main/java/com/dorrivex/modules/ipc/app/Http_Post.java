/*
 * Declares an empty class with no members; nothing in it sends a request.
 */
package com.dorrivex.modules.ipc.app;

public class Http_Post {
}
