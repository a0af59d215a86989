/*
 * Tests StreamBody from outside: a body made from bytes must report their count as its length and
 * read back the same bytes, and closing a body must close the source it wraps, while a null source
 * is refused.
 */
package http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class StreamBodyTest {

    private static final MediaType AUDIO = MediaType.parse("audio/mpeg");

    @Test
    public void aBodyFromBytes_hasTheirLengthAndContent() throws IOException {
        byte[] bytes = {1, 2, 3, 4, 5};
        StreamBody body = StreamBody.create(AUDIO, bytes);
        assertEquals(5, body.contentLength());
        assertArrayEquals(bytes, Okio.buffer(body.source()).readByteArray());
    }

    @Test
    public void closingTheBodyClosesItsSource_andANullSourceIsRefused() {
        AtomicBoolean closed = new AtomicBoolean();
        // An empty buffer sits behind a source that only records its close, so the test sees
        // whether body.close reaches it.
        StreamBody body = StreamBody.create(AUDIO, 0, new ForwardingSource(new Buffer()) {
            @Override
            public void close() {
                closed.set(true);
            }
        });
        body.close();
        assertTrue(closed.get());

        NullPointerException refused = assertThrows(NullPointerException.class, () -> StreamBody.create(AUDIO, 0, null));
        assertEquals("source == null", refused.getMessage());
    }
}
