/*
 * Reads an image type from a file descriptor. The descriptor is rewound and wrapped in a pooled
 * buffered stream, and the stream is handed to one ImageHeaderParser. The source is left rewound
 * afterwards, so the same e_2 can be passed to several parsers in turn.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 파일 디스크립터로 연 스트림을 ImageHeaderParser에 넘겨 이미지 타입을 읽습니다.
 */
public final class e_2 {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public e_2(ParcelFileDescriptorRewinder fileSource, ArrayPool arrayPool) {
        this.a = fileSource;
        this.b = arrayPool;
    }

    public final ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
        ParcelFileDescriptorRewinder fileSource = this.a;
        RecyclableBufferedInputStream wrapper = null;
        try {
            // The buffered wrapper borrows its buffer from the ArrayPool in b.
            wrapper = new RecyclableBufferedInputStream(
                            new FileInputStream(fileSource.rewindAndGet().getFileDescriptor()),
                            b);
            return parser.getType(wrapper);
        } finally {
            if (wrapper != null) {
                // The borrowed buffer goes back to the pool even when the parser throws. Without
                // the rewind below, the next parser would start where this one stopped reading.
                wrapper.release();
            }
            fileSource.rewindAndGet();
        }
    }
}
