/*
 * Packs two 16-bit halves into one immutable int that serves as a map key, with equality and hash
 * taken from the packed value alone.
 */
package com.valratro.opengl.framework;

/**
 * Two unsigned 16-bit values in one int: left in the high half, right in the low half.
 */
public class PackedUnsigned1616 {
	private final int packed;

	public PackedUnsigned1616(int packed) {
		this.packed = packed;
	}

	public PackedUnsigned1616(int left, int right) {
		// Each half is masked first, so 0x12345 keeps only 0x2345; left 1 and right 2 give
		// 0x00010002.
		this(((left & 0xFFFF) << 16) | (right & 0xFFFF));
	}

	public int getLeft() {
		return packed >>> 16;
	}

	public int getRight() {
		return packed & 0xFFFF;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PackedUnsigned1616 && ((PackedUnsigned1616) o).packed == packed;
	}

	@Override
	public int hashCode() {
		return packed;
	}
}
