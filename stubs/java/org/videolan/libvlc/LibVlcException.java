/*
 * Stand-in for libVLC's old LibVlcException (part of the video decoder, see LibVLC): LibVLC could
 * not start.
 */
package org.videolan.libvlc;

public class LibVlcException extends Exception {
	private static final long serialVersionUID = 1L;
}
