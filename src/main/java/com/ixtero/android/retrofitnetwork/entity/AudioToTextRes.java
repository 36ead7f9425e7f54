package com.ixtero.android.retrofitnetwork.entity;

/**
 * Reply of the speech-to-text call.
 */
public class AudioToTextRes {
}
