/*
 * Maps string keys to services through a consistent-hash ring kept in a TreeMap. addService
 * scatters one service over many ring points, and getService hashes the key and takes the next
 * point at or above it. Lookups return null until at least one service has been added.
 */
package com.ixtero.android.retrofitnetwork;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Consistent-hash ring over service addresses. Each service takes VIRTUAL_NODES points on the
 * ring; a key goes to the first point at or after its own hash, wrapping around.
 */
public class ConsistenceHash<T> {

    private static final int VIRTUAL_NODES = 64;

    private final SortedMap<Long, T> ring = new TreeMap<>();

    public void addService(T service) {
        for (int i = 0; i < VIRTUAL_NODES; i++) {
            // Points are hashed from the service's toString plus "#i", so two services with equal
            // strings land on the same points and the later put wins.
            ring.put(hash(service + "#" + i), service);
        }
    }

    /**
     * The service the key maps to, or null when the ring is empty.
     */
    public T getService(String key) {
        if (ring.isEmpty()) {
            return null;
        }
        SortedMap<Long, T> tail = ring.tailMap(hash(key));
        return tail.isEmpty() ? ring.get(ring.firstKey()) : tail.get(tail.firstKey());
    }

    /**
     * The first four bytes of the key's MD5, as an unsigned 32-bit value.
     */
    private static long hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // digest[0] becomes the lowest byte, so digest bytes 01 02 03 04 give 0x04030201; the
            // masks keep every byte unsigned.
            return ((long) (digest[3] & 0xFF) << 24)
                    | ((long) (digest[2] & 0xFF) << 16)
                    | ((long) (digest[1] & 0xFF) << 8)
                    | (digest[0] & 0xFF);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
