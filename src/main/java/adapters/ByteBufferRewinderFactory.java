/*
 * Lets Glide rewind ByteBuffer data: build wraps the buffer in a type 0 MultiTypeHolder, whose
 * rewindAndGet resets the buffer's position to 0 before returning it.
 */
package adapters;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.ByteBuffer;

public final class ByteBufferRewinderFactory implements DataRewinder.Factory {
    @Override // com.bumptech.glide.load.data.DataRewinder.Factory
    public final Class getDataClass() {
        return ByteBuffer.class;
    }

    @Override // com.bumptech.glide.load.data.DataRewinder.Factory
    public final DataRewinder build(Object obj) {
        return new MultiTypeHolder((ByteBuffer) obj, 0);
    }
}
