/*
 * A minimal body type pairing an okio Source with a declared length, built from either a source or
 * a byte array. Closing it quietly closes the source.
 */
package http;

import java.io.Closeable;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.Source;

public abstract class StreamBody implements Closeable {

    /**
     * A null source throws NullPointerException. The length is reported as given and not checked
     * against the source.
     */
    public static StreamBody create(final @Nullable MediaType mediaType, final long length, final Source source) {

        if (source == null)
            throw new NullPointerException("source == null");

        return new StreamBody() {
            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public Source source() {
                return source;
            }
        };
    }

    public static StreamBody create(final @Nullable MediaType mediaType, final byte[] mediaBytes) {

        // The bytes are copied into a Buffer, so a 1024-byte array gives contentLength 1024.
        Buffer audioBuffer = new Buffer().write(mediaBytes);

        return create(mediaType, mediaBytes.length, audioBuffer);
    }

    public abstract long contentLength();

    public abstract Source source();

    @Override
    public void close() {
        // Util.closeQuietly swallows any exception thrown while closing.
        Util.closeQuietly(source());
    }
}
