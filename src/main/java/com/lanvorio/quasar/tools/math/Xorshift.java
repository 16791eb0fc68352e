/*
 * A seedable replacement for java.util.Random that keeps sixteen 64-bit words and an index into
 * them, mixes two words per call and multiplies the result by a constant. Every nextX method and
 * the inherited next(bits) draw from the synchronized nextLong, so they all share and advance one
 * state. Construction routes through Random's constructor into the overridden setSeed, which
 * allocates and warms up the state before any output is drawn.
 */
package com.lanvorio.quasar.tools.math;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class Xorshift extends Random {
	private static final long serialVersionUID = 1L;
	/**
	 * Left without an initializer on purpose: setSeed fills it during super(seed), and an
	 * initializer would run afterwards and overwrite it.
	 */
	private long[] state; // internal state
	private int index; // index in internal state
	private final static AtomicLong seedUniquifier = new AtomicLong();

	public Xorshift() {
		this(randomSeed());
	}

	public static void main(String... args) {
		long n = (long) Math.pow(2, 1024);
		for (long i = 0; i < n; i++) {
			new Xorshift().nextLong();
		}
	}

	public Xorshift(long seed) {
		super(seed);
	}

	@Override
	protected int next(int bits) {
		return (int) (nextLong() >>> (64 - bits));
	}

	@Override
	public synchronized long nextLong() {
		long s0 = state[index];
		// Masking with 15 wraps the index from 15 back to 0, so it always stays inside the 16-word
		// array.
		long s = state[index = (index + 1) & 15];
		s ^= s << 1;
		state[index] = s ^ s0 ^ (s >>> 13) ^ (s0 >>> 7);
		return state[index] * 1181783497276652981L;
	}

	@Override
	public int nextInt() {
		return (int) nextLong();
	}
	@Override
	public int nextInt(final int n) {
		return (int) nextLong(n);
	}
	
	public long nextLong(final long n) {
		if (n <= 0)
			throw new IllegalArgumentException();
		long l;
		long result;
		do {
			// Dropping the sign bit makes l a non-negative 63-bit value, so % cannot return a
			// negative result.
			l = nextLong() >>> 1;
			result = l % n;
		} while (l - result + (n - 1) < 0);
		return result;
	}
	
	@Override
	public double nextDouble() {
		// The top 53 bits scaled by 2^-53 give a double in [0, 1).
		return (nextLong() >>> 11) * 0x1.0p-53;
	}
	@Override
	public float nextFloat() {
		return (float) ((nextLong() >>> 40) * 0x1.0p-24);
	}
	@Override
	public boolean nextBoolean() {
		return (nextLong() & 1) == 0 ? false : true;
	}
	
	@Override
	public void nextBytes(final byte[] bytes) {
		// fills the array from the end
		for (int i = bytes.length; i != 0;) {
			// Each long supplies up to 8 bytes, lowest byte first; for a 10-byte array the first
			// long fills indexes 9 down to 2 and the second fills 1 and 0.
			for (long rnd = nextLong(), n = Math.min(i, Long.SIZE / Byte.SIZE); n-- != 0; rnd >>= Byte.SIZE)
				bytes[--i] = (byte) rnd;
		}
	}

	public static long randomSeed() {
		// The counter makes back-to-back calls differ even when nanoTime returns the same value.
		long x = seedUniquifier.incrementAndGet() + System.nanoTime();
		// murmurhash3
		x ^= x >>> 33;
		x *= 0xff51afd7ed558ccdL;
		x ^= x >>> 33;
		x *= 0xc4ceb9fe1a85ec53L;
		x ^= x >>> 33;
		return x;
	}

	@Override
	public synchronized void setSeed(final long seed) {
		if (state == null) state = new long[16];
		for (int i = state.length; i-- != 0;)
			state[i] = seed == 0 ? -1L : seed;
		// Discards 64 outputs (16 << 2) so that the identical seeded words get mixed before use.
		for (int i = state.length << 2; i-- != 0;)
			nextLong();
	}
}
