/*
 * Holder class for HTTP constants; it declares no members.
 */
package com.brinoto.constants;

public class HttpConstants {
}
