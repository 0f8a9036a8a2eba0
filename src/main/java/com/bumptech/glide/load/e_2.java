package com.bumptech.glide.load;

import com.bumptech.glide.load.data.m_2;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.w_2;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 파일 디스크립터로 연 스트림을 ImageHeaderParser에 넘겨 이미지 타입을 읽습니다.
 */
public final class e_2 implements ImageHeaderParserUtils$TypeReader {
    public final m_2 a;
    public final ArrayPool b;

    public e_2(m_2 fileSource, ArrayPool arrayPool) {
        this.a = fileSource;
        this.b = arrayPool;
    }

    @Override
    public final ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
        m_2 fileSource = this.a;
        w_2 wrapper = null;
        // release() runs in finally, so it also runs when the parser throws.
        try {
            wrapper = new w_2(
                            new FileInputStream(fileSource.c().getFileDescriptor()),
                            b);
            return parser.getType(wrapper);
        } finally {
            // wrapper is still null when opening the stream or building the wrapper threw, so
            // there is nothing to release.
            if (wrapper != null) {
                wrapper.release();
            }
            fileSource.c();
        }
    }
}
