package com.ralvalor.jxclient.common.view.subscaleview.decoder;

/**
 * Defines the basic interface for factories that create objects used to decode
 * bitmaps and regions. These factories are generally invoked from a single
 * thread (UI or background, depending on where component is being used) but decoding is
 * performed elsewhere so there is no need for ${@link DecoderFactory} to be thread safe.
 *
 * @param <T> The base type of the decoder e.g. ${@link ImageRegionDecoder} or ${@link ImageDecoder}.
 */
public interface DecoderFactory<T> {
    /**
     * Create a new instance of the decoder.
     * @return A new instance of the decoder.
     */
    T make() throws IllegalAccessException, InstantiationException;

}
